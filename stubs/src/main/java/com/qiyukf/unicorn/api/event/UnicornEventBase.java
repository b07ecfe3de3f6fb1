// Stand-in for the QiYu customer-service SDK (com.qiyukf), not the real SDK: there is no chat
// service, so the chat screen only says that it is not available.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

/** The app's handler for one kind of SDK event. */
public interface UnicornEventBase<T> {
    void onEvent(T event, Context context, EventCallback<T> callback);

    boolean onDenyEvent(Context context, T event);
}
