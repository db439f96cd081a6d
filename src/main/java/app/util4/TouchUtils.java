package app.util4;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Whether a touch falls outside the focused EditText (to close the soft keyboard).
 */
public class TouchUtils {

    public static boolean isTouchOutside(View v, MotionEvent event) {
        // Anything that is not an EditText never counts as outside.
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // Points on the edges count as inside.
        return event.getX() < loc[0] || event.getX() > loc[0] + v.getWidth()
                || event.getY() < loc[1] || event.getY() > loc[1] + v.getHeight();
    }
}
