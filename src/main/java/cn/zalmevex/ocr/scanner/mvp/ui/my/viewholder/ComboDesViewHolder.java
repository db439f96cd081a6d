/*
 * Holds the icon, name and exclusive-label views of one list row for an adapter to fill. The
 * constructor fills the annotated fields from the row view through ComboDesViewHolder_ViewBinding.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ComboDesViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_exclusive)
    public TextView tvExclusive;

    public ComboDesViewHolder(View view) {
        super(view);
        // Fills the three annotated fields. Each id must exist in the row layout, or binding
        // fails.
        ButterKnife.bind(this, view);
    }


    public ImageView getIvIcon() {
        return ivIcon;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvExclusive() {
        return tvExclusive;
    }
}
