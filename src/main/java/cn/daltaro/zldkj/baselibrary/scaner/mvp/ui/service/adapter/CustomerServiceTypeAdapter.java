package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service.adapter;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.HelpListPageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.List;

/**
 * Binds no fields: convert leaves every row exactly as its layout inflates it.
 */
public class CustomerServiceTypeAdapter extends BaseQuickAdapter<HelpListPageBean, BaseViewHolder> {
    public CustomerServiceTypeAdapter(int layoutResId,@Nullable2 List<HelpListPageBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HelpListPageBean item) {
    }
}
