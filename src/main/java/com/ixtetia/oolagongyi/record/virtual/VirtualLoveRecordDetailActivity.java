/*
 * Shows one virtual love record and lets the user save its picture. initData or onNewIntent reads
 * the order id and asks the presenter for the record, and onRecordLoaded fills in the image,
 * description, order number and time. Saving depends on gift type: either the presenter fetches
 * and downloads a temporary image, or the first card picture is copied into the save folder.
 * During a download, download_progressBar takes the save button's place. orderRecord, orderType
 * and expireTimeMillis are set while loading and read later by the click handlers, so they hold
 * their defaults until a record arrives.
 */
package com.ixtetia.oolagongyi.record.virtual;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.AppConstants;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.TempImageUrl;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CardPic;
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProtectedAttachment;
import com.ixtetia.oolagongyi.comm.callback.InputCallback;
import com.ixtetia.oolagongyi.comm.callback.PageCallback;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.FileUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.RoundProgressBar;
import com.ixtetia.oolagongyi.comm.view.TextProgressBar;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import java.io.File;
import java.util.List;

/**
 * 虚拟爱心记录详情
 */
@Deprecated
public class VirtualLoveRecordDetailActivity extends BaseMvpActivity<VirtualRecordPresenter>
        implements VirtualLoveRecordContract.View2 {

    /**
     * initData does nothing when EXTRA_ORDER_ID is absent, and EXTRA_ORDER_TYPE defaults to -1.
     */
    public static final String EXTRA_ORDER_ID = "o_id";
    public static final String EXTRA_ORDER_TYPE = "o_type";
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.tv_describe)
    TextView mTvDescribe;
    @BindView(R.id.tv_order_id)
    TextView mTvId;
    @BindView(R.id.tv_order_time)
    TextView mTvTime;
    @BindView(R.id.progressBar)
    RoundProgressBar mProgressBar;
    @BindView(R.id.v_transparent)
    View mTransparent;
    @BindView(R.id.download_progressBar)
    TextProgressBar download_progressBar;
    @BindView(R.id.space)
    Space space;

    /**
     * Display width of the main image. It is set in initPresenterData and passed to
     * resizeToWidthIfNeeded when a record loads.
     */
    int imageWidth;

    private OrderRecordDetail orderRecord;
    /**
     * Kept as a field so the scan callbacks can reach it and onDestroy can disconnect it.
     */
    MediaScannerConnection mediaScanner;
    /**
     * Absolute time at which the protected attachment expires, computed as now plus its effective
     * time in onRecordLoaded. It stays 0 if the gift has no protected attachment.
     */
    long expireTimeMillis = 0L;
    /**
     * Gift type taken from the intent, -1 when absent; it is formatted into the certificate URL.
     */
    int orderType;

    @Override
    public VirtualRecordPresenter createPresenter() {
        return new VirtualRecordPresenter();
    }

    /**
     * Starts without extras, so initData returns early and no record is requested.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VirtualLoveRecordDetailActivity.class));
    }

    public static void startWithType(Context context, int orderId, int giftType) {
        Intent intent = new Intent(context, VirtualLoveRecordDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_TYPE, giftType);
        context.startActivity(intent);
    }

    /**
     * Uses 3 as the gift type.
     */
    public static void startWithId(Context context, int orderId) {
        startWithType(context, orderId, 3);
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Ignores the code and message. Every error, including the invalid-id case from initData
        // and onNewIntent, shows the network-error state, from which onRetry requests the record
        // again.
        showState(STATE_NET_ERROR, "");
    }

    /**
     * Uses the latest intent's order id (0 if absent) and orderType, which is -1 when the type
     * extra was not supplied.
     */
    private void ensureBlockDialog() {
        WebViewActivity.startWithTitle(this, String.format(
                UrlBuilder.loveCertificateUrl(), getIntent().getIntExtra(EXTRA_ORDER_ID, 0), orderType
        ), ResourceUtils.getString(R.string.love_certificate), false);
    }

    private void openGiftDetail() {
        // Passes -1 as the gift id when no record or gift detail has loaded yet.
        LoveGoodsDetailActivity.startWithId(
                this, orderRecord != null && orderRecord.getGiftDetail() != null ?
                        orderRecord.getGiftDetail().getGiftId() : -1
        );
    }

    private void saveImageToGallery() {
        // Storage permission must be granted first. Denial only shows the explanation dialog and
        // leaves the save button enabled.
        PermissionRequest.of(this).setPermissions(PermissionGroups.STORAGE_PERMISSIONS).setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                // There is nothing to save until onRecordLoaded has stored a record.
                if (orderRecord == null) {
                    return;
                }
                // Stays disabled until a save finishes, so repeated taps do not start parallel
                // saves. The card-picture callbacks below, onSaveFailed and onImageSaved each
                // enable it again.
                mTvSave.setEnabled(false);
                GiftDetail giftDetail = orderRecord.getGiftDetail();
                // A nonzero giftType implies giftDetail is non-null, which the branches below rely
                // on when they dereference it.
                int giftType = giftDetail != null ? giftDetail.getGiftType() : 0;

                if (giftType == 2) {
                    if (0L > expireTimeMillis) {
                        getPresenter().loadImage(giftDetail.getTempAccessUrl());
                    } else {
                        // Asks for a fresh temporary URL using the intent's order id (0 if
                        // absent). The answer returns through onTempImageUrl, which hands it to
                        // the presenter's loadImage.
                        getPresenter().requestImage(
                                VirtualLoveRecordDetailActivity.this
                                        .getIntent().getIntExtra(EXTRA_ORDER_ID, 0),
                                giftDetail.getGiftId()
                        );
                    }
                } else if (giftType == 3) {
                    List<CardPic> cardPics = giftDetail.getCardPics();
                    // Only the first card picture is saved; the URL is null when the list is
                    // missing or empty.
                    String imageUrl = cardPics != null && cardPics.size() > 0
                            ? cardPics.get(0).getCardPicUrl() : null;
                    ImageLoader.fetchImagePath(activity, imageUrl, new InputCallback() {
                        @Override
                        public void submit(String path) {
                            mTvSave.setEnabled(true);
                            File file = new File(path);
                            // Names the copy after the current time in milliseconds, so successive
                            // saves get distinct names unless two fall in the same millisecond.
                            File out = new File(new File(AppConstants.SAVE_IMAGE_DIR), System.currentTimeMillis() + ".jpg");
                            if (FileUtils.copyFile(file, out)) {
                                ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_success_tip));
                                FileUtils.broadcastMediaScan(out);
                            } else {
                                ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_failure_tip));
                            }
                        }

                        @Override
                        public void reset() {
                            mTvSave.setEnabled(true);
                            ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_failure_tip));
                        }
                    }, getDisposables());
                }
            }

            @Override
            public void onDenied() {
                TipDialogUtils.showPermissionDeniedDialog(VirtualLoveRecordDetailActivity.this, 0, null, null);
            }
        }).request();
    }


    @Override
    public void initListener() {
    }

    @Override
    public void initPresenterData() {
        showTitleRightButton();
        // The share action reads orderRecord at click time, so before a record loads it passes
        // null to the dialog.
        titleBar.setRightIcon(R.mipmap.project_details_share)
                .setRightClickListener(view -> BaseBottomSheetDialogFragment.<RecordPosterShareDialogFragment>createFragment(RecordPosterShareDialogFragment.class)
                        .showWithArgs(VirtualLoveRecordDetailActivity.this, "share", orderRecord));
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // The image is 487/750 of the screen width, and its height keeps the screen's aspect
        // ratio. On a 1080x1920 screen, scaledWidth is 701.28, giving width 701 and height
        // 701.28*1920/1080 = 1246.
        float scaledWidth = 487f * screenWidth / 750f;
        imageWidth = (int) scaledWidth;
        imageView.getLayoutParams().width = imageWidth;
        imageView.getLayoutParams().height = (int) (scaledWidth * screenHeight * 1f / screenWidth * 1f);

        // Waits for the first layout so the save button has a real size, then gives
        // download_progressBar the same size so the two can swap places. The listener removes
        // itself, so this runs only once.
        mTvSave.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) download_progressBar.getLayoutParams();
                layoutParams.height = mTvSave.getHeight();
                layoutParams.width = mTvSave.getWidth();
                download_progressBar.setLayoutParams(layoutParams);
                mTvSave.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() == null) {
            return;
        }

        if (!getIntent().hasExtra(EXTRA_ORDER_ID)) {
            return;
        }

        int orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
        // Stored for the certificate link; onNewIntent may replace it later.
        orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, -1);

        // The extra was shown to be present above, so -1 here means the extra itself held -1.
        if (orderId != -1) {
            getPresenter().requestOrder(orderId);
        } else {
            onError(VirtualLoveRecordContract.Presenter.ERROR_CODE_INVALID_ID, "");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_virtual_love_record_detail;
    }

    @Override
    public String getTitleText() {
        return "记录详情";
    }

    @Override
    protected void onRetry() {
        // Reads the latest intent, which onNewIntent replaces, so a retry requests the order id
        // shown last.
        int orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
        if (orderId != -1) {
            getPresenter().requestOrder(orderId);
        }
    }

    @Override
    public void onFailed(int what, String msg) {
    }

    @Override
    public void onTempImageUrl(TempImageUrl tempImageUrl) {
        // The same presenter call the save path makes when it reuses the stored temporary URL.
        getPresenter().loadImage(tempImageUrl.getTempUrl());
    }

    @Override
    public void onRecordLoaded(OrderRecordDetail orderRecord) {
        endLoading();
        this.orderRecord = orderRecord;

        GiftDetail giftDetail = orderRecord.getGiftDetail();
        int giftType = 0;
        String imageUrl = null, imageBackupUrl = null;
        if (giftDetail != null) {
            giftType = giftDetail.getGiftType();
            imageBackupUrl = giftDetail.getCompressedPicUrl();
            ProtectedAttachment protectedAttachment = giftDetail.getProtectedAttachment();
            if (protectedAttachment != null) {
                // Turns the relative validity period into a deadline measured from now. For
                // example, an effective time of 600000 ms sets the deadline ten minutes ahead.
                expireTimeMillis = System.currentTimeMillis()
                        + protectedAttachment.getEffectiveTimeMillis();
            }
        }

        // Type 2 shows the compressed picture and type 3 shows the first card picture, both
        // resized to imageWidth. Any other type leaves imageUrl null.
        if (giftType == 2) {
            imageUrl = ImageUrlUtils.resizeToWidthIfNeeded(imageBackupUrl, imageWidth);
        } else if (giftType == 3) {
            List<CardPic> cardPics = giftDetail.getCardPics();
            if (cardPics != null && cardPics.size() > 0) {
                imageUrl = ImageUrlUtils.resizeToWidthIfNeeded(cardPics.get(0).getCardPicUrl(), imageWidth);
            }
        }
        // Falls back to the unresized compressed picture when the chosen URL is empty, for example
        // a type-3 gift without card pictures.
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage(imageUrl);
        } else if (!TextUtils.isEmpty(imageBackupUrl)) {
            loadImage(imageBackupUrl);
        }

        int screenHeight = ScreenUtils.getScreenHeight();
        mTvDescribe.setText(String.format(getResources().getString(R.string.string_virtual_love_record_use_bean), orderRecord.getTotalPoint()));
        if (!TextUtils.isEmpty(orderRecord.getOrderNo())) {
            mTvId.setText(String.format(getResources().getString(R.string.string_virtual_love_record_id), orderRecord.getOrderNo()));
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so neighbouring views keep their
            // positions.
            mTvId.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(orderRecord.getCreateAt())) {
            mTvTime.setText(String.format(getResources().getString(R.string.string_virtual_love_record_time), orderRecord.getCreateAt()));
        } else {
            mTvTime.setVisibility(View.INVISIBLE);
        }

        // Reads the Space's current on-screen position to measure how much room is left below it.
        int[] location = new int[2];
        space.getLocationOnScreen(location);
        // 当底部剩余空间大于50像素时修改标签位置
        if (screenHeight - location[1] > 50) {
            // The local variable space shadows the field: it is the remaining room minus 20dp and
            // 30dp. With screen height 1920, the Space at y 1500 and density 3, this is 420 - 60 -
            // 90 = 270, so the top margin becomes 270 + 45 = 315 px. If the result is 0 or less,
            // the margin is just 15dp.
            int space = (screenHeight - location[1]) - ScreenUtils.dpToPx(20) - ScreenUtils.dpToPx(30);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvDescribe.getLayoutParams();
            if (space > 0) {
               layoutParams.topMargin = space + ScreenUtils.dpToPx(15);
            } else {
                layoutParams.topMargin = ScreenUtils.dpToPx(15);
            }
            mTvDescribe.setLayoutParams(layoutParams);
        }
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        // Returns the same container that the card-picture fetch in saveImageToGallery uses, so
        // presenter subscriptions and that fetch share one set of disposables.
        return getDisposables();
    }

    @Override
    public void onDownloadProgress(int precent) {
        download_progressBar.setProgress(precent);
        // Switches the bar to its percentage display on every update; onSaveFailed and
        // onImageSaved set it back to the finished state.
        download_progressBar.setStateType(TextProgressBar.STATE_PERCENT);
    }

    @Override
    public void onSaving() {
        // The progress bar takes the save button's place; it was sized to match the button in
        // initPresenterData.
        download_progressBar.setVisibility(View.VISIBLE);
        mTvSave.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveFailed() {
        download_progressBar.setVisibility(View.INVISIBLE);
        mTvSave.setVisibility(View.VISIBLE);
        // Resets progress so the next save starts from zero.
        download_progressBar.setProgress(0);
        download_progressBar.setStateType(TextProgressBar.STATE_FINISH);
        ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_failure_tip));
        mTvSave.setText(ResourceUtils.getString(R.string.string_save_picture_click_tip));
        mTvSave.setEnabled(true);
    }

    @Override
    public void onImageSaved(File file, String url) {
        if (file.exists()) {
            download_progressBar.setVisibility(View.INVISIBLE);
            mTvSave.setVisibility(View.VISIBLE);
            download_progressBar.setProgress(0);
            download_progressBar.setStateType(TextProgressBar.STATE_FINISH);
            try {
                // On API 19 and later, the file is broadcast for scanning and also scanned through
                // a MediaScannerConnection. Older versions broadcast ACTION_MEDIA_MOUNTED for the
                // whole external storage root.
                if (Build.VERSION.SDK_INT >= 19) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);
                    mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                            // The success toast appears as soon as the scanner connects, not when
                            // the scan finishes.
                            mediaScanner.scanFile(file.getAbsolutePath(), "image/jpeg");
                            ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_success_tip));
                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // Disconnects after the single file is scanned; onDestroy also
                            // disconnects if the activity closes first.
                            mediaScanner.disconnect();
                        }
                    });
                    mediaScanner.connect();
                } else {
                    AppHolder.getApplication().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }
                mTvSave.setText(ResourceUtils.getString(R.string.string_save_picture_click_tip));
            } catch (Exception e) {
                // Any exception while starting the scan shows the failure toast, even though the
                // file has already been written.
                e.printStackTrace();
                ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_failure_tip));
                mTvSave.setText(ResourceUtils.getString(R.string.string_save_picture_click_tip));
            }
            mTvSave.setEnabled(true);
        }
    }

    private void loadImage(String imageUrl) {
        // Both start and end hide the spinner and the overlay. The null checks cover callbacks
        // that run after unbind has set these fields to null.
        ImageLoader.loadWithCallback(imageView, imageUrl, R.mipmap.loading_failure_640_360, new PageCallback() {

            @Override
            public void onLoadStart() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                if (mTransparent != null) {
                    mTransparent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadEnd() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                if (mTransparent != null) {
                    mTransparent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.infoTagged("TAG", "进度" + progress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(progress);
                }
            }
        });
    }


    @OnClick({R.id.rl_certificate, R.id.tv_save, R.id.tv_open_detail})
    public void onClick(View view) {
        // The view binding wires all three clickable views to this method, and each id maps to one
        // action.
        switch (view.getId()) {
            case R.id.rl_certificate:
                ensureBlockDialog();
                break;
            case R.id.tv_save:
                saveImageToGallery();
                break;
            case R.id.tv_open_detail:
                openGiftDetail();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects a scanner still waiting for onScanCompleted, so the connection does not
        // outlive the activity.
        if (mediaScanner != null) {
            mediaScanner.disconnect();
            mediaScanner = null;
        }
        getPresenter().release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent replaces the launching one, so the certificate, image request and retry
        // use its order id and type.
        setIntent(intent);
        orderType = intent.getIntExtra(EXTRA_ORDER_TYPE, -1);
        int orderId = intent.getIntExtra(EXTRA_ORDER_ID, -1);
        // Unlike initData, a missing id extra reads as -1 here and shows the error state instead
        // of returning silently.
        if (orderId != -1) {
            showLoadingLayout();
            getPresenter().requestOrder(orderId);
        } else {
            onError(VirtualLoveRecordContract.Presenter.ERROR_CODE_INVALID_ID, "");
        }
    }
}
