/*
 * Supplies an IBinder through getBinder, which returns null here.
 */
package com.ixtetia.oolagongyi.comm.binder;

import android.os.IBinder;

public class BinderProvider {

    public IBinder getBinder() {
        return null;
    }

}
