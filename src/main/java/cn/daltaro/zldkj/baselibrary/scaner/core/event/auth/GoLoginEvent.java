package cn.daltaro.zldkj.baselibrary.scaner.core.event.auth;

import android.app.Activity;

/**
 * Asks for the login screen, opened from the activity that posted the event.
 */
public class GoLoginEvent {

    /**
     * The activity the login screen is started from; the event holds a reference to it.
     */
    private Activity context;

    public GoLoginEvent(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }
}
