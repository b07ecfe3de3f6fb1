/*
 * Shows a bottom sheet with a two-sided gift poster, a share row, a save button and background
 * music whose icon spins. Callers fill the argument bundle through showPoster or
 * showGiftDetailPoster. setupData reads the bundle into fields and the poster layout once
 * bindViews has looked up the views and built the animators. Tapping the right-hand text or the
 * back arrow flips the card, and each flip toggles the saving flag. That flag decides whether
 * saving snapshots the poster's back view locally or goes through the temp-image presenter plus a
 * download, or through the image cache. Lifecycle callbacks pause, resume and release the player,
 * the downloader, the animators and the shared disposables.
 */
package com.ixtetia.oolagongyi.record.virtual;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.audioPlayer.control.CachingAudioPlayer;
import com.ixtetia.oolagongyi.comm.AppConstants;
import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.TempImageUrl;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.callback.InputCallback;
import com.ixtetia.oolagongyi.comm.callback.ItemActionCallback;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.FileDownloader;
import com.ixtetia.oolagongyi.comm.utils.FileUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUtils;
import com.ixtetia.oolagongyi.comm.utils.AppInstallUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.view.AlphaAnimHelper;
import com.ixtetia.oolagongyi.comm.view.FlipCardAnimator;
import com.ixtetia.oolagongyi.comm.view.RotateAnimHelper;
import com.ixtetia.oolagongyi.comm.view.ShareHorizontalScrollView;
import com.ixtetia.oolagongyi.comm.view.TextProgressBar;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.core.WeChatShareHelper;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.links.ShareResultListener;
import com.ixtetia.oolagongyi.mine.donation.DonationRecordsActivity;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.views.FlashOuter;
import com.ixtetia.oolagongyi.views.FlipGiftPosterLayout;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for its own share row, clicks, flip, fade and rotation callbacks, and as the
 * view that TempImagePresenter reports to.
 */
public class DetailPosterShareDialogFragment extends BaseBottomSheetDialogFragment
	implements ItemActionCallback, View.OnClickListener,
	FlipCardAnimator.OnFlipCardListener,
	AlphaAnimHelper.OnAlphaAnimListener, RotateAnimHelper.OnRotateAnimListener, TempImageContract.View2 {

	/**
	 * Bundle keys written by showPoster and showGiftDetailPoster and read back in setupData.
	 */
	public static String ORDER_ID_ARG = "TAG_ORDER_ID";
	public static String GIFT_ID_ARG = "TAG_GIFT_ID";
	public static String POSTER_IMAGE_URL_ARG = "TAG_POSTER_IMAGE_URL";

	private static String EXCHANGE_IMAGE_URL_ARG = "TAG_EXCHANGE_IMAGE_URL";
	public static String BACKGROUND_MUSIC_URL_ARG = "TAG_BACKGROUND_MUSIC_URL";
	public static String QR_CODE_URL_ARG = "TAG_QR_CODE_URL";
	public static String GIFT_TYPE_ARG = "TAG_GIFT_TYPE";

	private ConstraintLayout containerLayout;
	private TextView titleView;
	private ShareHorizontalScrollView bottomShareView;
	private FlashOuter rightTextView;
	private ImageView backTitleView;

	private TextView saveView;
	private TextProgressBar progressBar;
	private FlipGiftPosterLayout posterLayout;
	private TextView saveTipView;
	/**
	 * Optional outside observer, told after the fragment has done its own save or flip handling.
	 */
	private ShareOrSaveListener shareOrSaveListener;
	private io.reactivex.disposables.CompositeDisposable disposables;
	/**
	 * Kept in a field so onDestroyView and onDestroy can cancel a download that is still running;
	 * replaced on each granted save.
	 */
	private FileDownloader imageDownloader;
	/**
	 * Exchange image URLs from the arguments; null when the key was absent, in which case the
	 * non-temp save path makes no cache call.
	 */
	private List<String> imageUrls;

	// 动画
	private FlipCardAnimator posterFlipAnimator;
	private AlphaAnimHelper shareViewAnimator;
	private AlphaAnimHelper saveViewAnimator;
	private AlphaAnimHelper closeViewAnimator;
	private RotateAnimHelper musicRotateAnimator;

	// 音乐播放器
	private CachingAudioPlayer backgroundMusicPlayer;
	/**
	 * The user's music choice, toggled by the music icon; starts true and is set true again in
	 * bindViews. onResume and onStop only resume or pause audio while it is set.
	 */
	private boolean musicPlaying = true;
	private ImageView musicView;

	private TempImagePresenter posterPresenter;
	/**
	 * Time of the last music-icon click, whether or not it was accepted, used for the one-second
	 * debounce.
	 */
	private long lastMusicClickTime;

	/**
	 * Filled from getInt, so a missing key gives 0 rather than null.
	 */
	private Integer orderId;
	private Integer giftId;

	/**
	 * Last temp image from the presenter, with an absolute expiry stamped in onTempImageLoaded;
	 * reused while isTimeOut reports false.
	 */
	private TempImageUrl tempImageUrl;
	/**
	 * Gift type from the arguments; the value 2 selects the temp-image download path in
	 * savePoster.
	 */
	private int posterType;
	/**
	 * Toggled at every flip start, so it is false on the initial side and true after an odd number
	 * of flips; savePoster branches on it.
	 */
	private boolean saving = false;

	/**
	 * Starts true so the first onResume skips the direct playback call, since setupViews starts
	 * the rotation itself; it is set true again when the view or the fragment is destroyed.
	 */
	private boolean viewDetached = true;
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		posterPresenter = new TempImagePresenter();
		if (posterPresenter != null) {
			posterPresenter.attachView(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		viewDetached = true;
		if (posterPresenter != null) {
			posterPresenter.detachView();
		}
		// Disposing also nulls the container, so a later getSubscriber call would build a new one.
		disposeDisposable();

		// A second call after onDestroyView finds the fields already null and does nothing.
		releaseAnimators();

		FileDownloader downloader = imageDownloader;
		if (downloader != null) {
			downloader.cancel();
		}
		CachingAudioPlayer player = backgroundMusicPlayer;
		if (player != null) {
			// Fully releases the player here, whereas onDestroyView only stops it.
			player.destroy();
		}
		FlipGiftPosterLayout layout = this.posterLayout;
		if (layout != null) {
			layout.stopBanner();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseAnimators();
		viewDetached = true;
		FileDownloader downloader = this.imageDownloader;
		if (downloader != null) {
			downloader.cancel();
		}
		CachingAudioPlayer player = this.backgroundMusicPlayer;
		if (player != null) {
			// Only stopped; the player object stays in the field until onDestroy destroys it.
			player.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes audio that onStop paused, but only on a resume that follows an earlier one with
		// no view destruction in between.
		if (!viewDetached && musicPlaying) {
			this.onRotateStart(null);
		}
		viewDetached = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		setWrapContentHeight(containerLayout);
	}

	public void setonShareOrSaveClickListener(ShareOrSaveListener shareOrSaveListener) {
		this.shareOrSaveListener = shareOrSaveListener;
	}

    @Override
    public void onStop() {
        super.onStop();
        // Pauses audio when the dialog is no longer visible; onResume plays it again if music is
        // still switched on.
        if (musicPlaying) {
            this.onRotateEnd(null);
        }
    }

    @Override
	protected int getLayoutResId() {
		return R.layout.dialog_gift_detail_poster_share;
	}

	@Override
	protected void setupData() {
		// Needs arguments set through showPoster or showGiftDetailPoster, and posterLayout already
		// bound by bindViews.
		Bundle args = getArguments();
		orderId = args.getInt(ORDER_ID_ARG);
		giftId = args.getInt(GIFT_ID_ARG);
		posterType = args.getInt(GIFT_TYPE_ARG);
		imageUrls = args.getStringArrayList(EXCHANGE_IMAGE_URL_ARG);
		// Raw cast; the value came from getStringArrayList, so it is already an ArrayList or null.
		posterLayout.setBannerList((ArrayList) imageUrls);
		posterLayout.setBackImage(args.getString(POSTER_IMAGE_URL_ARG));
		posterLayout.setQrCode(args.getString(QR_CODE_URL_ARG));

		// Nickname and avatar are set only for a logged-in user with cached user info; otherwise
		// the layout keeps whatever it already shows.
		if(UserHelper.isLoggedIn()){
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			if (userInfo != null) {
				posterLayout.setName(userInfo.getNickname()).setHeaderImage(userInfo.getHeadImgUrl());
			}
		}
		// The player is only created here; no playback call is made in this method.
		backgroundMusicPlayer = new CachingAudioPlayer(args.getString(BACKGROUND_MUSIC_URL_ARG));
	}

	@Override
	public io.reactivex.disposables.CompositeDisposable getSubscriber() {
		return getOrCreateDisposable();
	}

	@Override
	protected void setupViews() {
		posterFlipAnimator.setOnFlipCardListener(this);
		shareViewAnimator.setOnAlphaAnimListener(this);
		saveViewAnimator.setOnAlphaAnimListener(this);
		closeViewAnimator.setOnAlphaAnimListener(this);
		musicRotateAnimator.setOnRotateAnimListener(this);
		musicRotateAnimator.startRotate();

		setInteractionEnabled(true);
		// Makes the 【爱心证书】 keyword in the tip clickable; a tap closes the sheet and then opens the
		// donation records screen.
		TextSpanUtils.clickKeywordsWithListener(saveTipView, ResourceUtils.getString(R.string.string_save_love_gift_photo_tip),
			ResourceUtils.getColor(R.color.color_EC6428), false, (v, text) -> {
                dismiss();
                DonationRecordsActivity.start(getContext());
            }, new String[]{"【爱心证书】"});
	}

	@Override
	public void onViewClick(View view) {

	}

	@Override
	public void onViewLongClick(View view) {

	}

	@Override
	public void onPositionSelect(int position) {
		// Sharing only proceeds once the back image is loaded; the shared bitmap is a snapshot of
		// the back view as it is drawn now.
		if (posterLayout.isImageLoaded()) {
			Bitmap bitmap = ImageUtils.drawViewToBitmap(posterLayout.getViewBack());

			// Any position outside 0 to 4 does nothing; QQ and QZone first check that the QQ app
			// is installed.
			switch (position) {
				case 0:
					// 微信朋友
					WeChatShareHelper.shareImage(getContext(), bitmap, 0);
					break;
				case 1:
					// 微信朋友圈
					WeChatShareHelper.shareImage(getContext(), bitmap, 1);
					break;
				case 2:
					// 微博
					shareToPlatform(SHARE_MEDIA.SINA, bitmap);
					break;
				case 3:
					// QQ
					if (AppInstallUtils.isQQInstalled()) {
						shareToPlatform(SHARE_MEDIA.QQ, bitmap);
					} else {
						ToastUtils.showShortToast("请先安装QQ");
					}
					break;
				case 4:
					// QQ空间
					if (AppInstallUtils.isQQInstalled()) {
						shareToPlatform(SHARE_MEDIA.QZONE, bitmap);
					} else {
						ToastUtils.showShortToast("请先安装QQ");
					}
					break;
				default:
					break;
			}
		} else {
			ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_poster_loading_tip));
		}
	}

	@Override
	protected void bindViews(View view) {
		containerLayout = view.findViewById(R.id.ll_container);
		titleView = view.findViewById(R.id.tv_title);
		bottomShareView = view.findViewById(R.id.ll_bottom_share);
		// Initialised right after lookup; its listener is attached later through
		// setInteractionEnabled.
		bottomShareView.init();
		rightTextView = view.findViewById(R.id.tv_right);
		backTitleView = view.findViewById(R.id.back_title);
		saveView = view.findViewById(R.id.tv_save);
		progressBar = view.findViewById(R.id.progressBar);
		// 设置进度条样式
        progressBar.setTextSize(18);
        progressBar.setTextType(Typeface.DEFAULT_BOLD);
		progressBar.setDefaultText("保存图片");
		progressBar.setPercentText("保存图片");
		progressBar.setFinishText("保存图片");
		posterLayout = view.findViewById(R.id.ll_flip_card);
		saveTipView = view.findViewById(R.id.tv_save_tip);

		// 动画
		posterFlipAnimator = new FlipCardAnimator(posterLayout.getViewFront(), posterLayout.getViewBack(), saveView,
			progressBar);
		shareViewAnimator = new AlphaAnimHelper(bottomShareView);
		saveViewAnimator = new AlphaAnimHelper(saveView);
		closeViewAnimator = new AlphaAnimHelper(rightTextView);

		musicView = view.findViewById(R.id.iv_music);
		// Each new view starts with music on and the icon in its selected state.
		musicPlaying = true;
		musicView.setSelected(true);
		musicView.setVisibility(View.VISIBLE);
		musicRotateAnimator = new RotateAnimHelper(musicView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_save:
				// The save work starts before the outside listener is told about it.
				savePoster();
				ShareOrSaveListener listener1 = shareOrSaveListener;
				if (listener1 != null) {
					listener1.onSaveClick();
				}
				break;
			case R.id.tv_right:
			// Both the right-hand text and the back arrow flip the card; onFlipStart then toggles
			// the saving state.
			case R.id.back_title:
				FlipCardAnimator animator = posterFlipAnimator;
				if (animator != null) {
					animator.flip();
				}
				ShareOrSaveListener listener = shareOrSaveListener;
				if (listener != null) {
					listener.onShareClick();
				}
				break;
			case R.id.iv_music:
				long time = System.currentTimeMillis();
				// Accepts a click only if more than 1000 ms have passed since the previous click,
				// accepted or not. For example, taps at T, T+500 and T+1200: T toggles, T+500 is
				// ignored and moves the mark, and T+1200 is ignored because T+500+1000 is not
				// below T+1200.
				if (lastMusicClickTime + 1000 < time) {
					musicPlaying = !musicPlaying;
					musicView.setSelected(musicPlaying);
					// Only the rotation animator is switched here; no player method is called
					// directly.
					if (!musicPlaying) {
						musicRotateAnimator.stopRotate();
					} else {
						musicRotateAnimator.startRotate();
					}
				}

				lastMusicClickTime = time;

				break;
			default:
				break;
		}
	}

	/**
	 * Disposes all subscriptions and drops the container, so getOrCreateDisposable builds a fresh
	 * one next time.
	 */
	protected void disposeDisposable() {
		if (this.disposables != null) {
			this.disposables.dispose();
			this.disposables = null;
		}
	}

	/**
	 * Lazily creates the container shared by the presenter and by ImageLoader.cacheImages.
	 */
	protected io.reactivex.disposables.CompositeDisposable getOrCreateDisposable() {
		if (this.disposables == null) {
			this.disposables = new io.reactivex.disposables.CompositeDisposable();
		}

		return this.disposables;
	}

	/**
	 * 权限申请
	 */
	private void savePosterFromUrl(String posterUrl) {
		PermissionRequest.of(this)
			.setPermissions(PermissionGroups.STORAGE_PERMISSIONS)
			.setRationale("访问相册权限说明", "用于帮助您保存礼物海报到本地相册")
			.setCallback(new DialogPermissionListener() {
				@Override
				public void onDenied() {
					TipDialogUtils.showPermissionDeniedDialog(getContext(), 5, null,
						null);
				}

				@Override
				public void onGranted() {
					File dir = new File(AppConstants.SAVE_IMAGE_DIR);
					// Stored in the field so the lifecycle callbacks can cancel it.
					imageDownloader = new FileDownloader(dir, System.currentTimeMillis() + ".jpg", posterUrl);
					imageDownloader.setListener(new FileDownloader.DownloadListener() {
						@Override
						public void onDownloadStart() {
							// While downloading, the progress bar takes the save button's place.
							progressBar.setVisibility(View.VISIBLE);
							saveView.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onDownloadError() {
							progressBar.setVisibility(View.INVISIBLE);
							saveView.setVisibility(View.VISIBLE);
							// Error and completion both reset the bar to 0 and its finish state,
							// so the next download starts from an empty bar.
							progressBar.setProgress(0);
							progressBar.setStateType(TextProgressBar.STATE_FINISH);
							ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_failure_tip));
						}

						@Override
						public void onDownloadProgress(int progress) {
							progressBar.setProgress(progress);
							progressBar.setStateType(TextProgressBar.STATE_PERCENT);
						}

						@Override
						public void onDownloadComplete(File file) {
							progressBar.setVisibility(View.INVISIBLE);
							saveView.setVisibility(View.VISIBLE);
							progressBar.setProgress(0);
							progressBar.setStateType(TextProgressBar.STATE_FINISH);
							ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_success_tip));

							// The media scan lets the gallery list the new file.
							FileUtils.broadcastMediaScan(file);
						}
					}).start();
				}
			}).request();
	}

	@Override
	public void onFlipStart() {
		// Clicks and share selection stay off for the whole flip; onFlipEnd turns them back on.
		setInteractionEnabled(false);
		// Each flip inverts the mode: false before the first flip becomes true, then false again
		// on the second.
		saving = !saving;

		showSavingState(saving);
	}

	@Override
	public void onFlipEnd(View view) {
		setInteractionEnabled(true);
	}

	@Override
	public void onAlphaAnimStart(View view) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAlphaAnimEnd(View view) {
		// Only views faded fully to zero alpha are hidden, so they stop taking touches;
		// onAlphaAnimStart makes a view visible again before it fades in.
		if (view.getAlpha() == 0.0f) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onRotateStart(View view) {
		// Called as a rotation callback and directly from onResume with a null view, which this
		// method does not use.
		CachingAudioPlayer player = backgroundMusicPlayer;
		if (player != null) {
			// The callback given to play hides the music icon and stops its rotation when the
			// player invokes it.
			player.play(mp -> {
				musicView.setVisibility(View.GONE);
				musicRotateAnimator.stopRotate();
			});
		}
	}

	@Override
	public void onRotateEnd(View view) {
		CachingAudioPlayer player = backgroundMusicPlayer;
		if (player != null) {
			player.pause();
		}
	}

	@Override
	public void onTempImageLoaded(TempImageUrl t) {
		saveView.setEnabled(true);
		// The button and the dialog are restored before the null check, so a null result still
		// leaves the screen usable.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
		if (t != null) {
			// Turns the relative timeout into an absolute time: a timeOut of 60000 fetched at time
			// T is stamped as T plus 60000.
			t.setTimeOutInterval(System.currentTimeMillis() + t.getTimeOut());
			tempImageUrl = t;
			// Continues the save the user asked for by downloading at once.
			savePosterFromUrl(tempImageUrl.getTempUrl());
		}
	}

	@Override
	public void onError(int errorCode, String errorInfo) {
		saveView.setEnabled(true);
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
		progressBar.setVisibility(View.INVISIBLE);
		saveView.setVisibility(View.VISIBLE);
		ToastUtils.showShortToast(errorInfo);
	}

	/**
	 * Puts every display value into the arguments before showing, so setupData can rebuild the
	 * poster from them.
	 */
	public void showPoster(AppCompatActivity activity, int orderId, int giftId, ArrayList<String> exchangeImageUrl,
	                  String posterImageUrl,
	                  String backgroundMusic, int type, String qrCodeUrl) {

		Bundle args = new Bundle();
		args.putInt(ORDER_ID_ARG, orderId);
		args.putInt(GIFT_ID_ARG, giftId);
		args.putStringArrayList(EXCHANGE_IMAGE_URL_ARG, exchangeImageUrl);
		args.putString(POSTER_IMAGE_URL_ARG, posterImageUrl);
		args.putString(BACKGROUND_MUSIC_URL_ARG, backgroundMusic);
		args.putInt(GIFT_TYPE_ARG, type);
		args.putString(QR_CODE_URL_ARG, qrCodeUrl);
		setArguments(args);
		super.showSafely(activity, "DetailPosterShareDialogFragment");
	}

	/**
	 * Like showPoster, but takes the gift id, poster, music and type from detail, which must not
	 * be null, and wraps the single exchange image in a one-element list.
	 */
	public void showGiftDetailPoster(AppCompatActivity activity, int orderId, String exchangeImageUrl, GiftDetail detail, String qrCode) {
		Bundle args = new Bundle();
		args.putInt(ORDER_ID_ARG, orderId);
		args.putInt(GIFT_ID_ARG, detail.getGiftId());
		final ArrayList<String> imageList = new ArrayList<>();
		imageList.add(exchangeImageUrl);
		args.putStringArrayList(EXCHANGE_IMAGE_URL_ARG, imageList);
		args.putString(POSTER_IMAGE_URL_ARG, detail.getPoster());
		args.putString(BACKGROUND_MUSIC_URL_ARG, detail.getBackgroundMusic());
		args.putInt(GIFT_TYPE_ARG, detail.getGiftType());
		args.putString(QR_CODE_URL_ARG, qrCode);
		setArguments(args);
		super.showSafely(activity, "DetailPosterShareDialogFragment");
	}

	/**
	 * 设置分享和点击事件可用性
	 */
	private void setInteractionEnabled(boolean enabled) {
		if (enabled) {
			bottomShareView.setOnNewBottomShareListener(this);
			saveView.setEnabled(true);
			saveView.setOnClickListener(this);
			rightTextView.setOnClickListener(this);
			backTitleView.setOnClickListener(this);
			musicView.setOnClickListener(this);
		} else {
			bottomShareView.setOnNewBottomShareListener(null);
			saveView.setEnabled(false);
			saveView.setOnClickListener(null);
			rightTextView.setOnClickListener(null);
			backTitleView.setOnClickListener(null);
			musicView.setOnClickListener(null);
		}
	}

	/**
	 * 显示保存或分享图片
	 */
	private void showSavingState(boolean showSaving) {
		if (!showSaving) {
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setText("分享爱心");
			rightTextView.startShimmer();
			backTitleView.setVisibility(View.INVISIBLE);
			saveViewAnimator.fadeIn();
			closeViewAnimator.fadeIn();
			shareViewAnimator.fadeOut();
			progressBar.setAlpha(1.0f);
			// A download still in progress keeps the save button hidden while the progress bar
			// shows.
			if (progressBar.getVisibility() != View.VISIBLE) {
				saveView.setVisibility(View.VISIBLE);
			} else {
				saveView.setVisibility(View.INVISIBLE);
			}
		} else {
			rightTextView.setVisibility(View.INVISIBLE);
			rightTextView.stopShimmer();
			backTitleView.setVisibility(View.VISIBLE);
			saveViewAnimator.fadeOut();
			closeViewAnimator.fadeOut();
			shareViewAnimator.fadeIn();
			saveView.setVisibility(View.VISIBLE);
			// Hidden by alpha only, so a running download keeps updating the bar unseen.
			progressBar.setAlpha(0.0f);
		}
	}

	/**
	 * 清理动画
	 */
	private void releaseAnimators() {
		if (posterFlipAnimator != null) {
			posterFlipAnimator.cancelAnimations();
			posterFlipAnimator = null;
		}

		if (shareViewAnimator != null) {
			shareViewAnimator.cancelAnimations();
			shareViewAnimator = null;
		}

		if (saveViewAnimator != null) {
			saveViewAnimator.cancelAnimations();
			saveViewAnimator = null;
		}

		if (closeViewAnimator != null) {
			closeViewAnimator.cancelAnimations();
			closeViewAnimator = null;
		}

		if (musicRotateAnimator != null) {
			musicRotateAnimator.stopRotate();
			musicRotateAnimator = null;
		}
	}

	private void savePoster() {
		// Disabled up front to block repeat taps; each branch re-enables it when its work ends,
		// and the temp-image request does so in onTempImageLoaded or onError.
		saveView.setEnabled(false);

		// In saving mode the poster's back view is written straight to a JPG at scale 1.0f, with
		// no network call.
		if (saving) {
			if (posterLayout.isImageLoaded()) {
				File imageFile = ImageUtils.saveViewAsJpg(posterLayout.getViewBack(), 1.0f);

				if (imageFile != null) {
					ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_success_tip));
					FileUtils.broadcastMediaScan(imageFile);
				} else {
					ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_failure_tip));
				}
			} else {
				ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_poster_loading_tip));
			}
			saveView.setEnabled(true);
		} else {
			// Type 2 needs a server-issued temp URL. One still valid by isTimeOut is downloaded
			// directly; otherwise a non-cancelable loading dialog shows while the presenter
			// fetches a new one.
			if (posterType == 2) {
				if (tempImageUrl != null && !tempImageUrl.isTimeOut()) {
					saveView.setEnabled(true);
					savePosterFromUrl(tempImageUrl.getTempUrl());
				} else {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(getContext());
					}
					loadingDialog.setNonCancelable().show();
					if (posterPresenter != null) {
						posterPresenter.requestTempImage(orderId, giftId);
					}
				}
			} else {
				// Other types pass the exchange URLs to ImageLoader.cacheImages; submit and reset
				// report success or failure and re-enable the button.
				if (imageUrls != null) {
					ImageLoader.cacheImages(getContext(), imageUrls, new InputCallback() {
						@Override
						public void submit(String item) {
							saveView.setEnabled(true);
							ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_success_tip));
						}

						@Override
						public void reset() {
							saveView.setEnabled(true);
							ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_failure_tip));
						}
					}, getOrCreateDisposable());
				}
			}
		}
	}

	private void shareToPlatform(SHARE_MEDIA type, Bitmap bitmap) {
		// QQ and QZone sharing first marks permission as granted in the Tencent SDK.
		if (type == SHARE_MEDIA.QQ || type == SHARE_MEDIA.QZONE) {
			Tencent.setIsPermissionGranted(true);
		}

		// A null bitmap shares nothing; otherwise the image also serves as its own thumbnail.
		if (bitmap != null) {
			UMImage image = new UMImage(getContext(), bitmap);
			image.setThumb(image);
			new ShareAction(getActivity())
				.setPlatform(type)
				.withMedia(image)
				.setCallback(new ShareResultListener())
				.share();
		}
	}

	/**
	 * Lets the host react to the save button and the flip controls; both calls come after the
	 * fragment's own handling.
	 */
	public interface ShareOrSaveListener {
		void onSaveClick();

		void onShareClick();
	}
}
