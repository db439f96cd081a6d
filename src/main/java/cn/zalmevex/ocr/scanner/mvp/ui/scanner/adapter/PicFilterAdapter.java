/*
 * Binds each PicFilterBean to a filter row: the name goes into the text view, Glide loads the
 * picture from the bean's path, and a marker shows only on selected beans. The row layout given to
 * the constructor must contain all three ids used in convert.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.adapter;

import android.widget.ImageView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.PicFilterBean;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class PicFilterAdapter extends BaseQuickAdapter<PicFilterBean, BaseViewHolder> {
    public PicFilterAdapter(int layoutResId, @Nullable List<PicFilterBean> data) {
        super(layoutResId, data);
    }

    public static final String SELECT_TAG = "tag_iv_selec";

    @Override
    public void convert(@NonNull BaseViewHolder helper, PicFilterBean filter) {
        helper.setText(R.id.tv_filter, filter.getName());
        ImageView iv = (ImageView) helper.getView(R.id.iv_filter);
        Glide.with(getContext())
                .load(filter.getPicPath())
                .into(iv);
        // Both branches set the marker because rows are reused, so without the else a recycled row
        // would stay marked.
        if (filter.isSelec()) {
            helper.setVisible(R.id.iv_selec, true);

        } else {
            helper.setGone(R.id.iv_selec, true);
        }
    }
}
