/*
 * Shows filter names as a single-choice list in which the selected row gets the checked icon. The
 * ll_filter child is registered for child-click callbacks, and setSelectedPosition moves the mark.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import cn.zalmevex.ocr.scanner.R;

public class FilterSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected before any choice is made.
     */
    public int selectedPosition = 0;

    public FilterSelectAdapter() {
        super(R.layout.item_pop_rv);
        addChildClickViewIds(R.id.ll_filter);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_name, item);
        holder.setImageResource(R.id.iv_open_cut, holder.getAdapterPosition() == selectedPosition ? R.mipmap.camera_selec : R.mipmap.camera_unselec);
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        // Rebinds every row, since both the old and the new selection need their icons redrawn.
        notifyDataSetChanged();
    }
}
