package com.ixtetia.oolagongyi.comm.callback;

/**
 * Pairs a reset of the input with submitting the chosen text.
 */
public interface InputCallback {

    /**
     * 清除原输入内容
     */
    void reset();

    /**
     * 提交选择的内容
     *
     * @param data 选择的内容
     */
    void submit(String data);
}
