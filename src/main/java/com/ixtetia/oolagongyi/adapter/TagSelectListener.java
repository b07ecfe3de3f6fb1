/*
 * Callback that TagAdapter fires with the old and new tag and their positions, before its
 * selection moves.
 */
package com.ixtetia.oolagongyi.adapter;

import com.ixtetia.oolagongyi.comm.beans.ITagName;

public interface TagSelectListener<T extends ITagName> {
    public void onTagSelected(T fromData, T toData, int fromPosition, int toPosition);
}
