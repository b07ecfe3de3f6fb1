package com.ixtetia.oolagongyi.comm.callback;

/**
 * 倒计时的进度的回调。
 */
public interface CountdownCallback {

    /**
     * 倒计时的剩余时间。
     *
     * @param value 倒计时的剩余时间。
     */
    void onTick(long value);

    /**
     * 倒计时结束。
     */
    void onFinish();

}
