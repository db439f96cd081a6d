/*
 * List adapter for help entries whose rows are inflated from the given layout, with no per-item
 * data bound.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service.adapter;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.HelpListPageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class CustomerServiceTypeAdapter extends BaseQuickAdapter<HelpListPageBean, BaseViewHolder> {
    public CustomerServiceTypeAdapter(int layoutResId,@Nullable List<HelpListPageBean> data) {
        super(layoutResId, data);
    }

    /**
     * Binds nothing, so every row appears exactly as its layout was inflated, whatever the item
     * holds.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, HelpListPageBean item) {
    }
}
