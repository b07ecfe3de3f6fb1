/*
 * Implements a process-wide event bus on java.util.Observable, keeping one StickySubject per event
 * class in a static map that withBus fills lazily. Subscribers register for a class and are
 * removed on unregister or, through bindToLifecycle, when their lifecycle reaches ON_DESTROY. post
 * notifies current subscribers only. postSticky wraps the event in an EventWrapper so the subject
 * keeps it and replays it to later subscribers, and Subscriber.update unwraps it before onEvent.
 * Events are routed by their runtime class, so an event of a subclass reaches only subscribers
 * registered for that exact subclass.
 */
package com.ixtetia.oolagongyi.frame;

import android.content.Context;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ixtetia.oolagongyi.comm.base.ViewConsumer;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class EventBusCompat {
    /**
     * Maps each event class to its subject; withBus adds entries and nothing here removes them.
     */
    private static HashMap<Class<? extends BusEvent>, EventBusCompat.StickySubject> subjects =
            new HashMap<Class<? extends BusEvent>, EventBusCompat.StickySubject>();
    private static HashMap<Class<? extends BusEvent>, Boolean> sticky =
            new HashMap<Class<? extends BusEvent>, Boolean>();

    /**
     * Registration happens before lifecycle binding, so a stored sticky event is delivered even
     * when the context is not a LifecycleOwner and no binding takes place.
     */
    public static <T extends BusEvent> void subscribe(Context context, Class<T> event,
                                                      Subscriber<T> subscriber) {
        registerSubscriber(event, subscriber);
        bindToLifecycle(context, subscriber);
    }

    public static <T extends BusEvent> void subscribe(LifecycleOwner owner, Class<T> event,
                                                      Subscriber<T> observer) {
        registerSubscriber(event, observer);
        bindToLifecycle(owner, observer);
    }

    public static <T extends BusEvent> void subscribe(Lifecycle lifecycle, Class<T> event,
                                                      Subscriber<T> observer) {
        registerSubscriber(event, observer);
        bindToLifecycle(lifecycle, observer);
    }

    /**
     * 事件注册和分发，因为使用了{@link Observer}接口来实现，所以
     * 同一个类可以多次需要注册，但违背了用意，算法上是保证唯一
     *
     * @param event 事件类型
     */

    public static <T extends BusEvent> void registerSubscriber(final Class<T> event,
                                                               final Subscriber<T> subscriber) {
        // The type must be stored first, because unregister later finds the subject through it.
        subscriber.setEventType(event);
        withBus(subscriber.getEventType(), new ViewConsumer<EventBusCompat.StickySubject>() {
            @Override
            public void accept(EventBusCompat.StickySubject b) {
                b.addObserver(subscriber);
            }
        });
    }

    /**
     * The subject stores the bare event, so hasSticky stays false and later subscribers get no
     * replay; this also replaces any earlier sticky wrapper and ends that replay.
     */
    public static <T extends BusEvent> void post(final T event) {
        withBus(event.getClass(), new ViewConsumer<EventBusCompat.StickySubject>() {
            @Override
            public void accept(EventBusCompat.StickySubject b) {
                b.notifyObservers(event);
            }
        });
    }

    /**
     * Example: postSticky(e) with no subscribers yet, then a subscribe for e's class: addObserver
     * sees the wrapper and calls update at once, which hands e itself to onEvent.
     */
    public static <T extends BusEvent> void postSticky(final T event) {
        withBus(event.getClass(), new ViewConsumer<EventBusCompat.StickySubject>() {
            @Override
            public void accept(EventBusCompat.StickySubject b) {
                b.notifyObservers(new EventWrapper(event));
            }
        });
    }

    /**
     * For a subscriber that was never registered the event type is null, so withBus returns
     * without doing anything.
     */
    public static <T extends BusEvent> void unregister(Subscriber<T> subscriber) {
        final Subscriber<T> finalS = subscriber;
        withBus(subscriber.getEventType(), new ViewConsumer<EventBusCompat.StickySubject>() {
            @Override
            public void accept(EventBusCompat.StickySubject b) {
                b.deleteObserver(finalS);
            }
        });
    }

    /**
     * A context that is not a LifecycleOwner is skipped, leaving the subscriber registered until
     * unregister is called.
     */
    public static void bindToLifecycle(Context context, Subscriber subscriber) {
        if (context instanceof LifecycleOwner) {
            bindToLifecycle((LifecycleOwner) context, subscriber);
        }
    }

    public static void bindToLifecycle(LifecycleOwner owner, Subscriber subscriber) {
        bindToLifecycle(owner.getLifecycle(), subscriber);
    }

    public static void bindToLifecycle(final Lifecycle lifecycle, final Subscriber subscriber) {
        lifecycle.addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Unregisters before removing itself; both steps run once, on the first
                // ON_DESTROY.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    unregister(subscriber);
                    lifecycle.removeObserver(this);
                }
            }
        });
    }

    /**
     * resend hands the stored value to dispatch, which swaps a wrapped sticky value for its bare
     * payload; hasSticky then turns false, so addObserver stops replaying it.
     */
    public static <T extends BusEvent> void clearSticky(final Class<T> event) {
        withBus(event, new ViewConsumer<EventBusCompat.StickySubject>() {
            @Override
            public void accept(EventBusCompat.StickySubject b) {
                b.resend();
            }
        });

        // The helper subscriber unregisters itself on the first event it receives; Observable
        // notifies from a snapshot of its observers, so removing one during delivery is allowed.
        registerSubscriber(event, new Subscriber<T>() {
            @Override
            protected void onEvent(final T event) {
                unregister(this);
                if (event instanceof EventWrapper) {
                    withBus(event.getClass(), new ViewConsumer<EventBusCompat.StickySubject>() {
                        @Override
                        public void accept(EventBusCompat.StickySubject b) {
                            b.dispatch(event);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null type, as from a subscriber not yet registered, is ignored. On first use of a type,
     * the new subject is stored and the method calls itself, which then finds the subject and runs
     * the action.
     */
    private static void withBus(Class type,
                                ViewConsumer<EventBusCompat.StickySubject> action) {
        if (type == null) {
            return;
        }
        StickySubject bus = null;
        if (subjects.containsKey(type)) {
            bus = subjects.get(type);
        } else {
            bus = new StickySubject();
            subjects.put(type, bus);
            withBus(type, action);
            return;
        }
        action.accept(bus);
    }

    /**
     * 事件类型接口
     */
    public interface BusEvent {

    }

    /**
     * 事件订阅
     *
     * @param <T> 事件类型
     */
    public static abstract class Subscriber<T extends BusEvent> implements Observer {

        private Class<T> eventType;

        @Override
        public final void update(Observable o, Object arg) {
            // A sticky replay arrives wrapped and a plain post arrives bare; both reach onEvent as
            // the bare event, cast unchecked to T.
            onEvent((T) (arg instanceof EventWrapper ? ((EventWrapper) arg).payload : arg));
        }

        /**
         * Private, but reachable from EventBusCompat; only registerSubscriber sets it.
         */
        private void setEventType(Class<T> eventType) {
            this.eventType = eventType;
        }

        private final Class<T> getEventType() {
            return eventType;
        }

        protected abstract void onEvent(T event);
    }

    /**
     * 基于Java标准库来提供黏性事件，基本思路是将发送的数据，包装一次，类型为
     * {@link EventWrapper}然后再自己存储一次，到再次注册的时候自动再分发一次
     * 就是黏性了
     */
    private static class StickySubject extends Observable {
        /**
         * Holds the last argument passed to notifyObservers, wrapped or bare; only a wrapped value
         * counts as sticky.
         */
        private Object stickyValue;

        private boolean hasSticky() {
            return stickyValue != null && stickyValue instanceof EventWrapper;
        }

        public void resend() {
            dispatch(stickyValue);
        }

        @Override
        public synchronized void addObserver(Observer o) {
            super.addObserver(o);
            if (hasSticky()) {
                o.update(this, stickyValue);
            }
        }

        @Override
        public void notifyObservers(Object arg) {
            stickyValue = arg;
            // setChanged is needed because Observable notifies observers only while its changed
            // flag is set, and the notify call clears the flag again.
            setChanged();
            super.notifyObservers(arg);
        }

        /**
         * Acts only while a sticky wrapper is stored: a null argument clears it, and a wrapper or
         * plain BusEvent replaces it with the bare event, before the superclass notify call.
         */
        public void dispatch(Object arg) {
            if (hasSticky()) {
                if (arg == null) {
                    stickyValue = null;
                } else {
                    if (arg instanceof EventWrapper) {
                        stickyValue = ((EventWrapper) arg).payload;
                    } else if (arg instanceof BusEvent) {
                        stickyValue = arg;
                    }
                }
                super.notifyObservers(stickyValue);
            }
        }
    }

    /**
     * 黏性事件包装，带黏性属性
     */
    public static class EventWrapper {
        /**
         * The wrapped event; Subscriber.update passes this to onEvent in place of the wrapper.
         */
        private BusEvent payload;

        public EventWrapper(BusEvent payload) {
            this.payload = payload;
        }
    }
}
