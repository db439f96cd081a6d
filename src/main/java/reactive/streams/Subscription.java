/*
 * Declares demand signalled as an item count, plus cancellation of the subscription.
 */
package reactive.streams;

public interface Subscription {

	void request(long n);

	void cancel();
}
