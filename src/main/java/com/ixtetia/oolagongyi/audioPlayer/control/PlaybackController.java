/*
 * Playback contract: pause, stop, and a play that reports failures to a listener.
 */
package com.ixtetia.oolagongyi.audioPlayer.control;

import com.ixtetia.oolagongyi.audioPlayer.error.ErrorListener;

/**
 * 音频播放器
 */
public interface PlaybackController {

  void pause();

  void stop();

  void play(ErrorListener errorListener);
}
