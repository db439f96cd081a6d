// Stand-in for NiceImageView's com.shehuan.niv.NiceImageView (not served by any registry here):
// the callers use it as a plain image view (rounding comes from their own outline clipping).
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    /**
     * Rounding and border attributes are ignored here, unlike NiceImageView.
     */
    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
