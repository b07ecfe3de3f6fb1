/*
 * Callback that receives the loaded channel detail through onChannelDetailLoaded.
 */
package com.ixtetia.oolagongyi.recyclerCore.listener;

import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;

public interface ChannelDetailCallback {
    void onChannelDetailLoaded(ChannelDetailByChannelCode channelDetail);
}
