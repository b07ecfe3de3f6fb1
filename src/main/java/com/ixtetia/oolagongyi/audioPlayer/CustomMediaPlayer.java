/*
 * Wraps the platform MediaPlayer and records a Status value each time a lifecycle call on it
 * succeeds. The constructor registers the object as its own completion callback. Completion first
 * marks the player COMPLETED, then forwards to whatever listener a caller supplied through
 * setOnCompletionListener. Callers read the state through getStatus or isCompleted, and can force
 * a state with setStatus.
 */
package com.ixtetia.oolagongyi.audioPlayer;

import android.media.MediaPlayer;

import java.io.IOException;

public class CustomMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

  private MediaPlayer.OnCompletionListener completionListener;

  private boolean dataSourceSet;

  private Status status;

  public CustomMediaPlayer() {
    dataSourceSet = false;
    status = Status.IDLE;
    // The base-class setter is called directly because the overridden setOnCompletionListener
    // below only stores the caller's listener and never registers it.
    super.setOnCompletionListener(this);
  }

  /**
   * Lets callers record states that no override here sets, such as PREPARED.
   */
  public void setStatus(Status status) {
    this.status = status;
  }

  public boolean isCompleted() {
    return status == Status.COMPLETED;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // The status is set before forwarding, so a forwarded listener already sees isCompleted() as
    // true.
    status = Status.COMPLETED;
    if (completionListener != null) {
      completionListener.onCompletion(mp);
    }
  }

  @Override
  public void pause() throws IllegalStateException {
    // Status changes only after the base call returns, so if pause throws IllegalStateException
    // the previous status is kept.
    super.pause();
    status = Status.PAUSED;
  }

  @Override
  public void reset() {
    super.reset();
    status = Status.IDLE;
  }

  @Override
  public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
      IllegalStateException {
    super.setDataSource(path);
    status = Status.INITIALIZED;
    dataSourceSet = true;
  }

  @Override
  public void setOnCompletionListener(OnCompletionListener listener) {
    // The listener is kept here instead of being passed to super, so the base class keeps calling
    // this object's onCompletion. A null listener just turns off forwarding.
    this.completionListener = listener;
  }

  @Override
  public void start() {
    super.start();
    status = Status.STARTED;
  }

  @Override
  public void stop() throws IllegalStateException {
    super.stop();
    status = Status.STOPPED;
  }

  public Status getStatus() {
    return status;
  }

  public enum Status {

    IDLE,

    INITIALIZED,

    PREPARED,

    STARTED,

    PAUSED,

    STOPPED,

    COMPLETED
  }
}
