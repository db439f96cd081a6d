/*
 * Holds ten views of one combo row, looked up by id from the row view: text views, three
 * LinearLayout containers and an ImageView. The constructor fills the @BindView fields through
 * ComboVIPViewHolder_ViewBinding. The getters return those same public fields, so callers may use
 * either the fields or the getters.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ComboVIPViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_combo)
    public TextView tvCombo;
    @BindView(R.id.tv_rmb_str)
    public TextView tvRmbStr;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_zh)
    public TextView tvZh;
    @BindView(R.id.tv_old_price)
    public TextView tvOldPrice;
    @BindView(R.id.ll_container_zh)
    public LinearLayout llContainerZh;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R.id.ll_container_hot)
    public LinearLayout llContainerHot;
    @BindView(R.id.tv_hot_title)
    public TextView tvHotTitle;
    @BindView(R.id.iv_selec)
    public ImageView ivSelec;

    public ComboVIPViewHolder(View view) {
        super(view);
        // Binds all ten ids. If any id is missing from the row layout, construction fails, so the
        // layout and these annotations must change together.
        ButterKnife.bind(this, view);
    }


    /**
     * The getters add no logic and return null after the binding's unbind has run.
     */
    public TextView getTvZh() {
        return tvZh;
    }

    public TextView getTvHotTitle() {
        return tvHotTitle;
    }

    public ImageView getIvSelec() {
        return ivSelec;
    }

    public TextView getTvOldPrice() {
        return tvOldPrice;
    }

    public LinearLayout getLlContainerHot() {
        return llContainerHot;
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    public LinearLayout getLlContainer() {
        return llContainer;
    }

    public LinearLayout getLlContainerZh() {
        return llContainerZh;
    }

    public TextView getTvRmbStr() {
        return tvRmbStr;
    }

    public TextView getTvCombo() {
        return tvCombo;
    }
}
