/*
 * Lists filter names in a vertical RecyclerView popup and reports which row the user picks. The
 * constructor inflates the layout, attaches a FilterSelectAdapter, and routes item-child clicks to
 * mark the row selected, dismiss the popup, and then pass the position to OnFilterSelectListener.
 * Callers fill the list with setFilterNames and can preselect a row with selectFilter. No show or
 * dismiss animation is overridden here.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cn.zalmevex.ocr.scanner.R;

import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.adapter.FilterSelectAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CameraFilterSelectPopup extends BasePopupWindow {

    public View contentView;
    public FilterSelectAdapter adapter;
    public OnFilterSelectListener listener;

    public CameraFilterSelectPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        RecyclerView rv = contentView.findViewById(R.id.rv_filter);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter = new FilterSelectAdapter());
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The field is qualified with the outer class because the callback parameter named
                // adapter shadows it. The position passed on is an index into the names given to
                // setFilterNames.
                CameraFilterSelectPopup.this.adapter.setSelectedPosition(position);
                dismiss();
                if (listener != null){
                    listener.onFilterSelected(position);
                }
            }
        });
    }

    public void setFilterNames(String[] filterNames){
        // Arrays.asList wraps the array as a fixed-size list without copying, so later writes to
        // filterNames show through in the list.
        List<String> filterList = Arrays.asList(filterNames);
        adapter.setNewData(filterList);
    }

    public void setListener(OnFilterSelectListener listener){
        this.listener = listener;
    }

    public void selectFilter(int position){
        adapter.setSelectedPosition(position);
    }

    public View onCreateContentView() {
        contentView = createPopupById(R.layout.popup_camera_top_filter);
        return contentView;
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(int position);
    }
}
