/*
 * Shows a bottom-sheet poster for an order record, lets the user share a snapshot of it to one of
 * five platforms, and saves the poster as a JPG. The poster combines a background image, the
 * user's nickname and avatar, and an optional QR code. bindViews reads the record from the
 * arguments, builds the QR code and sizes the poster. setupData loads the images and tracks the
 * avatar load in imageLoaded. onPositionSelect captures posterCardView into posterBitmap once and
 * sends that bitmap to the chosen platform, while onStart sets the sheet's peek height after
 * layout.
 */
package com.ixtetia.oolagongyi.record.virtual;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail;
import com.ixtetia.oolagongyi.comm.callback.ItemActionCallback;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.AppInstallUtils;
import com.ixtetia.oolagongyi.comm.utils.FileUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoadCallback;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.ShareHorizontalScrollView;
import com.ixtetia.oolagongyi.comm.view.TrapezoidView;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.core.WeChatShareHelper;
import com.ixtetia.oolagongyi.frame.DexterCompat;
import com.ixtetia.oolagongyi.frame.permission.MultiPermissionResultListener;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.karumi.dexter.MultiplePermissionsReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.qrcode.QrCodeEncoder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;

@Deprecated
public class RecordPosterShareDialogFragment extends BaseBottomSheetDialogFragment implements
    ItemActionCallback,
    View.OnClickListener {

	/**
	 * bindViews looks up the record only under this key, but showWithArgs stores it under whatever
	 * key it is given, so callers must pass this constant.
	 */
	public static final String SHARE_KEY = "share";

	private ConstraintLayout containerLayout;
	private ShareHorizontalScrollView shareScrollView;
	private ImageView posterBackView;
	private TrapezoidView nameView;
	private CircleImageView headerImage;
	private TextView saveTextView;
	ImageView qrCodeView;
	private CardView posterCardView;

	OrderRecordDetail orderRecord;

	/**
	 * Pixel width of the poster image, set in bindViews to 359/750 of the screen width.
	 */
	float posterWidth;
	/**
	 * Becomes false when the avatar load starts and true when it finishes; for a logged-in user,
	 * onPositionSelect won't capture the poster until it is true.
	 */
	boolean imageLoaded = false;
	/**
	 * Captured lazily on the first share and reused afterwards, so later changes to the card don't
	 * reach shared images.
	 */
	Bitmap posterBitmap;

	/**
	 * Every ShareAction in shareBitmap uses this one listener; only errors and successful results
	 * show a toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onError(SHARE_MEDIA media, Throwable throwable) {
			ToastUtils.showShortToast("失败" + throwable.getMessage());
		}

		@Override
		public void onResult(SHARE_MEDIA arg0) {
			ToastUtils.showShortToast("分享成功");
		}

		@Override
		public void onStart(SHARE_MEDIA arg0) {
		}

		@Override
		public void onCancel(SHARE_MEDIA arg0) {
		}

	};

	/**
	 * A null record gives null, which bindViews treats like an empty URL and hides the QR view.
	 */
	private String buildQrContent(OrderRecordDetail order) {
		return order == null ? null : buildQrUrl(order.getToUrl(),
				order.getChannelCode(),
				order.isHaveQrCode());
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_record_poster_share;
	}

	@Override
	protected void setupData() {
		if (orderRecord != null) {
			String imageUrl = ImageUrlUtils.resizeToWidthMd(orderRecord.getPoster(), 750);
			ImageLoader.loadImage(posterBackView, imageUrl, R.mipmap.loading_failure_640_360);
		}
		// Guests keep the layout's default name and avatar, and imageLoaded stays false;
		// onPositionSelect still lets guests share because it also checks the login state.
		if (UserHelper.isLoggedIn()) {
			UserManager userManager = UserManager.getInstance();
			nameView.setText(userManager.getUserInfo().getNickname());
			ImageLoader.loadBitmapCallbackSized(headerImage,
					userManager.getUserInfo().getHeadImgUrl(),
					R.mipmap.personal_portrait_default,
					new ImageLoadCallback() {
						@Override
						public void onStart() {
							imageLoaded = false;
						}

						@Override
						public void onFinish() {
							imageLoaded = true;
						}
					});
		}
	}

	@Override
	protected void setupViews() {
		shareScrollView.setOnNewBottomShareListener(this);
		saveTextView.setOnClickListener(this);
	}

	@Override
	public void onPositionSelect(int position) {
		// The poster is captured only once the avatar load has finished (or no avatar is loaded),
		// so the snapshot includes the avatar; after that the cached bitmap is reused for every platform.
		if (posterBitmap == null) {
			if (imageLoaded || !UserHelper.isLoggedIn()) {
				ensurePosterBitmap();
			} else {
				ToastUtils.showShortToast("海报加载失败，请稍后重试");
				return;
			}
		}
		// Positions 0 and 1 pass the position number as the last argument to WeChatShareHelper,
		// positions 2–4 go through shareBitmap, and any other position does nothing.
		switch (position) {
			case 0: {
				WeChatShareHelper.shareImage(getContext(), posterBitmap, 0);
				break;
			}
			case 1: {
				WeChatShareHelper.shareImage(getContext(), posterBitmap, 1);
				break;
			}
			case 2: {
				shareBitmap(SHARE_MEDIA.SINA, posterBitmap);
				break;
			}
			case 3: {
				// Both QQ and QZONE need the QQ app; without it only a toast appears.
				if (AppInstallUtils.isQQInstalled()) {
					shareBitmap(SHARE_MEDIA.QQ, posterBitmap);
				} else {
					ToastUtils.showShortToast("请先安装QQ");
				}
				break;
			}
			case 4: {
				if (AppInstallUtils.isQQInstalled()) {
					shareBitmap(SHARE_MEDIA.QZONE, posterBitmap);
				} else {
					ToastUtils.showShortToast("请先安装QQ");
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Asks for storage read and write permission first. The share runs only when all permissions
	 * are granted and the bitmap is non-null; otherwise nothing happens, and a permanent denial
	 * shows the permission-denied dialog.
	 */
	private void shareBitmap(final SHARE_MEDIA media, final Bitmap bitmap) {
		DexterCompat.requestPermissions(getActivity())
				.withPermissions(
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.build(new MultiPermissionResultListener() {
					@Override
					public void handleReport(MultiplePermissionsReport report) {
						if (report.areAllPermissionsGranted()) {
							if (bitmap != null) {
								UMImage image = new UMImage(getContext(),
										bitmap);
								// The image is also used as its own thumbnail.
								image.setThumb(image);
								new ShareAction(getActivity())
										.setPlatform(media)
										.withMedia(image)
										.setCallback(shareListener).share();
							}
						}
					}

					@Override
					public void handlePermanentDenial(MultiplePermissionsReport report) {
						TipDialogUtils.showPermissionDeniedDialog(getContext(), 0, null, null);
					}
				})
				.check();
	}

	@Override
	public void onViewClick(View view) {

	}

	@Override
	public void onViewLongClick(View view) {
		// ignore
	}

	@Override
	protected void bindViews(View contentView) {
		// With no arguments or no SHARE_KEY entry, orderRecord stays null, so the QR code is
		// hidden and setupData skips loading the poster background.
		Bundle arguments = getArguments();
		if (arguments != null) {
			if (arguments.containsKey(SHARE_KEY)) {
				orderRecord = (OrderRecordDetail) arguments.getSerializable(SHARE_KEY);
			}
		}
		containerLayout = contentView.findViewById(R.id.ll_container);
		posterCardView = contentView.findViewById(R.id.ll_poster_card_back);
		posterCardView.setRadius(0);
		shareScrollView = contentView.findViewById(R.id.ll_bottom_share);

		posterBackView = contentView.findViewById(R.id.iv_poster_back);
		nameView = contentView.findViewById(R.id.tv_name);
		headerImage = contentView.findViewById(R.id.iv_header);
		saveTextView = contentView.findViewById(R.id.tv_save);
		qrCodeView = contentView.findViewById(R.id.iv_qrcode);

		String qrContent = buildQrContent(orderRecord);
		if (TextUtils.isEmpty(qrContent)) {
			qrCodeView.setVisibility(View.GONE);
		} else {
			qrCodeView.setVisibility(View.VISIBLE);
			// The logo resource is used as a bitmap placed in the QR code, which is generated with
			// 40dp converted to pixels.
			Drawable tempDrawable = ResourceUtils.getDrawable(R.mipmap.qr_code_logo);
			Bitmap centerBmp = ((BitmapDrawable) tempDrawable).getBitmap();
			qrCodeView.setImageBitmap(QrCodeEncoder.createLogoQrBitmap(qrContent,
					ResourceUtils.dpToPx(40F),
					centerBmp));
		}
		// scale the poster to the screen width, keeping its 359:639 aspect ratio
		posterWidth = 1f * ScreenUtils.getScreenWidth() * 359 / 750;
		ConstraintLayout.LayoutParams layoutParams =
				(ConstraintLayout.LayoutParams) posterBackView.getLayoutParams();
		layoutParams.width = (int) posterWidth;
		// Height uses the unrounded width. For example, a 1080px screen gives posterWidth
		// 1080*359/750 = 516.96, so the width is 516 and the height is 639*516.96/359 = 920.16,
		// truncated to 920.
		layoutParams.height = (int) (639f * posterWidth / 359);
		posterBackView.setLayoutParams(layoutParams);
	}

	/**
	 * Does nothing once a bitmap exists; the capture covers the whole card, including the avatar,
	 * name and QR code.
	 */
	public void ensurePosterBitmap() {
		if (posterBitmap == null) {
			posterBitmap = ImageUtils.drawViewToBitmap(posterCardView);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_save) {
			// The button is disabled and shows a saving label while the save runs; both are
			// restored before onClick returns, whether the save succeeds or fails.
			saveTextView.setEnabled(false);
			saveTextView.setText(ResourceUtils.getString(R.string.string_save_picture_ing_tip));
			File file =
					ImageUtils.saveViewAsJpg(posterCardView, 1f);
			// A null file means the save failed; only a successful file is broadcast for a media
			// scan so that it shows up in the gallery.
			if (file != null) {
				ToastUtils.showShortToast(
						ResourceUtils.getString(R.string.string_save_picture_success_tip));
				FileUtils.broadcastMediaScan(file);
			} else {
				ToastUtils.showShortToast(
						ResourceUtils.getString(R.string.string_save_picture_failure_tip));
			}

			saveTextView.setText(ResourceUtils.getString(R.string.string_save_picture_click_tip));
			saveTextView.setEnabled(true);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			// Sets the sheet container's height to WRAP_CONTENT so the sheet is sized to the
			// poster content.
			View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
			ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		View view = getView();
		// Posted so that containerLayout has been measured; its full measured height becomes the
		// peek height, so the collapsed sheet shows all the content.
		view.post(() -> {
			View parent = (View) view.getParent();
			CoordinatorLayout.LayoutParams lp =
					(CoordinatorLayout.LayoutParams) parent.getLayoutParams();
			CoordinatorLayout.Behavior behavior = lp.getBehavior();
			BottomSheetBehavior bsb = (BottomSheetBehavior) behavior;
			bsb.setPeekHeight(containerLayout.getMeasuredHeight());
		});
	}

	/**
	 * Gives null when the record doesn't support QR codes. An empty or null channelCode falls back
	 * to "18_2", and the resource format string is filled with the base URL, toUrl and the channel
	 * code, in that order.
	 */
	private String buildQrUrl(String toUrl, String channelCode, boolean isSupportQr) {

		if (!isSupportQr) {
			return null;
		}
		if (TextUtils.isEmpty(channelCode)) {
			channelCode = "18_2";
		}
		return String.format(ResourceUtils.getString(R.string.string_virtual_gift_qr_code_url),
				UrlBuilder.baseUrl,
				toUrl,
				channelCode);
	}

	/**
	 * Any earlier arguments are replaced by a fresh Bundle holding only args, and the dialog is
	 * shown through showSafely using the class name as its tag.
	 */
	public void showWithArgs(AppCompatActivity activity, String key, Serializable args) {
		Bundle arguments = new Bundle();
		arguments.putSerializable(key, args);
		this.setArguments(arguments);
		super.showSafely(activity, "RecordPosterShareDialogFragment");
	}
}
