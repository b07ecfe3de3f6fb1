/*
 * Declares a final show presenter subclass that adds no members.
 */
package com.ixtetia.oolagongyi.star.fans.photo;

public final class FansPhotoActivity2 extends FansPhotoContract.ShowPresenter{
}
