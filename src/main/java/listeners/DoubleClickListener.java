package listeners;

import android.view.View;

// Forwards a click only when it follows the previous one within 500 ms.
public class DoubleClickListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    /**
     * Starts at 0, so the first click is never forwarded.
     */
    public long lastClick;

    public DoubleClickListener(View.OnClickListener onClickListener) {
        this.delegate = onClickListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - this.lastClick <= 500) {
            this.delegate.onClick(v);
        }
        // Each click restarts the window, so three quick clicks forward twice.
        this.lastClick = now;
    }
}
