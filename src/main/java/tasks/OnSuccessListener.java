/*
 * Callback that receives the result of a task that completed successfully.
 */
package tasks;

import androidx.annotation.RecentlyNonNull;

public interface OnSuccessListener<TResult> {

    void onSuccess(@RecentlyNonNull TResult result);
}
