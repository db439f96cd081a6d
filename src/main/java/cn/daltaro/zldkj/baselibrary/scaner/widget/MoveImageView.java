/*
 * Lets an image view follow a drag: handleTouchMove turns each ACTION_MOVE into a call to
 * updateFrame, which moves the view with setFrame and keeps its current size.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class MoveImageView extends AppCompatImageView {


    public MoveImageView(Context context) {
        super(context);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Places the view so its bottom-left corner sits at (x, y); a 40×30 view moved to (100, 200)
     * gets the frame (100, 170, 140, 200).
     */
    public void updateFrame(int x, int y) {
        int l = x;
        int t = y - getHeight();
        int r = getWidth() + x;
        int b = y;
        setFrame(l, t, r, b);
    }


    public boolean handleTouchMove(MotionEvent event) {
        boolean handled = false;
        // Only ACTION_MOVE is consumed; down, up and other actions return false so the caller can
        // handle them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                updateFrame(x, y);
                handled = true;
                break;
        }
        return handled;
    }
}
