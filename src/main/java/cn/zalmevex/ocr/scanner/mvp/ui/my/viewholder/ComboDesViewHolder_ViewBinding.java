/*
 * Assigns the three views of a ComboDesViewHolder row from its item view and clears them again in
 * unbind. ButterKnife.bind in the holder's constructor is what creates this binding.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class ComboDesViewHolder_ViewBinding implements Unbinder {

    public ComboDesViewHolder target;

    @UiThread
    public ComboDesViewHolder_ViewBinding(ComboDesViewHolder target, View view) {
        this.target = target;

        // Each lookup fails if the id is absent or if the view is not of the given class; the
        // quoted text names the field in that error.
        target.ivIcon = Utils.findRequiredViewAsType(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvExclusive = Utils.findRequiredViewAsType(view, R.id.tv_exclusive, "field 'tvExclusive'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComboDesViewHolder target = this.target;
        // unbind clears target first, so a second call lands here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
        target.tvExclusive = null;
    }
}
