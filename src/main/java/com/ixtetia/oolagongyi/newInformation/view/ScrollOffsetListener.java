/*
 * Single callback that receives a vertical scroll offset as a float.
 */
package com.ixtetia.oolagongyi.newInformation.view;

public interface ScrollOffsetListener {

    void onScrollOffset(float offsetY);


}
