package com.ixtetia.oolagongyi.comm.callback;

/**
 * 测量尺寸回调。
 */
public interface DimensionCallback {

    /**
     * 组件宽高发生了变化时回调此方法。
     *
     * @param width  组件的当前宽度。
     * @param height 组件的当前高度。
     */
    void onSizeChanged(int width, int height);

}
