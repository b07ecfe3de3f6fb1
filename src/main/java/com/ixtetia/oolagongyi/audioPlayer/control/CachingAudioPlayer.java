/*
 * Plays one source URL through an HttpProxyCacheServer proxy URL, creating a CustomMediaPlayer on
 * demand. play fetches the proxy server the first time, then calls prepare. prepare resumes a
 * paused player or ignores a started one; otherwise it sets the proxy URL as data source, prepares
 * asynchronously and starts once prepared. Completion calls restart, which reloads the player, so
 * playback loops until pause, stop or destroy.
 */
package com.ixtetia.oolagongyi.audioPlayer.control;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.audioPlayer.CustomMediaPlayer;
import com.ixtetia.oolagongyi.audioPlayer.error.ErrorListener;

public class CachingAudioPlayer implements PlaybackController {

  /**
   * Null until the first prepare, and again after a failed setup, stop or destroy. The next
   * prepare creates a new instance.
   */
  CustomMediaPlayer mediaPlayer;

  /**
   * Set on the first play. prepare dereferences it, so prepare is only reached after play has run.
   */
  HttpProxyCacheServer proxyCacheServer;

  private String sourceUrl;

  public CachingAudioPlayer(String sourceUrl) {
    this.sourceUrl = sourceUrl;
  }

  private void restart(ErrorListener listener) {
    // After a completion the player is normally not playing, so this reset-and-prepare path runs.
    // reset returns it to IDLE, which setDataSource needs. Otherwise the call would throw and be
    // reported as an error.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.seekTo(0);
    } else {
      if (mediaPlayer != null) {
        mediaPlayer.reset();
      }
      prepare(listener);
    }
  }

  private void releasePlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  public void pause() {
    pauseIfPlaying();
  }

  @Override
  public void stop() {
    releasePlayer();
  }

  @Override
  public void play(ErrorListener listener) {
    if (proxyCacheServer == null) {
      proxyCacheServer = App.getProxyCacheServer(App.getApplication());
    }
    prepare(listener);
  }

  public void reset() {
    if (mediaPlayer != null) {
      mediaPlayer.reset();
    }
  }

  private void prepare(ErrorListener errorListener) {
    if (mediaPlayer == null) {
      mediaPlayer = new CustomMediaPlayer();
    }
    // Only STARTED and PAUSED skip setup. Any other status, such as IDLE or COMPLETED, goes on to
    // set a new data source.
    if (mediaPlayer.getStatus() == CustomMediaPlayer.Status.STARTED) {
      return;
    } else if (mediaPlayer.getStatus() == CustomMediaPlayer.Status.PAUSED) {
      mediaPlayer.start();
      return;
    }

    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    String proxyUrl;
    try {
      proxyUrl = proxyCacheServer.getProxyUrl(sourceUrl);
      mediaPlayer.setDataSource(proxyUrl);
    } catch (Exception e) {
      e.printStackTrace();
      if (errorListener != null) {
        errorListener.onError(sourceUrl);
      }
      releasePlayer();
      return;
    }

    mediaPlayer.prepareAsync();
    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(final MediaPlayer player) {
        mediaPlayer.start();
      }
    });
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        restart(errorListener);
      }
    });

    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false makes the platform also invoke the completion listener, which leads on
        // to restart.
        prepare(errorListener);
        return false;
      }
    });
  }

  /**
   * 停止播放, 重置并释放播放器
   */
  public void destroy() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  private void pauseIfPlaying() {
    // The isPlaying guard keeps pause to a playing player. The resulting PAUSED status lets the
    // next play resume without re-preparing.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
  }
}
