/*
 * Builds a share poster from a share record: cover picture, QR code, user name, article text and
 * brand logo. The top area is either a video player or a still image. setup inflates the matching
 * layout and starts three asynchronous loads. Each completion sets one of imageLoaded, brandLoaded
 * and qrLoaded and calls notifyIfReady. Once all three are set, notifyIfReady posts a PlainEvent
 * and, 100 ms later, starts the video through LayoutHandler. QR generation and
 * PosterImageLoadCallback add their subscriptions to the shared disposables, which are disposed
 * when the view detaches.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.qrcode.QrCodeEncoder;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.JZDataSource;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.utils.ImageLoadCallback;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.event.PlainEvent;
import com.ixtetia.oolagongyi.util.CenterBitmapDrawable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class PosterShareVideoLayout extends ConstraintLayout {

    private RelativeLayout container;
    private TextView userNameText;
    private TextView toText;
    private TextView articleText;

    private TextView brandArticleText;
    private JzvdStd videoPlayer;
    private ImageView brandLogo;
    private ImageView qrCodeView;
    /**
     * Source of all poster content and may be null. Then setup starts no loads and hides toText,
     * and the other views keep their inflated content.
     */
    ShareRecordParent.ShareRecord shareRecord;
    /**
     * Created in setup before generateQrCode adds to it, and disposed in onDetachedFromWindow.
     * After disposal, RxJava's CompositeDisposable disposes any newly added subscription at once.
     */
    CompositeDisposable disposables;
    /**
     * Poster width in pixels. It sizes the placeholder drawable and the resized image urls, and
     * stays 0 when the view is built from XML.
     */
    int width;
    /**
     * Cover readiness flag. It is set here, in BlurSubscriber and in RetryLoadCallback, and read
     * with brandLoaded and qrLoaded by notifyIfReady.
     */
    boolean imageLoaded;

    private LayoutHandler handler;
    private boolean qrLoaded;
    /**
     * Selects the still-image layout instead of the video player. It must be set before setup
     * runs, which is why the four-argument constructor assigns it first.
     */
    private boolean withoutVideo;
    private ImageView topImage;
    private boolean brandLoaded;
    private String emptyText = "";
    private String videoUrl = "";

    public PosterShareVideoLayout(Context context, int width, ShareRecordParent.ShareRecord shareRecord) {
        super(context);
        this.width = width;
        this.shareRecord = shareRecord;
        setup(context);
    }

    public PosterShareVideoLayout(Context context, int width, ShareRecordParent.ShareRecord shareRecord, boolean withoutVideo) {
        super(context);
        this.width = width;
        this.shareRecord = shareRecord;
        this.withoutVideo = withoutVideo;
        setup(context);
    }

    /**
     * Reads withoutVideo from index 0 of the CustomMusic styleable. shareRecord stays null and
     * width 0, so no content loads start.
     */
    public PosterShareVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomMusic);
            if (typedArray != null) {
                withoutVideo = typedArray.getBoolean(0, false);
                typedArray.recycle();
            }
        }
        setup(context);
    }

    /**
     * Disposing here cancels pending QR-code and blur work, so none of it sets bitmaps on a
     * detached view. It then makes the same Jzvd.releaseAllVideos() call as releaseVideo.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposables.dispose();
        // Drops a pending delayed start message, so the video is not started after the view has
        // detached.
        handler.removeCallbacksAndMessages(null);
        Jzvd.releaseAllVideos();
    }

    private void setup(Context context) {
        // Created before any load starts, because every readiness callback may reach
        // notifyIfReady, which posts to it.
        handler = new LayoutHandler(this);

        imageLoaded = false;
        qrLoaded = false;
        brandLoaded = false;
        Drawable drawable = new CenterBitmapDrawable(context);
        // The placeholder uses a 1.7 to 1 aspect ratio. For a width of 1020 the bounds are 1020 by
        // 600.
        drawable.setBounds(0, 0, width, (int) (width / 1.7f));

        if (!withoutVideo) {
            // With no record, the player is still set up, with an empty url.
            videoUrl = shareRecord != null ? shareRecord.getVideo() : "";
            LayoutInflater.from(context).inflate(R.layout.share_dialog_type_video, this);
            videoPlayer = findViewById(R.id.top_Video);
            // These are static fields, so the values apply to every Jzvd player in the process,
            // not only this one.
            Jzvd.FULLSCREEN_ORIENTATION = 0;
            Jzvd.NORMAL_ORIENTATION = 7;
            videoPlayer.resetProgressAndTime();
            videoPlayer.setUp(new JZDataSource(videoUrl), Jzvd.SCREEN_NORMAL);
            videoPlayer.posterImageView.setImageDrawable(drawable);
        } else {

            LayoutInflater.from(context).inflate(R.layout.share_dialog_type_without_video, this);
            topImage = findViewById(R.id.top_image);
            topImage.setImageDrawable(drawable);
        }

        // Must exist before generateQrCode below registers its subscription.
        disposables = new CompositeDisposable();
        userNameText = (TextView) findViewById(R.id.userName);
        toText = (TextView) findViewById(R.id.to);
        articleText = (TextView) findViewById(R.id.long_share);
        brandArticleText = (TextView) findViewById(R.id.share_smaller_font);
        brandLogo = (ImageView) findViewById(R.id.smallLabel);
        qrCodeView = (ImageView) findViewById(R.id.code);

        // The cover goes into the still image or into the player's poster view, depending on the
        // variant chosen above.
        if(withoutVideo){
            if (shareRecord != null && !TextUtils.isEmpty(shareRecord.getPic())) {
                loadImage(topImage, shareRecord.getPic());
            }
        }else{
            if (shareRecord != null && !TextUtils.isEmpty(shareRecord.getPic())) {
                loadImage(videoPlayer.posterImageView, shareRecord.getPic());
            }
        }

        if (shareRecord != null && !TextUtils.isEmpty(shareRecord.getQrCodeUrl())) {
            generateQrCode(shareRecord.getQrCodeUrl());
        }

        // Without a user name, toText is hidden and userNameText keeps its inflated text.
        if (shareRecord != null && !TextUtils.isEmpty(shareRecord.getUserName())) {
            userNameText.setText(shareRecord.getUserName());
        } else {
            toText.setVisibility(View.GONE);
        }
        if (shareRecord != null && !TextUtils.isEmpty(shareRecord.getArticle())) {
            articleText.setText(shareRecord.getArticle());
        }

        // The logo is requested even when the brand picture url is empty. Only onFinish sets
        // brandLoaded, so onStart has no effect on readiness.
        if (shareRecord != null) {
        ImageLoader.loadBitmapCallback(brandLogo, shareRecord.getBrandPic(), new ImageLoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                brandLoaded = true;
                notifyIfReady();
            }
        });
        }

        if (shareRecord != null && !TextUtils.isEmpty(shareRecord.getBrandArticle())) {
            brandArticleText.setText(shareRecord.getBrandArticle());
        }

    }

    // Continues only once the cover image, the brand logo and the QR code are all loaded.
    final void notifyIfReady() {
        if (!imageLoaded) {
            return;
        }
        if (!brandLoaded) {
            return;
        }
        if (!qrLoaded) {
            return;
        }
        // Each flag is set only by its own load, so a record without a picture or QR url never
        // reaches this point. Every call made after all three flags are set posts again. For
        // example, if the brand and QR have already loaded, the cover's onStart and onFinish each
        // post an event and schedule a start.
        EventBus.getDefault().post(new PlainEvent());
        // Message 0 is sent after a 100 ms delay, and LayoutHandler ignores its contents.
        handler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Holds the layout weakly, so a queued message does not keep a detached poster alive. The
     * message does nothing when the layout is gone or has no player, as in the still-image
     * variant.
     */
    public static class LayoutHandler extends Handler {
        WeakReference<PosterShareVideoLayout> layoutRef;

        public LayoutHandler(PosterShareVideoLayout reference) {
            layoutRef = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PosterShareVideoLayout layout = layoutRef.get();
            if (layout != null) {
                if (layout.videoPlayer != null) {
                    layout.videoPlayer.startVideo();
                }
            }
        }
    }

    /**
     * Releases every Jzvd player, not only this layout's one.
     */
    public void releaseVideo() {
        Jzvd.releaseAllVideos();
    }

    /**
     * Requests a copy resized to the view width. Both onStart and onFinish mark the cover as
     * loaded.
     */
    private void loadImage(ImageView view, String url) {
        String imageUrl = ImageUrlUtils.resizeToWidth(url, width);
        ImageLoader.loadBitmapCallback(view, imageUrl, new ImageLoadCallback() {
            @Override
            public void onStart() {
                imageLoaded = true;
                notifyIfReady();
            }

            @Override
            public void onFinish() {
                imageLoaded = true;
                notifyIfReady();
            }
        });
    }

    /**
     * Starts the blur path. PosterImageLoadCallback blurs the loaded bitmap, and on blur failure
     * BlurSubscriber reloads the original url with the same placeholder.
     */
    private void loadImageWithFailure(ImageView view, String url) {
        String imageUrl = ImageUrlUtils.resizeToWidth(url, width);
        ImageLoader.loadBitmapListener(view, imageUrl, R.mipmap.loading_failure_517_270, new PosterImageLoadCallback(this, view, url));
    }

    /**
     * Encodes the url into a 70 dp QR bitmap with the qr_code_logo image on the io scheduler, and
     * shows it on the main thread. qrLoaded is set only when a non-null bitmap arrives, so an
     * error leaves the poster short of ready.
     */
    private void generateQrCode(String url) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.qr_code_logo);
                Bitmap logoBitmap = drawable.getBitmap();
                if (logoBitmap != null) {
                    Bitmap bitmap = QrCodeEncoder.createLogoQrBitmap(url, ResourceUtils.dpToPx(70.0f), logoBitmap);
                    // On success only onNext is sent; no completion follows.
                    if (!e.isDisposed()) {
                        e.onNext(bitmap);
                    }
                } else {
                    if (!e.isDisposed()) {
                        e.onError(new NullPointerException());
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                if (bitmap != null) {
                    qrCodeView.setImageBitmap(bitmap);
                    qrLoaded = true;
                    notifyIfReady();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        disposables.add(disposable);
    }

}
