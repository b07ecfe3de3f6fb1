package com.ixtetia.oolagongyi.comm.callback;

/**
 * 内容容器。
 */
public interface ValueHolder<T> {

    /**
     * 设置当前容器内的值为newValue。
     *
     * @param newValue 当前容器内设置的值。
     */
    void setValue(T newValue);

    /**
     * 返回当前容器中的值。
     *
     * @return 当前容器中的值。
     */
    T getValue();

    /**
     * 重置当前容器。
     */
    void clear();

}
