/*
 * Folder picker dialog showing a list of FolderBean in a RecyclerView. The constructor takes the
 * title and the initial list, inflates the layout and wires the adapter; setFolders swaps the data
 * later. Tapping a row dismisses the dialog and then reports the view and position to the
 * listener, so the caller maps the position back into its own list. The back key and an outside
 * tap cannot cancel it; only the cancel button or a row tap closes it.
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

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.adapter.FolderDialogAdaper;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class FolderDialog {
    public Context context;
    public AlertDialog dialog;
    public String title;
    public TextView titleView;
    public RecyclerView recyclerView;
    public FolderDialogAdaper adapter;
    public List<FolderBean> folders;
    public OnItemClickListener2 listener;

    public FolderDialog(Context context, String title, List<FolderBean> datas) {
        this.context = context;
        this.title = title;
        this.folders = datas;
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        titleView = view.findViewById(R.id.tv_dialog_title);
        recyclerView = view.findViewById(R.id.recycler_view);
        TextView canselBtn = view.findViewById(R.id.tv_dialog_cansel);
        titleView.setText(title);
        // The adapter starts with the list passed to the constructor.
        adapter = new FolderDialogAdaper(R.layout.item_dialog_folder_list, folders);
        recyclerView.setLayoutManager(new LinearLayoutManager(context) );
        // A DividerItemDecoration is built with the arguments 1, 1 and the bg_line1 color. It is
        // added to the list through addItemDecoration.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1, 1, context.getResources().getColor(R.color.bg_line1)));
        recyclerView.setAdapter(adapter);
        // Forwards the adapter's three-argument click to onItemClick, which drops the adapter
        // before calling the listener.
        adapter.setOnItemClickListener((adapter1, view1, position) -> onItemClick(adapter1, view1, position));
        canselBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        // The back key does not cancel; show also turns off outside-tap cancelling.
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.create();
        //设置对话框背景为透明以解决显示为矩形的问题
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setTitle(String title) {
        // The title is stored as well as shown.
        this.title = title;
        titleView.setText(title);
    }

    public void show() {
        dialog.show();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.widthPixels * 0.8);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setFolders(List<FolderBean> folders) {
        this.folders = folders;
        // replaceData hands the new list to the adapter; positions reported to the listener
        // afterwards index into this list.
        adapter.replaceData(folders);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dismisses first, then notifies; position is the adapter position of the tapped row.
        dismiss();
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

}
