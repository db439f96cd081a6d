/*
 * Lists documents with their name, formatted creation time, page count and a cover image clipped
 * to 2 dp corners. Taps on the more icon go to the base adapter's item-child click listener, so
 * the hosting screen decides what the icon does.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.adapter;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import ui.DisplayUtils;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

import app.util4.DateUtils;

public class SelecDocumentAdapter extends BaseQuickAdapter<DocumentBean, BaseViewHolder> {
    public SelecDocumentAdapter(int layoutResId, @Nullable List<DocumentBean> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.iv_more);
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
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtils.dpToPx(getContext(), 2));
            }
        });
        iv_img.setClipToOutline(true);
        // The cover is loaded from a File built from getPicPath, so the value is read as a local
        // file path.
        Glide.with(getContext()).load(new File(item.getPicPath())).into(iv_img);
    }
}
