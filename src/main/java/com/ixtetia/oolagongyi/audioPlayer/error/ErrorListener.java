/*
 * Callback that receives the URL whose playback could not be set up.
 */
package com.ixtetia.oolagongyi.audioPlayer.error;

public interface ErrorListener {

  void onError(String url);
}
