/*
 * Renders a list of background-colour choices, each given as a hex colour string, as circles with
 * a check mark on the item at selectedPosition. convert paints each circle from its string. An
 * empty string is drawn as white with a grey border, and white also gets a dark mark so the mark
 * stays visible on it. setSelectedPosition moves the mark by redrawing the old row and the new
 * row, and taps on the circle container reach the host as child clicks.
 */
package com.rentaren.module.identificationphoto.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.widget.CircleImageView;
import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

public class IdcColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 means no colour is selected, so convert shows no check mark on any row until
     * setSelectedPosition is called.
     */
    public int selectedPosition = -1;

    public IdcColorAdapter() {
        super(R.layout.item_photo_color);

        addChildClickViewIds(R.id.rl_color);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String s) {
        holder.setVisible(R.id.iv_selec, selectedPosition == holder.getAdapterPosition());
        CircleImageView cir = holder.getView(R.id.iv_color);

        // An empty string is drawn like white: a grey border and the dark check mark.
        if (TextUtils.isEmpty(s)) {
            cir.setImageDrawable(new ColorDrawable(Color.WHITE));
            cir.setBorderColor(getContext().getResources().getColor(R.color.text_gray_666666));
            cir.setBorderWidth(2);
            holder.setImageResource(R.id.iv_selec, R.mipmap.iv_color_se_black);
        } else {
            // A non-empty string must be in a form Color.parseColor accepts, such as "#ffffff";
            // otherwise it throws IllegalArgumentException.
            cir.setImageDrawable(new ColorDrawable(Color.parseColor(s)));
            // The comparison is case-sensitive, so only lowercase "#ffffff" gets the grey border
            // and dark mark, while "#FFFFFF" is drawn with a transparent border and the other
            // mark.
            cir.setBorderColor(getContext().getResources().getColor(s.equals("#ffffff") ? R.color.text_gray_666666 : R.color.transparent));
            cir.setBorderWidth(2);
            holder.setImageResource(R.id.iv_selec, s.equals("#ffffff") ? R.mipmap.iv_color_se_black : R.mipmap.iv_color_st);
        }


    }

    public void setSelectedPosition(int position) {
        // The old index is saved before the field changes so both rows can be refreshed: the old
        // one loses its mark and the new one gains it.
        int curPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(curPosition);
        notifyItemChanged(selectedPosition);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
