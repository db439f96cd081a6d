/*
 * Provides one process-wide RxJava event bus. post pushes any object into a serialized publish
 * processor, and toObservable and its two aliases return a Flowable filtered to a single event
 * class. A PublishProcessor does not replay, so a subscriber only receives events posted after it
 * subscribes.
 */
package app.common;

import io.reactivex.Flowable;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 事件总线：
 */

public class EventBus {
    public static class SingletonHolder {
        /**
         * The holder class is initialized on its first use, so the bus is created only when
         * getInstance is first called.
         */
        public static final EventBus INSTANCE = new EventBus();

        private SingletonHolder() {}

        public static EventBus getInstance() {
            return INSTANCE;
        }
    }

    public static EventBus getInstance() {
        return SingletonHolder.getInstance();
    }

    public static EventBus getDefault() {
        return getInstance();
    }

    /**
     * toSerialized lets post be called from several threads without breaking the processor's
     * onNext contract.
     */
    public final FlowableProcessor<Object> bus = PublishProcessor.<Object>create().toSerialized();

    public <T> Flowable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Flowable<T> ofType(Class<T> eventType) {
        return toObservable(eventType);
    }

    public <T> Flowable<T> observe(Class<T> eventType) {
        return toObservable(eventType);
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    private EventBus() {
    }
}
