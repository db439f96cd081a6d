/*
 * Runnable that finishes the activity it holds when run, so the finish can be posted for later.
 */
package app.pay;

import android.app.Activity;

/**
 * 关闭 Activity 的任务
 */
public final class FinishActivityTask implements Runnable {
    public final Activity activity;

    public FinishActivityTask(Activity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
