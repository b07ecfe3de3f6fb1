package com.ixtetia.oolagongyi.comm.callback;

import android.view.View;

public interface ItemActionCallback {

    /**
     * 视图的回调点击时回调此方法。
     *
     * @param view 当前点击的视图。
     */
    void onViewClick(View view);

    /**
     * Long-press counterpart of onViewClick, receiving the pressed view.
     */
    void onViewLongClick(View view);

    /**
     * 当点击视图时，回调该方法取得当前选择视图的位置。
     *
     * @param position 当前点击视图的位置。
     */
    void onPositionSelect(int position);

}
