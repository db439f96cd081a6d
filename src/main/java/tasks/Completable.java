/*
 * Single-method callback, invoked by CompleteOnSuccess when a cancellation token fires.
 */
package tasks;

public interface Completable {
    void complete();
}
