/*
 * Shows a bottom sheet that previews a share poster above a row of share channels, then sends
 * either a bitmap of that poster or a link card to WeChat, QQ, Qzone or Weibo, copies the link, or
 * saves the poster to the gallery. Callers go through showWithType or showWithOptions, which store
 * the share record, share type and mini-program flag in the arguments. setupData later reads them,
 * decides whether the card is shown, builds the poster view inside posterCard from the record's
 * template type, scales it and starts the entrance animation. Image shares render posterCard's
 * first child, except for the video template, which uses the bitmap captured when a PlainEvent
 * arrives. The fragment is registered on the default EventBus from onCreate until onDestroy.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.AppConstants;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.callback.ItemActionCallback;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.AppInstallUtils;
import com.ixtetia.oolagongyi.comm.utils.FileUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.StringUtils;
import com.ixtetia.oolagongyi.comm.view.NewBottomShareLayout;
import com.ixtetia.oolagongyi.core.WeChatShareHelper;
import com.ixtetia.oolagongyi.event.PlainEvent;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.links.ShareResultListener;
import com.ixtetia.oolagongyi.links.WeChatShare;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.views.PosterShareCreateSuccessLayout;
import com.ixtetia.oolagongyi.views.PosterShareMusicLayout;
import com.ixtetia.oolagongyi.views.PosterShareOneLayout;
import com.ixtetia.oolagongyi.views.PosterShareVideoLayout;
import com.ixtetia.oolagongyi.views.ShareProjectLayout;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * function:底部弹出的分享对话框
 */
public class PosterStyleShareDialogFragment extends BaseBottomSheetDialogFragment
        implements ItemActionCallback, NewBottomShareLayout.OnShareUrlChannelListener {
    /**
     * TYPE_PROJECT, TYPE_CREATE_SUCCESS and TYPE_IMAGE are matched against the record's template
     * type in addPosterView, which is reached only for template types above 4; TYPE_SHARE_WEIBO is
     * instead matched against the share type argument in setupData.
     */
    public static final int TYPE_PROJECT = 10;// 项目海报
    public static final int TYPE_CREATE_SUCCESS = 20;// 创建项目成功
    public static final int TYPE_SHARE_WEIBO = 4;
    public static final int TYPE_IMAGE = 110;// 图片
    /**
     * View tags set on the music and video poster layouts so onPause can find them again with
     * findViewWithTag.
     */
    public static final String TAG_VIDEO = "VIDEO";
    public static final String TAG_MUSIC = "MUSIC";

    /**
     * Scale factors for the full-screen-width poster; setupData picks SCALE_SHARE_MUSIC when the
     * share type is 1 and SCALE_NORMAL otherwise.
     */
    private static final float SCALE_NORMAL = 0.624f;
    private static final float SCALE_SHARE_MUSIC = 0.74666667f;
    private static final float SCALE_SMALL = 0.12266666f;

    /**
     * Argument keys written by showWithType and showWithOptions and read back in setupData.
     */
    private static final String KEY_SHARE_RECORD = "share";
    private static final String KEY_SHARE_TYPE = "SHARE_TYPE";
    private static final String KEY_IS_SHARE_MINI_PROGRAM = "IS_SHARE_MINI_PROGRAM";

    private LinearLayout cardContainer;//整个内容区包着posterCard
    private CardView posterCard;//海报容器
    private NewBottomShareLayout bottomShareLayout;// 底部分享选择布局
    private View containerView;
    private ShareRecordParent.ShareRecord shareRecord;//分享数据，由外部传入
    private ShareRecordParent.ExtendA shareExtend;//分享文案
    private boolean isShareMiniProgram;// 是否分享小程序（仅微信分享有效）
    /**
     * Stays -1 unless setupData reads a template type, which only happens in card mode with a
     * non-null record; onViewClick treats -1 as nothing to save.
     */
    private int templateType = -1;

    private int bottomMargin = ResourceUtils.getDimensionPx(R.dimen.dp_10);//外部的白色自定义布局距离卡片的距离
    private float posterHeight;//海报高度+底部间距
    private boolean slideUp = false;// 是否弹出的分享菜单样式来显示分享dialog，还是用移动海报样式
    private float translationOffset;//使卡片缩放后按照原始位置（底部对齐）重新偏移
    private float animatedOffset;//滑动过程中的位置记录
    private ValueAnimator slideInAnimator;
    private ValueAnimator entranceAnimator;
    /**
     * Applied to cardContainer on both axes; stays 1 for templates up to 4 and when no card is
     * shown, and it also scales the bottom margin in the slide-in end value.
     */
    private float scale = 1.0f;
    /**
     * Filled asynchronously by Glide at 150 by 150, so it can still be null when a link share
     * starts; shareLink then falls back to a bundled icon.
     */
    private Bitmap shareThumb;//分享图片缩略图
    /**
     * Set only by onCaptureEvent and read only for the video template, both when sharing an image
     * and when saving.
     */
    private Bitmap posterBitmap;//合成的海报
    private PosterShareListener shareListener;

    /**
     * Template types from the share record that setupData builds into a fixed-width card; value 4
     * gets a plain image and anything above 4 goes to addPosterView.
     */
    public static final int TEMPLATE_ONE = 1;
    public static final int TEMPLATE_MUSIC = 2;
    public static final int TEMPLATE_VIDEO = 3;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_poster_style_share;
    }

    /**
     * Arguments are attached later by showWithType or showWithOptions.
     */
    public static PosterStyleShareDialogFragment newInstance() {
        return (PosterStyleShareDialogFragment) BaseBottomSheetDialogFragment.createFragment(PosterStyleShareDialogFragment.class);
    }

    /**
     * 开场动画
     */
    private void startEntranceAnimation() {
        // measure(0, 0) passes UNSPECIFIED specs, so the height is the layout's natural height
        // even before it has been laid out.
        bottomShareLayout.measure(0, 0);
        int height = bottomShareLayout.getMeasuredHeight();
        // In card mode the card slides from twice the sheet's height below to the sheet's height
        // above, less the scaled bottom margin, over 600 ms; for example height 200, scale 1 and
        // margin 30 run from 400 to -170.
        if (slideUp) {
            //弹窗需要上移卡片一个弹窗出来的距离
            slideInAnimator = ValueAnimator.ofFloat(height * 2, -height + scale * bottomMargin);
            slideInAnimator.addUpdateListener(animation -> {
                animatedOffset = (Float) animation.getAnimatedValue();
                // translationOffset is added on every frame so the bottom-alignment correction
                // from setupData survives the animation.
                cardContainer.setTranslationY(translationOffset + animatedOffset);
            });
            slideInAnimator.setDuration(600).start();
        }
        //弹窗本身的进场动画
        bottomShareLayout.setTranslationY(height);
        // The sheet was moved down by its own height just before this so it starts out of view; it
        // rises back to 0 over 400 ms, alongside the card animation and the item animations.
        entranceAnimator = ValueAnimator.ofFloat(height, 0);
        entranceAnimator.addUpdateListener(valueAnimator -> {
            bottomShareLayout.setTranslationY((float) valueAnimator.getAnimatedValue());
        });
        entranceAnimator.setDuration(400).start();
        bottomShareLayout.startItemAnimations();
    }

    @Override
    protected void bindViews(View view) {
        containerView = view.findViewById(R.id.ll_container);
        cardContainer = view.findViewById(R.id.ll_cardView);
        posterCard = view.findViewById(R.id.cv_poster);
        bottomShareLayout = view.findViewById(R.id.ll_bottom_share);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; only the theme is customised.
        setStyle(0, R.style.bottomSheetDialog_100);
        // EventBus throws if the same subscriber registers twice, so registration is guarded; it
        // is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void setupViews() {
        containerView.setOnClickListener(view -> {
            dismiss();
        });
        // This fragment receives both the image-channel and the link-channel callbacks of the
        // share layout.
        bottomShareLayout.setOnNewBottomShareListener(this);
        bottomShareLayout.setOnShareUrlChannelListener(this);
    }

    @Override
    protected void setupData() {
        // Stays -1 when no arguments were set, so card mode is off; with arguments a missing type
        // reads as 0.
        int shareType = -1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShareMiniProgram = bundle.getBoolean(KEY_IS_SHARE_MINI_PROGRAM);
            shareRecord = (ShareRecordParent.ShareRecord) bundle.getSerializable(KEY_SHARE_RECORD);
            shareType = bundle.getInt(KEY_SHARE_TYPE, 0);
            //特判几种类型用modal来显示
            if (shareType == TYPE_SHARE_WEIBO || shareType == 0 || shareType == 1) {
                // Share types 0, 1 and 4 show the poster card above the sheet; any other type
                // shows the sheet alone.
                slideUp = true;
            }
            if (shareRecord != null) {
                shareExtend = shareRecord.getExtendA();
                if (shareExtend != null) {
                    // The icon loads asynchronously into a 150 by 150 target, so shareThumb is
                    // only set once Glide delivers it; shares before that see null.
                    Glide.with(getContext()).asBitmap().load(shareExtend.getShareIcon())
                            .apply(RequestOptions.placeholderOf(R.mipmap.base_oola_rest)).into(new SimpleTarget<Bitmap>(150, 150) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            shareThumb = bitmap;
                        }
                    });
                }
            }
        }
        // Card content is only built in card mode with a record; otherwise templateType stays -1
        // and only the sheet animates in.
        if (slideUp && shareRecord != null) {
            templateType = shareRecord.getTemplateType();
            // Templates 4 and below get a card at 302/375 of the screen width, so a 1080 px screen
            // gives 869 px; values in this range other than 1 to 4 add no view.
            if (templateType <= 4) {
                int width = (int) (ScreenUtils.getScreenWidth() * 302f / 375);
                posterCard.getLayoutParams().width = width;

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = bottomMargin;
                if (templateType == TEMPLATE_ONE) {
                    PosterShareOneLayout item = new PosterShareOneLayout(getContext(), shareRecord, width);
                    posterCard.addView(item, layoutParams);
                } else if (templateType == TEMPLATE_MUSIC) {
                    PosterShareMusicLayout item = new PosterShareMusicLayout(getContext(), width, shareRecord);
                    item.setTag(TAG_MUSIC);
                    posterCard.addView(item, layoutParams);
                } else if (templateType == TEMPLATE_VIDEO) {
                    PosterShareVideoLayout item = new PosterShareVideoLayout(getContext(), width, shareRecord);
                    item.setTag(TAG_VIDEO);
                    posterCard.addView(item, layoutParams);
                } else if (templateType == 4) {
                    // Template 4 uses its own layout params with a height of width times 384/302,
                    // so 869 px wide gives 1104 px, and a centered crop of the record's picture.
                    ImageView img = new ImageView(getContext());
                    FrameLayout.LayoutParams layoutParamIg = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, (int) (width * 384f / 302));
                    layoutParamIg.bottomMargin = ResourceUtils.getDimensionPx(R.dimen.dp_10);
                    img.setLayoutParams(layoutParamIg);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img.setBackgroundResource(R.color.white);
                    posterCard.addView(img);
                    ImageLoader.loadImage(img, shareRecord.getPic(), R.mipmap.loading_failure_640_360);
                }
                // The share type handed to the sheet is forced to 1 for these templates, after the
                // card-mode decision has already used the original value.
                shareType = 1;
            } else {
                // Larger template types fill the screen width at a 375:630 ratio, so 1080 px wide
                // gives 1814 px, and are then scaled down.
                int width = ScreenUtils.getScreenWidth();
                int height = (int) (width * 630f / 375);
                addPosterView(width, height);
                // Here shareType still holds the argument value, so only share type 1 gets the
                // music scale.
                if (shareType == 1) {
                    scale = SCALE_SHARE_MUSIC;
                } else {
                    scale = SCALE_NORMAL;
                }
                //缩放cardView
                cardContainer.setScaleX(scale);
                cardContainer.setScaleY(scale);
                posterHeight = height + bottomMargin;
                // Scaling pivots around the view's center, so the bottom edge rises by half the
                // lost height and translating down by that restores it; with a 1814 px poster, a
                // 30 px margin and SCALE_NORMAL, (1 - 0.624) / 2 * 1844 is about 346.7 px.
                translationOffset = (1.0f - scale) / 2 * posterHeight;
                //卡片内容需要动态再改位置
                cardContainer.setTranslationY(translationOffset);
            }
        }
        //根据分享类型，更新选中分享的类型
        bottomShareLayout.setOneShareType(shareType);
        // Runs whether or not card content was built; without card mode only the sheet animates.
        startEntranceAnimation();
    }

    @Override
    public void onPositionSelect(int type) {
        Bitmap bitmap;
        // For the video template the bitmap from onCaptureEvent is used instead of drawing the
        // view; other templates render posterCard's first child again on each tap.
        if (templateType == PosterStyleShareDialogFragment.TEMPLATE_VIDEO) {
            //视频模板使用事件中截取的海报
            bitmap = posterBitmap;
        } else {
            View view = posterCard.getChildAt(0);
            bitmap = ImageUtils.drawViewToBitmap(view);
        }
        // A null bitmap, such as for the video template before any capture event, ends the call
        // without dismissing, notifying the listener or tracking.
        if (bitmap == null) {
            return;
        }
        String channel = null;
        // Indexes 0 and 1 go to WeChat with scene 0 and 1, 2 and 3 to QQ and Qzone, and 4 to
        // Weibo; any other index only dismisses and is tracked with a null channel.
        switch (type) {
            case 0:
                channel = "wx";
                WeChatShareHelper.shareImage(getContext(), bitmap, 0);
                dismiss();
                break;
            case 1:
                channel = "wx_zone";
                WeChatShareHelper.shareImage(getContext(), bitmap, 1);
                dismiss();
                break;
            case 2:
                channel = "qq";
                if (AppInstallUtils.isQQInstalled()) {
                    shareImage(SHARE_MEDIA.QQ, bitmap);
                    dismiss();
                } else {
                    // Without QQ installed the dialog stays open, but the listener and tracker
                    // below still run.
                    ToastUtils.showShortToast("请先安装QQ");
                }
                break;
            case 3:
                channel = "qq_zone";
                if (AppInstallUtils.isQQInstalled()) {
                    shareImage(SHARE_MEDIA.QZONE, bitmap);
                    dismiss();
                } else {
                    ToastUtils.showShortToast("请先安装QQ");
                }
                break;
            case 4:
                channel = "wb";
                shareImage(SHARE_MEDIA.SINA, bitmap);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
        // The listener gets the raw channel index whether or not the share was started.
        if (shareListener != null) {
            shareListener.onShareChannelSelected(type);
        }
        EventTracker.trackEventWithParams(getContext(), "share_component", "click", channel, "pic");
    }

    @Override
    public void onViewLongClick(View view) {
        dismiss();
    }

    @Override
    public void onViewClick(View view) {
        //保存图片
        if (templateType == -1) {
            // Nothing is saved unless a template was read in card mode.
            return;
        }
        // Storage permission is requested first; the save runs only in onGranted, and a denial
        // shows the app's permission tip dialog.
        PermissionRequest.of(getActivity()).setPermissions(PermissionGroups.STORAGE_PERMISSIONS)
                .setRationale("访问相册权限说明", "用于帮助您保存项目海报到本地相册")
                .setCallback(new DialogPermissionListener(){
                    @Override
                    public void onDenied() {
                        TipDialogUtils.showPermissionDeniedDialog(getContext(), 5, null, null);
                    }

                    @Override
                    public void onGranted() {
                        File saveFile = null;
                        // The video poster is written from the captured bitmap under a timestamped
                        // .png name; if no capture has happened, saveFile stays null and the
                        // failure toast shows.
                        if (templateType == TEMPLATE_VIDEO) {
                            if (posterBitmap != null) {
                                saveFile = ImageUtils.saveBitmapToFile(posterBitmap,
                                        AppConstants.SAVE_IMAGE_DIR + System.currentTimeMillis() + ".png");
                            }
                        } else {
                            // Other templates render posterCard's first child at scale 1 into a
                            // PNG.
                            saveFile = ImageUtils.saveViewToGallery(posterCard.getChildAt(0), 1f, "png");
                        }
                        if (saveFile != null) {
                            ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_success_tip));
                            // A media scan is broadcast for the new file so gallery apps can list
                            // it.
                            FileUtils.broadcastMediaScan(saveFile);
                            if (shareListener != null) {
                                shareListener.onImageSaved();
                            }
                        } else {
                            ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_failure_tip));
                        }
                    }
                }).request();
    }

    /**
     * Share type 0 always selects card mode.
     */
    public void showShare(AppCompatActivity activity, ShareRecordParent.ShareRecord shareRecord) {
        showWithType(activity, shareRecord, 0);
    }

    /**
     * 根据不同展示类型显示底部alert
     */
    public void showWithType(AppCompatActivity activity, ShareRecordParent.ShareRecord shareRecord, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SHARE_RECORD, shareRecord);
        bundle.putInt(KEY_SHARE_TYPE, type);
        setArguments(bundle);
        // showWithOptions sets a new bundle with the same values plus the mini-program flag, which
        // is false on this path.
        showWithOptions(activity, shareRecord, type, false);
    }

    /**
     * 根据不同展示方式显示底部alert(或modal)
     */
    public void showWithOptions(AppCompatActivity activity, ShareRecordParent.ShareRecord shareRecord, int type, boolean isShareMiniProgram) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SHARE_RECORD, shareRecord);
        bundle.putInt(KEY_SHARE_TYPE, type);
        bundle.putBoolean(KEY_IS_SHARE_MINI_PROGRAM, isShareMiniProgram);
        setArguments(bundle);
        super.showSafely(activity, "PosterStyleShareDialogFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Media in the music and video posters is paused or released whenever the dialog pauses;
        // both lookups return null unless setupData added that template's view.
        if (templateType == TEMPLATE_MUSIC) {
            PosterShareMusicLayout musicLayout = posterCard.findViewWithTag(TAG_MUSIC);
            if (musicLayout != null) {
                musicLayout.pausePlayback();
            }
        } else if (templateType == TEMPLATE_VIDEO) {
            PosterShareVideoLayout videoLayout = posterCard.findViewWithTag(TAG_VIDEO);
            if (videoLayout != null) {
                videoLayout.releaseVideo();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setWrapContentHeight(containerView);
    }

    public void setOnPosterShareClickListener(PosterShareListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void onUrlChannelSelected(int index) {
        String channel = null;
        // Index 0 sends a mini-program card when the flag was set and otherwise a web page, both
        // to WeChat scene 0; 1 sends a web page to scene 1; 2 to 4 share a link card through
        // shareLink; 5 copies the link.
        switch (index) {
            case 0:
                channel = "wx";
                if (isShareMiniProgram) {
                    // shareMiniProgram takes non-null Strings, so without share copy nothing is
                    // sent, as in the web-page branch below.
                    if (shareExtend != null) {
                        WeChatShare.shareMiniProgram(getActivity(), WeChatShare.presenter, shareRecord.getMiniProgramUrl(),
                                shareExtend.getShareTitle(), shareExtend.getShareDetail(), shareThumb, shareRecord.getQrCodeUrl(), 0);
                    }
                } else {
                    if (shareExtend != null) {
                        WeChatShareHelper.shareWebpage(getContext(), shareExtend.getShareTitle(),
                                shareExtend.getShareDetail(), shareThumb, shareRecord.getQrCodeUrl(), 0);
                    }
                }
                // The dialog closes even when shareExtend is null and nothing was sent.
                dismiss();
                break;
            case 1:
                channel = "wx_zone";
                if (shareExtend != null) {
                    WeChatShareHelper.shareWebpage(getContext(), shareExtend.getShareTitle(),
                            shareExtend.getShareDetail(), shareThumb, shareRecord.getQrCodeUrl(), 1);
                }
                dismiss();
                break;
            case 2:
                channel = "qq";
                if (AppInstallUtils.isQQInstalled()) {
                    shareLink(SHARE_MEDIA.QQ);
                    dismiss();
                } else {
                    ToastUtils.showShortToast("请先安装QQ");
                }
                break;
            case 3:
                channel = "qq_zone";
                if (AppInstallUtils.isQQInstalled()) {
                    shareLink(SHARE_MEDIA.QZONE);
                    dismiss();
                } else {
                    ToastUtils.showShortToast("请先安装QQ");
                }
                break;
            case 4:
                channel = "wb";
                shareLink(SHARE_MEDIA.SINA);
                dismiss();
                break;
            // The copied text is the record's QR code URL, the same URL used as the link target
            // for the other channels.
            case 5:
                //复制内容
                if (StringUtils.copyToClipboard(shareRecord.getQrCodeUrl())) {
                    ToastUtils.showShortToast("内容已复制到剪切板");
                } else {
                    ToastUtils.showShortToast("复制失败，请稍后重试");
                }
                dismiss();
                break;
            default:
                dismiss();
                break;
        }

        // Copying is not tracked; the default branch is tracked with a null channel.
        if (index != 5) {
            EventTracker.trackEventWithParams(getContext(), "share_component", "click", channel, "link");
        }
    }

    /**
     * 添加海报
     *
     * @param width  海报宽度
     * @param height 海报高度
     */
    private void addPosterView(int width, int height) {
        //添加海报
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // Posters here get an exact width and height, so the ImageView branch below stretches the
        // picture to the 375:630 frame with FIT_XY.
        layoutParams.bottomMargin = bottomMargin;
        // Template types other than 10, 20 and 110 add nothing, leaving the card empty.
        switch (templateType) {
            case TYPE_PROJECT:
                ShareProjectLayout item = new ShareProjectLayout(getContext(), width, height, shareRecord);
                posterCard.addView(item, layoutParams);
                break;
            case TYPE_CREATE_SUCCESS:
                PosterShareCreateSuccessLayout item2 = new PosterShareCreateSuccessLayout(getContext(), width, height, shareRecord);
                posterCard.addView(item2, layoutParams);
                break;
            case TYPE_IMAGE:
                ImageView img = new ImageView(getContext());
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setBackgroundResource(R.color.white);
                posterCard.addView(img, layoutParams);
                ImageLoader.loadImage(img, shareRecord.getPic(), R.mipmap.loading_failure_640_360);
                break;
        }
    }

    /**
     * 分享图片
     */
    private void shareImage(SHARE_MEDIA platform, Bitmap bmp) {
        if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
            Tencent.setIsPermissionGranted(true);
        }
        if (bmp != null) {
            UMImage image = new UMImage(getContext(), bmp);
            // The image doubles as its own thumbnail.
            image.setThumb(image);
            new ShareAction(getActivity()).setPlatform(platform)
                    .withMedia(image).setCallback(new ShareResultListener()).share();
        }
    }

    /**
     * 分享链接
     */
    private void shareLink(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
            Tencent.setIsPermissionGranted(true);
        }
        // Without share copy no link card is sent, while the callers still dismiss.
        if (shareExtend != null) {
            // The link target is the record's QR code URL; the thumbnail falls back to a bundled
            // icon while shareThumb is still loading, and an empty detail falls back to a fixed
            // description.
            UMWeb web = new UMWeb(shareRecord.getQrCodeUrl());
            web.setTitle(shareExtend.getShareTitle());
            if (shareThumb != null) {
                web.setThumb(new UMImage(getActivity(), shareThumb));
            } else {
                web.setThumb(new UMImage(getActivity(), R.mipmap.ola_base_share));
            }
            if (TextUtils.isEmpty(shareExtend.getShareDetail())) {
                web.setDescription("绿芽 - 以废代捐，一键链接公益");
            } else {
                web.setDescription(shareExtend.getShareDetail());
            }
            new ShareAction(getActivity()).setPlatform(platform)
                    .setCallback(new ShareResultListener()).withMedia(web).share();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaptureEvent(PlainEvent event) {
        // Every PlainEvent, whatever its content, recaptures posterCard's first child on the main
        // thread; the result is read only for the video template.
        posterBitmap = ImageUtils.captureViewWithWhiteBackground(posterCard.getChildAt(0));
    }

    /**
     * onShareChannelSelected gets the image-channel index from onPositionSelect, and onImageSaved
     * fires only after a successful save.
     */
    public interface PosterShareListener {
        void onShareChannelSelected(int channelType);

        void onImageSaved();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with onCreate; running animators are cancelled so their update
        // listeners stop moving the views of a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            slideInAnimator.cancel();
        }
        if (entranceAnimator != null && entranceAnimator.isRunning()) {
            entranceAnimator.cancel();
        }
    }
}
