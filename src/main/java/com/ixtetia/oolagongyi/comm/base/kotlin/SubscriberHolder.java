/*
 * Lets an implementer expose the single CompositeDisposable that holds its RxJava subscriptions,
 * declared as never null.
 */
package com.ixtetia.oolagongyi.comm.base.kotlin;

import io.reactivex.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;

public interface SubscriberHolder {
    @NotNull
    CompositeDisposable getSubscriber();
}
