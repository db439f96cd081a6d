/*
 * Shows documents as collapsible rows, each holding a two-column grid of its pages loaded from the
 * database. One FileSelectChildAdapter per document is created on the first bind and cached in
 * childAdapters. Because of that cache, page selections stored in the beans survive scrolling and
 * rebinding. Tapping a row header shows or hides its grid, and getSelectedFiles gathers the
 * selected pages from the cached child adapters in document order.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.adapter;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import ui.DisplayUtils;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util4.DateUtils;

/**
 * 选择添加文件适配器
 *
 */
public class FileSelectAdapter extends BaseQuickAdapter<DocumentBean, BaseViewHolder> {
    /**
     * Keyed by the DocumentBean itself, so lookups depend on that class's equals and hashCode.
     */
    private final Map<DocumentBean, FileSelectChildAdapter> childAdapters = new HashMap<>();
    public FileSelectAdapter() {
        super(R.layout.item_file_select);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DocumentBean item) {
        holder.setText(R.id.tv_title, item.getDocumentName());
        holder.setText(R.id.tv_time, DateUtils.formatDateTime(item.getCreateTime()));
        holder.setText(R.id.tv_num, String.valueOf(item.getFileNum()));
        ImageView iv_img = holder.getView(R.id.iv_img);
        iv_img.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtils.dpToPx(getContext(), 10));
            }
        });
        iv_img.setClipToOutline(true);
        Glide.with(getContext()).load(new File(item.getPicPath())).into(iv_img);
        RecyclerView rvChild = holder.getView(R.id.rv_child);
        ImageView iv_show_child = holder.getView(R.id.iv_show_child);
        // Runs a database query on every bind, on the calling thread, and then reuses or builds the
        // child adapter for the document.
        List<FileBean> fileBeans = DBFileUtils.queryFileBeanList(item.getDocumentId());
        rvChild.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The pages just queried are used only when no cached adapter exists; a cached adapter
        // keeps its earlier list and the selection flags held in it.
        FileSelectChildAdapter fileSelectChildAdapter = childAdapters.get(item);
        if (fileSelectChildAdapter == null) {
            // parentPosition is fixed when the adapter is created and is sent in the child's
            // selection events.
            fileSelectChildAdapter = new FileSelectChildAdapter(holder.getAdapterPosition());
            fileSelectChildAdapter.setNewData(fileBeans);
            childAdapters.put(item, fileSelectChildAdapter);
        }
        rvChild.setAdapter(fileSelectChildAdapter);
        // Toggles the grid: hiding it turns the arrow to -90 degrees, and showing it turns the
        // arrow back to 0.
        holder.getView(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rvChild.getVisibility() == View.VISIBLE) {
                    rvChild.setVisibility(View.GONE);
                    iv_show_child.setRotation(-90);
                } else {
                    rvChild.setVisibility(View.VISIBLE);
                    iv_show_child.setRotation(0);
                }
            }
        });
    }

    /**
     * Every document row that has been bound is visited, whether or not it is currently on
     * screen.
     */
    public List<FileBean> getSelectedFiles() {
        List<FileBean> selectedList = new ArrayList<>();
        // A document that has never been bound has no child adapter and adds nothing.
        for (int i = 0; i < getData().size(); i++) {
            FileSelectChildAdapter childAdapter = childAdapters.get(getData().get(i));
            if (childAdapter != null) {
                selectedList.addAll(childAdapter.getSelectedFiles());
            }
        }
        return selectedList;
    }
}
