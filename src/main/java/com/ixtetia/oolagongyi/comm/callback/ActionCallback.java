package com.ixtetia.oolagongyi.comm.callback;

/**
 * 执行事件的回调。
 */
public interface ActionCallback {

    /**
     * execute the user passed callback.
     */
    void execute();

}
