/*
 * Lists ID-photo size presets as tiles that show a title and a print size. The tile at
 * selectedPosition gets a green background with white text, and the others get a white background
 * with grey text. Hosts read the choice with getSelectedPosition and change it with
 * setSelectedPosition, which redraws only the old tile and the new one. Taps on a tile reach the
 * host as child clicks.
 */
package com.rentaren.module.identificationphoto.adapter;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

public class PhotoSizeAdapter extends BaseQuickAdapter<PhotoSizeBean, BaseViewHolder> {

    /**
     * 0 means the first preset is selected initially.
     */
    public int selectedPosition = 0;


    public PhotoSizeAdapter() {
        super(R.layout.item_idphoto_size);
        addChildClickViewIds(R.id.ll_idphoto_size);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PhotoSizeBean bean) {
        // Both branches set the background, both text colours and the indicator, so a recycled
        // holder never keeps another row's styling.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.setBackgroundResource(R.id.ll_idphoto_size, R.drawable.shape_green_16);
            holder.setTextColor(R.id.tv_name, getContext().getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_size, getContext().getResources().getColor(R.color.white));
            holder.setGone(R.id.iv_selec, false);
        } else {
            holder.setBackgroundResource(R.id.ll_idphoto_size, R.drawable.shape_white_16);
            holder.setTextColor(R.id.tv_name, getContext().getResources().getColor(R.color.text_gray_333333));
            holder.setTextColor(R.id.tv_size, getContext().getResources().getColor(R.color.text_gray_666666));
            holder.setGone(R.id.iv_selec, false);
        }

        holder.setText(R.id.tv_name, bean.getTitle());
        holder.setText(R.id.tv_size, bean.getPrint_size());

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置选中的position
     */
    public void setSelectedPosition(int position) {
        // The old index is kept so its tile can be restyled as unselected; if the same position is
        // passed again, that row is simply refreshed twice.
        int curPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(curPosition);
        notifyItemChanged(selectedPosition);

    }
}
