/*
 * Declares callbacks for subscription start, each item, an error and completion.
 */
package reactive.streams;

public interface Subscriber<T> {
	void onSubscribe(Subscription s);

	void onNext(T t);

	void onError(Throwable t);

	void onComplete();

}
