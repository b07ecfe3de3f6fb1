/*
 * Bus event holding a login token, where building the event has a side effect.
 */
package com.ixtetia.oolagongyi.event;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class LoginTokenEvent implements EventBusCompat.BusEvent {

    private String token;

    public LoginTokenEvent(@NonNull String token) {
        this.token = token;
        // Runs every time an event is constructed, even if the event is never posted.
        UserHelper.setLoginType(token);
    }
}
