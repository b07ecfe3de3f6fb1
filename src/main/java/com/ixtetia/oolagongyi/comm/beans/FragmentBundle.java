/*
 * Pairs a Class with a Bundle of arguments, both held in public fields set through the
 * constructor.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.os.Bundle;

public class FragmentBundle {
    public Class clazz;
    public Bundle bundle;

    public FragmentBundle(Class clazz, Bundle bundle) {
        this.clazz = clazz;
        this.bundle = bundle;
    }

    public Class getClazz() {
        return clazz;
    }

}
