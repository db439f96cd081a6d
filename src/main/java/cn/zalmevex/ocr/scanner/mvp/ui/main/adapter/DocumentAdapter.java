/*
 * Fills one recycled list row per DocumentBean from its fields; the row layout is chosen by the
 * caller, and this adapter only writes into the ids it knows. iv_more is registered as a child
 * view, so a tap on it reaches the adapter's child-click listener and not the item-click listener.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.List;

import app.util4.DateUtils;

/**
 * Documents of the Files tab: thumbnail, name, creation time and page count; the "more" icon is a
 * child click (FileFragment opens FileMorePopup on it).
 */
public class DocumentAdapter extends BaseQuickAdapter<DocumentBean, BaseViewHolder> {
    /**
     * Registering iv_more here applies it to every row holder the adapter creates afterwards.
     */
    public DocumentAdapter(int layoutResId, @Nullable List<DocumentBean> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.iv_more);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DocumentBean item) {
        holder.setText(R.id.tv_title, item.getDocumentName());
        holder.setText(R.id.tv_time, DateUtils.formatDateTime(item.getCreateTime()));
        // The count goes through String.valueOf because BaseViewHolder also has a setText(id, int)
        // overload that reads the int as a string resource id.
        holder.setText(R.id.tv_num, String.valueOf(item.getFileNum()));
        ImageView ivImg = holder.getView(R.id.iv_img);
        // Rows are reused, so a document without a picture path clears the image; otherwise the
        // row would keep the thumbnail it last showed.
        if (TextUtils.isEmpty(item.getPicPath())) {
            ivImg.setImageDrawable(null);
        } else {
            // Glide decodes the file off the main thread and ties the request to the lifecycle of
            // the adapter's context.
            Glide.with(getContext()).load(new File(item.getPicPath())).into(ivImg);
        }
    }
}
