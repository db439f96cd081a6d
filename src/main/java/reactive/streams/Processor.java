/*
 * Combines Subscriber and Publisher: consumes items of type T and publishes items of type R.
 */
package reactive.streams;

public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {
}
