/*
 * Builds a share poster that can play an audio clip. The constructors record size, the no-music
 * flag and the share record, then call initView, which inflates one of two layouts by that flag
 * and finds the views. It then loads images, starts playback and the frame animation when an audio
 * URL exists, and renders the QR code off the main thread. Clicks on the music control toggle
 * playback, player errors stop the visuals, and detaching destroys the player and cancels pending
 * QR work.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.audioPlayer.control.CachingAudioPlayer;
import com.ixtetia.oolagongyi.audioPlayer.error.ErrorListener;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.utils.ImageLoadCallback;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.util.CenterBitmapDrawable;

import app.qrcode.QrCodeEncoder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PosterShareMusicLayout extends ConstraintLayout implements View.OnClickListener, ErrorListener {

  private CachingAudioPlayer player;
  private RelativeLayout containerLayout;
  private ImageView topImage;
  private RelativeLayout musicControl;
  private TextView musicStatusText;

  private ImageView qrCodeImage;
  private TextView toText;
  private TextView nameText;
  private TextView articleText;
  private TextView brandArticleText;
  private ImageView brandLogo;
  private ImageView gifImage;
  private AnimationDrawable animation;
  private Space space;
  private CustomWaveBezierView waveView;
  /**
   * Chooses the layout without the music control; it must be set before initView runs, as every
   * constructor does.
   */
  private boolean hasNoMusic = false;
  /**
   * Tracks the state shown by the control: true after a pause click or a player error, false while
   * playing.
   */
  private boolean paused = false;
  /**
   * Width in pixels for the top drawable; the attribute constructor never sets it, so there it
   * stays 0.
   */
  private int size;
  /**
   * Created in initView and holds the QR-code work so that detaching can cancel it.
   */
  private CompositeDisposable disposables;
  private ShareRecordParent.ShareRecord shareRecord;

  public PosterShareMusicLayout(Context context, int size, ShareRecordParent.ShareRecord shareRecord) {
    super(context);
    this.size = size;
    this.shareRecord = shareRecord;
    initView(context);
  }

  public PosterShareMusicLayout(Context context, int size, boolean hasNoMusic, ShareRecordParent.ShareRecord shareRecord) {
    super(context);
    this.size = size;
    this.hasNoMusic = hasNoMusic;
    this.shareRecord = shareRecord;
    initView(context);
  }

  /**
   * Reads index 0 of the CustomMusic styleable as the no-music flag, defaulting to false; the
   * TypedArray is recycled after use.
   */
  public PosterShareMusicLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomMusic);

      if (a != null) {
        hasNoMusic = a.getBoolean(0, false);
        a.recycle();
      }
    }
    initView(context);
  }

  /**
   * Only the music control is handled. animation is assigned solely in initView's audio branch, so
   * without audio a click returns at once. Each accepted click flips paused: from playing it stops
   * the animation, fades the wave and pauses the player; from paused it restarts both and calls
   * play again with this as error listener.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.music_control:
        if (animation == null) return;
        paused = !paused;

        if (paused) {
          animation.stop();
          waveView.fadeOut();
          if (player != null) {
            player.pause();
          }
        } else {
          animation.start();
          waveView.restart();
          if (player != null) {
            player.play(this);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Releases the player and disposes pending QR work when the view leaves the window, so no QR
   * result is delivered to qrCodeImage afterwards.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (player != null) {
      player.destroy();
    }
    if (disposables != null) {
      disposables.dispose();
    }
  }

  /**
   * Called by the player through ErrorListener; setting paused means the next click on the control
   * takes the resume branch and calls play again.
   */
  @Override
  public void onError(String errorMessage) {
    animation.stop();
    waveView.fadeOut();
    paused = true;
  }

  /**
   * Generates the QR bitmap on the computation scheduler and delivers it on the main thread. The
   * code is 70dp in pixels and carries the qr_code_logo bitmap in its center. A missing logo
   * bitmap emits an error, which the empty onError ignores, leaving the image view as it was.
   */
  private void loadQrCode(String qrstr) {
    Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
              @Override
              public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                  Bitmap mip = ((BitmapDrawable) getResources().getDrawable(R.mipmap.qr_code_logo)).getBitmap();
                  if (mip != null) {
                      Bitmap bit = QrCodeEncoder.createLogoQrBitmap(qrstr, ResourceUtils.dpToPx(70f), mip);
                      // Emitting is skipped once the subscription is disposed, for example after
                      // the view has been detached.
                      if (!e.isDisposed()) {
                          e.onNext(bit);
                      }
                      return;
                  }
                  if (!e.isDisposed()) {
                      e.onError(new NullPointerException());
                  }
              }
          }
    ).subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new io.reactivex.observers.DisposableObserver<Bitmap>() {
          @Override
          public void onError(Throwable throwable) {

          }

          @Override
          public void onComplete() {

          }

          @Override
          public void onNext(Bitmap bitmap) {
            if (bitmap != null) {
              qrCodeImage.setImageBitmap(bitmap);
            }
          }
        });
    // Tracking the disposable lets onDetachedFromWindow cancel generation that is still running.
    disposables.add(disposable);
  }

  /**
   * Order matters: disposables must exist before loadQrCode adds to it, and views must be found
   * before the listener and loaders use them.
   */
  private void initView(Context context) {
    disposables = new CompositeDisposable();
    if (hasNoMusic) {
      LayoutInflater.from(context).inflate(R.layout.share_dialog_type_without_music, this);
    } else {
      LayoutInflater.from(context).inflate(R.layout.share_dialog_type_music, this);
    }


    Drawable d = new CenterBitmapDrawable(context);
    // The drawable is size wide and size/1.7 tall, e.g. size 340 gives 340 by 200 pixels.
    d.setBounds(0, 0, size, (int) (size / 1.7f));
    topImage = (ImageView) findViewById(R.id.top_image);
    topImage.setImageDrawable(d);
    qrCodeImage = (ImageView) findViewById(R.id.code);
    toText = (TextView) findViewById(R.id.to);
    gifImage = (ImageView) findViewById(R.id.gif);

    musicControl = (RelativeLayout) findViewById(R.id.music_control);
    space = (Space) findViewById(R.id.space);
    musicStatusText = (TextView) findViewById(R.id.music_status);
    waveView = findViewById(R.id.wave);
    nameText = (TextView) findViewById(R.id.name);
    articleText = findViewById(R.id.long_share);
    brandArticleText = findViewById(R.id.share_smaller_font);
    brandLogo = findViewById(R.id.smallLabel);


    // Waits until the music control has a measured height, sets the space's bottom margin to half
    // of it (48px gives 24px), then removes itself so this happens once.
    musicControl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        int height = musicControl.getHeight();
        LayoutParams params = (LayoutParams) space.getLayoutParams();

        params.bottomMargin = height / 2;

        space.setLayoutParams(params);

        musicControl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
      if (shareRecord != null) {
          // Loads the brand logo from the record; the start and finish callbacks do nothing.
          ImageLoader.loadBitmapCallback(brandLogo, shareRecord.getBrandPic(), new ImageLoadCallback() {
              @Override
              public void onStart() {

              }

              @Override
              public void onFinish() {

              }
          });
      }
      // Playback starts immediately, but only for the music layout with a non-empty audio URL; the
      // gif view's drawable is cast to AnimationDrawable and started with it.
      if(!hasNoMusic&&shareRecord!=null&&!TextUtils.isEmpty(shareRecord.getAudio())) {
        musicControl.setOnClickListener(this);
        player = new CachingAudioPlayer(shareRecord.getAudio());
        player.play(this);
        animation = (AnimationDrawable) gifImage.getDrawable();
        animation.start();
      }
      if (shareRecord!=null&&!TextUtils.isEmpty(shareRecord.getQrCodeUrl()))
          loadQrCode(shareRecord.getQrCodeUrl());
      if (shareRecord!=null&&!TextUtils.isEmpty(shareRecord.getPic()))
          ImageLoader.loadImage(topImage, shareRecord.getPic(), 0);

      // Without a user name, the "to" label is hidden and the name view keeps its layout text.
      if (shareRecord!=null&&!TextUtils.isEmpty(shareRecord.getUserName())) {
          nameText.setText(shareRecord.getUserName());
      }else toText.setVisibility(GONE);
      if (shareRecord!=null&&!TextUtils.isEmpty(shareRecord.getArticle())) {
          articleText.setText(shareRecord.getArticle());
      }
      if (shareRecord!=null&&!TextUtils.isEmpty(shareRecord.getBrandArticle())) {
          brandArticleText.setText(shareRecord.getBrandArticle());
      }
  }

    /**
     * Acts only when a player was created, stopping the animation, fading the wave and pausing the
     * player; paused is left unchanged.
     */
    public void pausePlayback() {
        if(player!=null) {
            animation.stop();
            waveView.fadeOut();
            if (player != null) {
                player.pause();
            }
        }
    }
}
