/*
 * Adapts a Completable to a gms OnSuccessListener<Void>, so that success of the token's completion
 * source calls complete().
 */
package tasks;

public final class CompleteOnSuccess implements com.google.android.gms.tasks.OnSuccessListener<Void> {

    public final Completable completable;

    public CompleteOnSuccess(CancellationTokenImpl token, Completable completable) {
        this.completable = completable;
    }

    @Override
    public final void onSuccess(Void result) {
        completable.complete();
    }
}
