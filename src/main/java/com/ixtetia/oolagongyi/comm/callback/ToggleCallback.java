package com.ixtetia.oolagongyi.comm.callback;

/**
 * 开关点击回调。
 */
public interface ToggleCallback {

    /**
     * 点击开关时回调此方法。
     *
     * @param state 当前开关的状态。
     */
    void onToggle(boolean state);

}
