/*
 * Callback run when a watched task ends canceled; it takes no arguments.
 */
package tasks;

public interface OnCanceledListener {
    void onCanceled();
}
