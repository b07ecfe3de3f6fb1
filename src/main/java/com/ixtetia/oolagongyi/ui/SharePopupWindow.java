/*
 * Shows a share bottom sheet and sends the user's chosen channel to the matching share path. Link
 * mode shares the ShareModel as a web page or mini program, and picture mode shares the thumbnail
 * bitmap. The model and thumbnail must be supplied through loadShareModel, setShareModel or
 * setThumbnail before a channel is picked. In link mode the icon loads asynchronously, so the
 * thumbnail can still be stale or null when a channel is chosen. After each pick, onShareSelected
 * dismisses the sheet where it applies, records a tracking event except for copy or save, and then
 * notifies the optional OnShareClickListener.
 */
package com.ixtetia.oolagongyi.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.AppInstallUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageUtils;
import com.ixtetia.oolagongyi.comm.utils.StringUtils;
import com.ixtetia.oolagongyi.core.WeChatShareHelper;
import com.ixtetia.oolagongyi.dialogs.ShareDialogFragment;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.ShareResultListener;
import com.ixtetia.oolagongyi.links.WeChatShare;
import com.ixtetia.oolagongyi.star.detail.view.StarShareDialogFragment;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.BitmapUtils;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SharePopupWindow implements ShareDialogFragment.BottomShareListener {

  /**
   * Picture mode shares the thumbnail bitmap itself; link mode shares the ShareModel URL, title
   * and detail, with the thumbnail as its preview image.
   */
  public static final int TYPE_PICTURE = 1;
  public static final int TYPE_LINK = 2;

  @IntDef({TYPE_PICTURE, TYPE_LINK})
  @Retention(RetentionPolicy.SOURCE)
  public @interface ShareType {

  }

  public static final int FROM_STAR = 1;

  @IntDef({FROM_STAR})
  @Retention(RetentionPolicy.SOURCE)
  public @interface FromWhere {

  }

  private Activity activity;

  private ShareModel shareModel;
  /**
   * Shared by both modes: the preview image for link shares and the whole payload for picture
   * shares. Picture shares are skipped while it is null.
   */
  private Bitmap thumbnail;

  private
  @ShareType
  int shareType;

  private OnShareClickListener shareClickListener;

  private ShareDialogFragment dialogFragment;
  private
  @FromWhere
  int fromWhere;


  /**
   * fromWhere is still 0 here, so initDialog builds the generic ShareDialogFragment.
   */
  public SharePopupWindow(Activity activity,
      @ShareType int shareType) {
    this.activity = activity;
    this.shareType = shareType;
    initDialog();
  }

  /**
   * The first constructor has already built a generic fragment, so initDialog runs again after
   * fromWhere is set, replacing it with the star variant when FROM_STAR is given.
   */
  public SharePopupWindow(Activity activity,
      int shareType, int fromWhere) {
    this(activity, shareType);
    this.fromWhere = fromWhere;
    initDialog();
  }

  public void initDialog() {
    if (fromWhere == FROM_STAR) {
      dialogFragment = BaseBottomSheetDialogFragment
          .createFragment(StarShareDialogFragment.class);
    } else {
      dialogFragment = BaseBottomSheetDialogFragment.createFragment(ShareDialogFragment.class);
    }

    // Registering this object as the fragment's listener is what routes the sheet's channel taps
    // to onShareSelected.
    dialogFragment.setOnBottomShareListener(this);
  }


  public void setOnShareClickListener(OnShareClickListener shareClickListener) {
    this.shareClickListener = shareClickListener;
  }

  public void onShareButtonClick(View v) {
    shareWithLoginCheck(false);
  }

  /**
   * 分享前判断是否已登录协议
   */
  public void shareWithLoginCheck(boolean original) {
    // When UserAgreementHelper.hasInstitution() is true, the sheet opens only after the agreement
    // callback reports acceptance. A refusal leaves the sheet unshown.
    if (UserAgreementHelper.hasInstitution()) {
      UserAgreementHelper
          .showAgreementDialog(activity, new UserAgreementHelper.AgreementCallback() {
            @Override
            public void onAccepted() {
              showDialog(original);
            }

            @Override
            public void onRefused() {

            }
          });
    } else {
      showDialog(original);
    }
  }

  /**
   * Decides whether a WeChat session link goes out as a mini program or a web page, and whether
   * the icon loads at full size. showDialog and loadShareModel both write it, so the later call
   * wins.
   */
  private boolean original;

  private void showDialog(boolean original) {
    this.original = original;
    if (dialogFragment != null) {
      // The cast requires the activity to be an AppCompatActivity. shareModel is passed as it
      // stands and is still null in picture mode.
      dialogFragment.showShare((AppCompatActivity) activity, shareModel, shareType);
    }
  }

  public void dismissDialog() {
    if (dialogFragment != null) {
      dialogFragment.dismiss();
    }
  }

  private void shareWeb(SHARE_MEDIA media) {
    // QQ and Qzone shares set the Tencent permission flag before the share starts.
    if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
      Tencent.setIsPermissionGranted(true);
    }

    // Without a model nothing is shared, but the caller still dismisses the sheet.
    if (shareModel != null) {
      UMWeb web = new UMWeb(shareModel.getUrl());
      web.setTitle(shareModel.getTitle());
      // A null thumbnail falls back to the bundled ola_base_share mipmap, so web shares always
      // carry an image.
      if (thumbnail == null) {
        web.setThumb(new UMImage(activity, R.mipmap.ola_base_share));
      } else {
        web.setThumb(new UMImage(activity, thumbnail));
      }

      // An empty or null detail is replaced by a fixed default description.
      if (!TextUtils.isEmpty(shareModel.getDetail())) {
        web.setDescription(shareModel.getDetail());
      } else {
        web.setDescription("示例 - 以废代捐，一键链接公益");
      }

      new ShareAction(activity)
          .setPlatform(media)
          .setCallback(new ShareResultListener())
          .withMedia(web)
          .share();
    }
  }

  /**
   * 使用ShareModel分享
   */
  public void setShareModel(ShareModel shareModel) {
    loadShareModel(shareModel, false);
  }

  public void loadShareModel(ShareModel shareModel, boolean original) {
    this.original = original;
    // Only link mode stores the model. In picture mode the call changes nothing except the
    // original flag.
    if (shareType == TYPE_LINK) {
      this.shareModel = shareModel;
      // The ready bitmap is used only when no icon URL is set, so a non-empty URL takes priority
      // over a supplied bitmap. In link mode a null model throws here.
      if (shareModel.getIconBitmap() != null && TextUtils.isEmpty(shareModel.getIcon())) {
        this.thumbnail = shareModel.getIconBitmap();
      } else if (shareModel.getIcon() != null && !TextUtils.isEmpty(shareModel.getIcon())) {
        final String icon = shareModel.getIcon();
        final int width;
        final int height;
        // original=true asks Glide for the source size; otherwise the bitmap is decoded for a
        // 150×150 target.
        if (this.original) {
          width = height = Target.SIZE_ORIGINAL;
        } else {
          width = 150;
          height = 150;
        }

        // The load finishes later. Until onResourceReady runs, thumbnail keeps its previous value,
        // so a share picked in between sends the old image or none.
        Glide.with(activity)
            .asBitmap()
            .load(icon)
            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.mipmap.base_oola_rest))
            .into(new SimpleTarget<Bitmap>(width, height) {
              @Override
              public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                  super Bitmap> transition) {
                // URLs that ImageUtils classifies as PNG or GIF are passed through flattenToWhite
                // before being stored; other formats are stored as decoded.
                if (ImageUtils.isPngOrGif(icon)) {
                  thumbnail = ImageUtils.flattenToWhite(resource);
                } else {
                  thumbnail = resource;
                }
              }
            });
      } else {
        // With neither a bitmap nor an icon URL, any earlier thumbnail is dropped, so web shares
        // use the default image.
        this.thumbnail = null;
      }
    }
  }

  public void setThumbnail(Bitmap thumbnail) {
    this.thumbnail = thumbnail;
  }

  /**
   * 分享前台回调
   */
  @Override
  public void onShareSelected(int type) {
    // Stays null for unknown channel indices, so the tracking call below receives null for those.
    String typeContent = null;
    switch (type) {
      case 0: // WeChat session
        if (shareType == TYPE_LINK) {
          // The original flag chooses between the mini program and a plain web page. The trailing
          // 0 here and 1 in the moments case pick the WeChat destination.
          if (original) {
            String url = null;
            String title = null;
            String content = null;
            if (shareModel != null) {
              url = shareModel.getUrl();
              title = shareModel.getTitle();
              content = shareModel.getDetail();
            }
            // shareMiniProgram takes non-null Strings, so nothing is shared without a model.
            if (shareModel != null) {
              WeChatShare.shareMiniProgram(activity, WeChatShare.presenter, shareModel.getMiniProgramUrl(), title, content, thumbnail, url,
                  0);
            }
          } else {
            if (shareModel != null) {
              WeChatShareHelper
                  .shareWebpage(activity, shareModel.getTitle(), shareModel.getDetail(), thumbnail,
                      shareModel.getUrl(), 0);
            }
          }

        } else {
          // A picture share with no thumbnail sends nothing, yet the sheet is still dismissed and
          // the click is still tracked.
          if (thumbnail != null) {
            WeChatShareHelper.shareImage(activity, thumbnail, 0);
          }
        }
        dismissDialog();
        typeContent = "wx";
        break;
      case 1: // WeChat moments
        if (shareType == TYPE_LINK) {
          if (shareModel != null) {
            WeChatShareHelper
                .shareWebpage(activity, shareModel.getTitle(), shareModel.getDetail(), thumbnail,
                    shareModel.getUrl(), 1);
          }
        } else {
          if (thumbnail != null) {
            WeChatShareHelper.shareImage(activity, thumbnail, 1);
          }
        }
        dismissDialog();
        typeContent = "wx_zone";
        break;
      case 2: // QQ
        // If QQ is missing, a toast is shown and the sheet stays open, but the click is still
        // tracked as "qq".
        if (AppInstallUtils.isQQInstalled()) {
          if (shareType == TYPE_LINK) {
            shareWeb(SHARE_MEDIA.QQ);
          } else {
            shareImage(SHARE_MEDIA.QQ);
          }

          dismissDialog();
        } else {
          ToastUtils.showShortToast("请先安装QQ");
        }
        typeContent = "qq";
        break;
      case 3: // QQ zone
        if (AppInstallUtils.isQQInstalled()) {
          if (shareType == TYPE_LINK) {
            shareWeb(SHARE_MEDIA.QZONE);
          } else {
            shareImage(SHARE_MEDIA.QZONE);
          }
          dismissDialog();
        } else {
          ToastUtils.showShortToast("请先安装QQ");
        }
        typeContent = "qq_zone";
        break;
      // Weibo has no install check, so the share is attempted whenever the channel is picked.
      case 4: // Sina Weibo
        if (shareType == TYPE_LINK) {
          shareWeb(SHARE_MEDIA.SINA);
        } else {
          shareImage(SHARE_MEDIA.SINA);
        }
        dismissDialog();
        typeContent = "wb";
        break;
      // Copy or save leaves the sheet open. Copying reports failure when there is no model or when
      // copyToClipboard returns false.
      case 5: // copy link or save picture
        if (shareType == TYPE_LINK) {
          if (shareModel != null && StringUtils.copyToClipboard(shareModel.getUrl())) {
            ToastUtils.showShortToast("内容已复制到剪切板");
          } else {
            ToastUtils.showShortToast("复制失败，请稍后重试");
          }
        } else {
          if (thumbnail != null) {
            BitmapUtils.saveBitmap(thumbnail, activity);
          }
        }
        break;
      default:
        dismissDialog();
        break;
    }

    // Copy or save (type 5) is never tracked. Every other index is, and the second parameter
    // records the mode as "link" or "pic".
    if (type != 5) {
      String p = shareType == TYPE_LINK ? "link" : "pic";
      EventTracker.trackEventWithParams(activity, "share_component", "click", typeContent, p);
    }

    // Called for every index, including 5 and unknown values, after the share has been started.
    if (shareClickListener != null) {
      shareClickListener.onShareChannelSelected(type);
    }
  }

  private void shareImage(SHARE_MEDIA share_media) {
    if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
      Tencent.setIsPermissionGranted(true);
    }

    if (thumbnail != null) {
      UMImage image = new UMImage(activity, thumbnail);
      // The image serves as its own thumbnail, so platforms that need a preview get the same
      // bitmap.
      image.setThumb(image);

      new ShareAction(activity)
          .setPlatform(share_media)
          .withMedia(image)
          .setCallback(new ShareResultListener())
          .share();
    }
  }

  /**
   * Receives the raw channel index (0–5 or any other value) that the sheet reported.
   */
  public interface OnShareClickListener {

    void onShareChannelSelected(int channel);
  }
}
