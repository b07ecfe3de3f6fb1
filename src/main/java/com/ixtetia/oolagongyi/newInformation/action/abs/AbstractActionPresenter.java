/*
 * Empty abstract presenter over a view V with a Destroyable model; every subclass must also
 * implement ActionCountListener.
 */
package com.ixtetia.oolagongyi.newInformation.action.abs;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;

public abstract class AbstractActionPresenter<V> extends BasePresenter<V, Destroyable>
    implements
    ActionCountListener {

}
