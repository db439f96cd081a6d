/*
 * Holds the icon, name and marker views of a filter row, filled by ButterKnife.bind from the ids
 * in the @BindView annotations and returned by plain getters.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PicFilterViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_filter)
    public ImageView ivFilter;
    @BindView(R.id.tv_filter)
    public TextView tvFilter;
    @BindView(R.id.iv_selec)
    public ImageView ivSelec;

    public PicFilterViewHolder(View view) {
        super(view);
        // Without this call the three fields stay null.
        ButterKnife.bind(this, view);
    }

    public ImageView getIvFilter() {
        return ivFilter;
    }

    public TextView getTvFilter() {
        return tvFilter;
    }

    public ImageView getIvSelec() {
        return ivSelec;
    }
}
