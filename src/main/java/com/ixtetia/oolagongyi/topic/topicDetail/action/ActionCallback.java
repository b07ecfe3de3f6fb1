/*
 * Callback with two no-argument hooks, one to perform and one to cancel.
 */
package com.ixtetia.oolagongyi.topic.topicDetail.action;

public interface ActionCallback {

    void onAction();

    void onCancel();

}
