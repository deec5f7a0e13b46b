/*
 * Keeps one process-wide RxJava subject; post pushes any object into it and toObservable filters
 * the stream to one class. getInstance and getDefault return the same instance.
 */
package com.melronia.fsn.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one event bus: posts reach every subscriber of the event's class.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    /**
     * Serialized so posts from several threads reach subscribers one at a time; a PublishSubject
     * replays nothing to late subscribers.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * ofType also passes subclasses of eventType.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
