// Stand-in for the QiYu customer-service SDK (com.qiyukf), not the real SDK: there is no chat
// service, so the chat screen only says that it is not available.
package com.qiyukf.unicorn.api.event;

/** The app's answer to an SDK event: go ahead (with the event) or stop it. */
public interface EventCallback<T> {
    void onProcessEventSuccess(T event);

    void onInterceptEvent();
}
