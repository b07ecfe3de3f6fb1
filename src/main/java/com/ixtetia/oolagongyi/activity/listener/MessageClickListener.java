/*
 * Receives a tapped message together with its position in the list.
 */
package com.ixtetia.oolagongyi.activity.listener;

import com.ixtetia.oolagongyi.comm.beans.Message;

public interface MessageClickListener {

  void onMessageClick(Message message, int position);
}
