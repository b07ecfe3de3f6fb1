/*
 * RecycleTabAdapter calls bindItem on a tab tap with the old and new selected indexes and null
 * views.
 */
package com.ixtetia.oolagongyi.recyclerCore.listener;

import android.widget.ImageView;
import android.widget.TextView;

public interface ItemBinder {
    void bindItem(int oldSelectIndex, int newSelectIndex, ImageView ivIcon, TextView tvSelected);
}
