/*
 * Holds the icon, name and selection views of a card row, filled by ButterKnife.bind from the ids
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

public class TakePicturesCardViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_card)
    public ImageView ivCard;
    @BindView(R.id.tv_card)
    public TextView tvCard;
    @BindView(R.id.v_select)
    public View vSelect;

    public TakePicturesCardViewHolder(View view) {
        super(view);
        // Without this call the three fields stay null.
        ButterKnife.bind(this, view);
    }

    public ImageView getIvCard() {
        return ivCard;
    }

    public View getVSelect() {
        return vSelect;
    }

    public TextView getTvCard() {
        return tvCard;
    }
}
