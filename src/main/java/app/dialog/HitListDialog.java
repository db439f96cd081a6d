/*
 * Dialog listing strings through ComboHitAdapter. The constructor inflates the layout, sets up the
 * list with an initially empty list and makes the bottom button dismiss. setData replaces the
 * rows, and show sizes the window to 80% of the display width. The button, the back key or an
 * outside tap closes it.
 */
package app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.adapter.ComboHitAdapter;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

import cn.zalmevex.ocr.scanner.R;

public class HitListDialog {
    public Context context;
    public AlertDialog dialog;
    public RecyclerView recyclerView;
    /**
     * Starts empty so the adapter has a non-null list before setData is called.
     */
    public List<String> hits = new ArrayList<>();
    public ComboHitAdapter adapter;
    public HitListDialog(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder( context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_combo_hit, null);
        TextView bottomButton = view.findViewById(R.id.tv_dialog_left_btn);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Must run after recyclerView is looked up, since setupRecyclerView uses it.
        setupRecyclerView();
        bottomButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        //设置对话框背景为透明以解决显示为矩形的问题
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void show() {
        dialog.show();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.widthPixels * 0.8);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(p);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public final void setupRecyclerView() {
        adapter = new ComboHitAdapter(R.layout.item_vip_hit, hits);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<String> list) {
        // Both the field and the adapter take the new list, so this works before or after show.
        this.hits = list;
        adapter.replaceData(list);
    }
}
