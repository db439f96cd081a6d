/*
 * Renders one document's pages as tappable rounded thumbnails with a checked or unchecked badge.
 * Selection is stored on each FileBean through setSelect, so it lives in the data list rather than
 * in the adapter. A tap flips that flag, redraws the row and posts a FileSelectEvent carrying the
 * parent document position and the page position. getSelectedFiles then reads the flags back.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.adapter;

import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FileSelectEvent;
import ui.DisplayUtils;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.common.EventBus;

/**
 * 选择添加文件适配器
 *
 */
public class FileSelectChildAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    /**
     * Position of the owning document row; it is set once and sent in every event.
     */
    public int parentPosition;
    public FileSelectChildAdapter(int parentPosition) {
        super(R.layout.item_file_select_child);
        this.parentPosition = parentPosition;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileBean item) {
        ImageView iv_img = holder.getView(R.id.iv_img);
        // The badge is recomputed from isSelect on each bind, so notifyItemChanged is enough to
        // refresh it after a toggle.
        holder.setImageResource(R.id.iv_select, item.isSelect() ? R.mipmap.checked : R.mipmap.unchecked);
        iv_img.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtils.dpToPx(getContext(), 10));
            }
        });
        iv_img.setClipToOutline(true);
        // Loads the source image when the processed path is empty or null.
        Glide.with(getContext()).load(TextUtils.isEmpty(item.getOpImgPath()) ? item.getSrcImgPath() : item.getOpImgPath()).into(iv_img);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换选中状态
                item.setSelect(!item.isSelect());
                notifyItemChanged(holder.getAdapterPosition());
                //发送一个事件给父列表
                EventBus.getInstance().post(new FileSelectEvent(parentPosition, holder.getAdapterPosition()));
            }
        });
    }

    public List<FileBean> getSelectedFiles() {
        List<FileBean> selectedList = new ArrayList<>();
        for (FileBean item : getData()) {
            if (item.isSelect()) {
                selectedList.add(item);
            }
        }
        return selectedList;
    }
}
