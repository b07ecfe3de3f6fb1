/*
 * Empty base type that joins a weak-reference holder of V with the ActionCountListener requests.
 */
package com.ixtetia.oolagongyi.newInformation.action.abs;

import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder;

public abstract class AbstractActionBase<V> extends WeakReferenceHolder<V> implements
    ActionCountListener {


}
