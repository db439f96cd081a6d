/*
 * Shows background choices given as drawable resource ids, drawing each one into a circle and
 * marking the one at selectedPosition. The white drawable gets a grey border and a dark mark so it
 * stands out against the background. setSelectedPosition refreshes the previous row and the new
 * row to move the mark.
 */
package com.rentaren.module.identificationphoto.adapter;

import cn.daltaro.zldkj.baselibrary.scaner.widget.CircleImageView;
import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

public class PhotoColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 0, so the first item is marked before any tap.
     */
    public int selectedPosition = 0;

    public PhotoColorAdapter() {
        super(R.layout.item_photo_color);
        addChildClickViewIds(R.id.rl_color);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Integer s) {
        holder.setVisible(R.id.iv_selec, selectedPosition == holder.getAdapterPosition());
        CircleImageView cir = holder.getView(R.id.iv_color);

        cir.setImageResource(s);
        // s is an Integer compared with an int constant, so it is unboxed and the ids are compared
        // by value.
        cir.setBorderColor(getContext().getResources().getColor(s == R.drawable.shape_color_white ? R.color.text_gray_666666 : R.color.transparent));
        cir.setBorderWidth(2);
        holder.setImageResource(R.id.iv_selec, s == R.drawable.shape_color_white ? R.mipmap.iv_color_se_black : R.mipmap.iv_color_st);


    }

    @Override
    public long getItemId(int position) {
        // Returns the item's drawable resource id as its item id, so ids follow the content rather
        // than the position.
        return getData().get(position);
    }
    public void setSelectedPosition(int position) {
        int curPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(curPosition);
        notifyItemChanged(selectedPosition);

    }
}
