/*
 * Binds one package-description entry per row. Each row shows the title, the icon loaded by Glide
 * with the shared options from AgreementPageOpener.imageOptions(), and a mark label that appears
 * only when the entry has mark text.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util4.AgreementPageOpener;

import java.util.List;

/**
 * 套餐描述适配器
 */
public class ComboDesAdapter extends BaseQuickAdapter<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean, BaseViewHolder> {
    /**
     * The caller chooses the item layout. It must contain tv_name, iv_icon and tv_exclusive.
     */
    public ComboDesAdapter(int layoutResId, @Nullable List<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        ImageView imageView = helper.getView(R.id.iv_icon);
        Glide.with(getContext()).load(item.getIcon_url()).apply(AgreementPageOpener.imageOptions()).into(imageView);
        TextView textView = helper.getView(R.id.tv_exclusive);
        // Both branches set visibility because a recycled row may still show the previous entry's
        // label.
        if (!TextUtils.isEmpty(item.getText_mark())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getText_mark());
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
