package cn.daltaro.zldkj.baselibrary.scaner.core.event.other;

import android.app.Activity;

/**
 * Asks for the customer service page, opened from the activity that posted the event, with the
 * entry's title.
 */
public class ShowCustomServiceEvent {

    private Activity context;
    private String title;

    /**
     * Both values are stored as passed, with no null check; the page is started from context and
     * shows title.
     */
    public ShowCustomServiceEvent(Activity context, String title) {
        this.context = context;
        this.title = title;
    }

    public Activity getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }
}
