/*
 * Converts density-independent pixels to physical pixels and reads the screen width, both from the
 * context's display metrics.
 */
package ui;

import android.content.Context;

public final class DisplayUtils {

    public static int dpToPx(Context ctx, double dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to nearest, so 10 dp at density
        // 2.75 gives 28.
        return (int) (dp * scale + 0.5);
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

}
