/*
 * Assigns and later clears the two text views of a NumberOfUseViewHolder. The constructor looks
 * them up by id from the row view, and unbind sets them to null.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class NumberOfUseViewHolder_ViewBinding implements Unbinder {
    public NumberOfUseViewHolder target;

    /**
     * Runs on the UI thread. Both lookups fail with the quoted field name if the id is missing or
     * the view is not a TextView.
     */
    @UiThread
    public NumberOfUseViewHolder_ViewBinding(NumberOfUseViewHolder target, View view) {
        this.target = target;
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(view, R.id.tv_num, "field 'tvNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NumberOfUseViewHolder target = this.target;
        // target is set to null on the first unbind, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvNum = null;
    }
}
