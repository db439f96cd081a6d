package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import annotations.NonNull;

import app.init2.AppResources;

public class FilterSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The first row is selected before any call.
     */
    public int selectedPosition = 0;

    public FilterSelectAdapter() {
        super(AppResources.LayoutRes.item_pop_rv);
        // Taps on ll_filter are sent to the adapter's child click listener, not the item click
        // listener.
        addChildClickViewIds(AppResources.IdRes.ll_filter);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(AppResources.IdRes.tv_name, item);
        holder.setImageResource(AppResources.IdRes.iv_open_cut, holder.getAdapterPosition() == selectedPosition ? AppResources.DrawableRes.camera_selec : AppResources.DrawableRes.camera_unselec);
    }

    public void setSelectedPosition(int position){
        // Redraws every row so that both the old and the new selection icons update.
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
