/*
 * Receives the feedback adapters' events: photo add, view and remove, and choice of a type.
 */
package com.ixtetia.oolagongyi.mine.FeedBack.callback;

import java.util.ArrayList;

public interface PhotoActionListener {

    public void onAddPhoto();

    public void onPhotoClick(ArrayList<String> photos, int position);

    public void onPhotoRemoved(int position);

    public void onTypeSelected(int typePosition);
}
