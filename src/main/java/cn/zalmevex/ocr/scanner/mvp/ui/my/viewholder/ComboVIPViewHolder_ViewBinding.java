/*
 * Fills the ten view fields of a ComboVIPViewHolder from its row view and clears them in unbind.
 * The constructor does every lookup up front, so a holder is either fully bound or its
 * construction fails. unbind may run once, after which the holder's fields are null.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class ComboVIPViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. It is null after unbind, which marks the binding as released.
     */
    public ComboVIPViewHolder target;

    @UiThread
    public ComboVIPViewHolder_ViewBinding(ComboVIPViewHolder target, View view) {
        this.target = target;

        // findRequiredViewAsType both finds the view and checks its class. If a view's type
        // changes in the layout, for example from a TextView to an ImageView, the failure happens
        // here rather than at first use.
        target.tvCombo = Utils.findRequiredViewAsType(view, R.id.tv_combo, "field 'tvCombo'", TextView.class);
        target.tvRmbStr = Utils.findRequiredViewAsType(view, R.id.tv_rmb_str, "field 'tvRmbStr'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvZh = Utils.findRequiredViewAsType(view, R.id.tv_zh, "field 'tvZh'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(view, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
        target.llContainerZh = Utils.findRequiredViewAsType(view, R.id.ll_container_zh, "field 'llContainerZh'", LinearLayout.class);
        target.llContainer = Utils.findRequiredViewAsType(view, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.llContainerHot = Utils.findRequiredViewAsType(view, R.id.ll_container_hot, "field 'llContainerHot'", LinearLayout.class);
        target.tvHotTitle = Utils.findRequiredViewAsType(view, R.id.tv_hot_title, "field 'tvHotTitle'", TextView.class);
        target.ivSelec = Utils.findRequiredViewAsType(view, R.id.iv_selec, "field 'ivSelec'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComboVIPViewHolder target = this.target;
        // A repeated unbind fails here because target was set to null on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Every field set in the constructor is cleared, so the holder no longer references its
        // row views.
        target.tvCombo = null;
        target.tvRmbStr = null;
        target.tvPrice = null;
        target.tvZh = null;
        target.tvOldPrice = null;
        target.llContainerZh = null;
        target.llContainer = null;
        target.llContainerHot = null;
        target.tvHotTitle = null;
        target.ivSelec = null;
    }
}
