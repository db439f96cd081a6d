/*
 * Holds the name and number text views of one list row, filled from the row view in the
 * constructor through NumberOfUseViewHolder_ViewBinding; the getters return the same public
 * fields.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class NumberOfUseViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_num)
    public TextView tvNum;

    public NumberOfUseViewHolder(View view) {
        super(view);
        // Fails if tv_name or tv_num is absent from the row layout.
        ButterKnife.bind(this, view);
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvNum() {
        return tvNum;
    }
}
