package com.gyf.immersionbar.components;

/**
 * 生命周期回调接口
 */
public interface ImmersionOwner {

    /**
     * 显示时调用
     */
    void Z();

    /**
     * 不可见时调用
     */
    void s();

    /**
     * 首次可见时调用一次
     */
    void u();

    /**
     * 返回 true 时才调用 {@link #a()}
     */
    boolean b();

    /**
     * 可见且 {@link #b()} 为 true 时调用
     */
    void a();

    /**
     * 初始化完成后首次可见时调用一次
     */
    void q();
}
