package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's crop view: SmartCropper's four-corner crop view that also keeps the bitmap it shows
 * (getBitmap), crops it (getCroppedBitmap) and tells a listener when a corner drag ends.
 */
public class CropImageView extends me.pqpo.smartcropperlib.view.CropImageView {

    public Bitmap bitmap;
    public OnTouchCompleteListener onTouchCompleteListener;
    /**
     * True while a set call is running, so a nested setImageBitmap only sets the image on the
     * view.
     */
    private boolean settingImage = false;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A bitmap set directly is also the one cropped; set crop points after it. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // A nested call only shows the bitmap; it neither recurses nor goes through setImageToCrop
        // again.
        if (settingImage) {
            super.setImageBitmap(bm);
            return;
        }
        settingImage = true;
        try {
            // A direct set goes through setImageToCrop, so the kept bitmap and the crop view show
            // the same picture.
            setImageToCrop(bm);
        } finally {
            settingImage = false;
        }
    }

    @Override
    public void setImageToCrop(Bitmap bm) {
        // Kept so that getBitmap returns the uncropped original.
        bitmap = bm;
        // Only the outermost call clears the flag; when reached from setImageBitmap, that call's
        // finally clears it.
        boolean outer = !settingImage;
        settingImage = true;
        try {
            super.setImageToCrop(bm);
        } finally {
            if (outer) {
                settingImage = false;
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getCroppedBitmap() {
        return crop();
    }

    public void setOnTouchCompleteListener(OnTouchCompleteListener listener) {
        this.onTouchCompleteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        // This runs after the parent has handled the event, so the corners are final. CANCEL
        // counts too, so the listener hears every touch that ends, even when no corner moved.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && onTouchCompleteListener != null) {
            onTouchCompleteListener.onTouchComplete();
        }
        return handled;
    }

    public interface OnTouchCompleteListener {
        void onTouchComplete();
    }
}
