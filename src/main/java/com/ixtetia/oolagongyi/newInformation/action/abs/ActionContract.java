/*
 * Joins subscription holding, the ActivityActionCallback results and ActionOperations into one
 * contract.
 */
package com.ixtetia.oolagongyi.newInformation.action.abs;

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder;

public interface ActionContract extends SubscriberHolder, ActivityActionCallback,
    ActionOperations {


}
