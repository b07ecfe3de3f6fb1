/*
 * Exposes native actions to JavaScript running in a platform android.webkit.WebView. Methods that
 * touch views or the WebView post their work to the main thread with Activity.runOnUiThread; the
 * rest start activities, post bus events or save files directly. Data flows from JS arguments into
 * share popups, activity launches and image files. It goes back to the page only as javascript:
 * URLs, which getAppToken and getAppVersion load into the same WebView. The activity, WebView,
 * title bar, optional update callback and the CompositeDisposable used for image fetching all come
 * from the constructor, which also builds the one SharePopupWindow that openAppShare reuses.
 */
package com.ixtetia.oolagongyi.web.bridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixtetia.oolagongyi.comm.AppConstants;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.callback.InputCallback;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.AppVersionUtil;
import com.ixtetia.oolagongyi.comm.utils.FileUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.ShowTipEvent;
import com.ixtetia.oolagongyi.event.SyncEvent;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.recycle.channel.ChannelRecycleActivity;
import com.ixtetia.oolagongyi.networks.TokenManager;
import com.ixtetia.oolagongyi.pay.CommonPayActivity;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity;
import com.ixtetia.oolagongyi.ui.SharePopupWindow;
import com.ixtetia.oolagongyi.util.BitmapUtils;

import java.io.File;

public class AndroidJsBridge {

  private final Activity activity;
  private final WebView webView;
  private final TitleBar titleBar;
  /**
   * Built once in the constructor with mode 2 and reused by every openAppShare call, so each call
   * replaces the previous ShareModel; the other share methods build their own popups.
   */
  SharePopupWindow sharePopup;
  private UpdateCallback updateCallback;
  /**
   * Handed to ImageLoader.fetchImagePath when a URL image is saved, so that fetch is registered in
   * a container the caller owns.
   */
  private io.reactivex.disposables.CompositeDisposable disposable;

  public AndroidJsBridge(@NonNull Activity activity,
      @NonNull final WebView webView, TitleBar titleBar,
      @Nullable UpdateCallback updateCallback, io.reactivex.disposables.CompositeDisposable disposable) {
    this.webView = webView;
    this.activity = activity;
    this.titleBar = titleBar;
    this.sharePopup = new SharePopupWindow(activity,
        2);
    this.updateCallback = updateCallback;
    this.disposable = disposable;
  }

  /**
   * 供H5默认分享时使用
   */
  @JavascriptInterface
  public void $_doShareDefault() {
    // Reading the title and URL and drawing the WebView into a bitmap all happen inside
    // runOnUiThread, because WebView and view calls belong on the main thread.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A fresh mode 2 popup rather than the sharePopup field, so this default share leaves the
        // model set by openAppShare untouched.
        SharePopupWindow sharePopup = new SharePopupWindow(
            activity,
            2);
        // The page title serves as both title and content, and the icon address is null; the icon
        // is instead the snapshot of the WebView set on the next statement.
        ShareModel shareModel = new ShareModel(
            webView.getTitle(),
            webView.getTitle(),
            null, webView.getUrl());
        shareModel.setIconBitmap(
            BitmapUtils
                .viewToBitmap(
                    webView));
        sharePopup.setShareModel(shareModel);
        sharePopup.onShareButtonClick(activity.getWindow().getDecorView());
      }

    });
  }

  /**
   * 同步当前用户的Tokem
   */
  @JavascriptInterface
  public void getAppToken() {
    // Both stay null when no user is logged in, so the page gets setData(null,null); when logged
    // in each is wrapped in single quotes as a JS string literal, e.g. token abc and refresh token
    // xyz give setData('abc','xyz').
    String token = null;
    String refreshToken = null;
    if (UserHelper.isLoggedIn()) {
      token = "'" + TokenManager.loadAuthUser().getToken().getToken() + "'";
      refreshToken = "'" + TokenManager.loadAuthUser().getToken().getRefreshToken() + "'";
    }

    // The script is built on the calling thread, but the URL check and load happen on the main
    // thread, so the check applies to the page that is showing when the script is injected.
    final String script = String
        .format("javascript:(function(){$oola._data.setData(%s,%s)})()",
            token == null ? "null" : token,
            refreshToken == null ? "null" : refreshToken);
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only the app's own pages are handed the tokens.
        if (UrlBuilder.isOwnPage(webView.getUrl())) {
          webView.loadUrl(script);
        }
      }
    });
  }

  /**
   * 同步当前App版本号
   */
  @JavascriptInterface
  public void getAppVersion() {
    // The version code is inserted unquoted as a JS number, e.g. code 57 yields setVersion(57);
    // unlike getAppToken, no page check is made before loading it.
    final String script = String.format("javascript:(function(){$oola._data.setVersion(%s)})()",
        String.valueOf(AppVersionUtil.getVersionCode(AppHolder.getApplication())));
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        webView.loadUrl(script);
      }
    });
  }

  /**
   * 服务器返回错误页面
   */
  @JavascriptInterface
  public void onServerErrorPage() {
    // Only posts a ShowTipEvent; whichever subscriber receives it decides what is shown.
    EventBusCompat.post(new ShowTipEvent());
  }

  @JavascriptInterface
  public void openAppShare(final String title, final String content, final String icon,
      final String url, final String iconType) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // iconType decides how icon is read: "url" passes the string through as the icon address,
        // and "base64" decodes it into a bitmap and leaves the address null; any other value,
        // including null, shows nothing.
        if ("url".equals(iconType)) {
          sharePopup.setShareModel(new ShareModel(title, content, icon, url));
          sharePopup.onShareButtonClick(activity.getWindow().getDecorView());
        } else if ("base64".equals(iconType)) {
          ShareModel shareModel = new ShareModel(title, content, null, url);
          shareModel.setIconBitmap(
              BitmapUtils.decodeBase64Bitmap(icon));
          sharePopup.setShareModel(shareModel);
          sharePopup.onShareButtonClick(activity.getWindow().getDecorView());
        }
      }
    });
  }

  /**
   * 打开图片弹窗
   */
  @JavascriptInterface
  public void openAppShareImage(final String icon, final String iconType) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A mode 1 popup built per call and given a thumbnail bitmap instead of a ShareModel; it
        // opens only after that thumbnail is set.
        final SharePopupWindow sharePopupWindow = new SharePopupWindow(
            activity,
            1);
        if ("url".equals(iconType)) {
          // Glide.with(activity) ties the load to the activity lifecycle; the popup opens only
          // from onResourceReady, so a failed load shows nothing.
          Glide
              .with(activity)
              .asBitmap()
              .load(icon)
              .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable drawable) {
                  super.onLoadFailed(drawable);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                    @Nullable Transition<? super Bitmap> transition) {
                  sharePopupWindow.setThumbnail(resource);
                  sharePopupWindow.onShareButtonClick(activity.getWindow().getDecorView());
                }
              });
        } else if ("base64".equals(iconType)) {
          sharePopupWindow.setThumbnail(BitmapUtils.decodeBase64Bitmap(icon));
          sharePopupWindow.onShareButtonClick(activity.getWindow().getDecorView());
        }
      }
    });
  }

  /**
   * 打开绑定页面
   */
  @JavascriptInterface
  public void openBindingPage() {
    LoginLauncher.openBindNewPhonePage(activity, true);
  }

  /**
   * 打开首页
   */
  @JavascriptInterface
  public void openIndexRecPage(final String url) {
    MainNewActivity.startIndex(activity);
  }

  /**
   * 打开首页
   */
  @JavascriptInterface
  public void openMainPage() {
    MainNewActivity.startDefault(activity);
    EventBusCompat.post(new SyncEvent());
  }

  /**
   * 打开专题页面
   */
  @JavascriptInterface
  public void openNewsPage(String topicId) {
    // Integer.parseInt throws NumberFormatException for a null or non-numeric topicId, and nothing
    // here catches it.
    TopicDetailActivity.launch(activity, Integer.parseInt(topicId));
  }

  /**
   * 打开支付页面
   */
  @JavascriptInterface
  public void openPay(String orderId, String type) {
    // The order differs from the JS signature: start takes type before orderId.
    CommonPayActivity.start(activity, type, orderId);
  }

  /**
   * 打开具体分类回收
   */
  @JavascriptInterface
  public void openRecyclePage(String category) {
    ChannelRecycleActivity.launchWithChannel(activity, category);
  }

  /**
   * 保存网页图片到本地
   *
   * @param type 1 base64 0 url
   */
  @JavascriptInterface
  public void saveWebImage(final String imageData, int type) {
    try {
      // Type 1 means imageData is base64, decoded and written right here; any other value treats
      // it as an image address resolved by ImageLoader, whose outcome arrives through the
      // callbacks.
      if (type == 1) {
        // Plain string concatenation, so SAVE_IMAGE_DIR must end with a path separator; the name
        // is the current time in milliseconds plus .jpg.
        final String filePath =
            AppConstants.SAVE_IMAGE_DIR + System.currentTimeMillis() + ".jpg";
        ImageUtils.saveBitmapToFile(ImageUtils.decodeBase64Bitmap(imageData),
            filePath);
        FileUtils.scanMediaFile(filePath);
        ToastUtils.showShortToast(
            ResourceUtils.getString(R.string.string_save_picture_success_tip));
      } else {
        // submit receives a local file path and copies it into SAVE_IMAGE_DIR under a
        // millisecond-time name; success is announced and the media scan broadcast only when
        // copyFile returns true, while reset reports failure.
        ImageLoader.fetchImagePath(activity, imageData, new InputCallback() {
          @Override
          public void submit(String input) {
            File f = new File(input);
            File dest = new File(new File(AppConstants.SAVE_IMAGE_DIR),
                System.currentTimeMillis()
                    + ".jpg");
            if (FileUtils.copyFile(f, dest)) {
              ToastUtils.showShortToast(
                  ResourceUtils.getString(R.string.string_save_picture_success_tip));
              FileUtils.broadcastMediaScan(dest);
            } else {
              ToastUtils.showShortToast(
                  ResourceUtils.getString(R.string.string_save_picture_failure_tip));
            }
          }

          @Override
          public void reset() {
            ToastUtils.showShortToast(
                ResourceUtils.getString(R.string.string_save_picture_failure_tip));
          }
        }, disposable);
      }
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_failure_tip));
    }
  }

  /**
   * 设置当前页面的分享按钮控制
   */
  @JavascriptInterface
  public void setAppCanSharable(final boolean canShare) {
    // The title bar's right-hand side is shown or hidden on the main thread, since this is a view
    // update.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        titleBar.setRightVisible(canShare);
      }
    });
  }

  /**
   * 注入此方法，表示App可以更新
   */
  @JavascriptInterface
  public void toDoUpdata() {
    // updateCallback is optional in the constructor, so the call does nothing when none was
    // supplied.
    if (updateCallback != null) {
      updateCallback.getVersion();
    }
  }

  /**
   * The no-argument overload of openRecyclePage opens the index page rather than a category
   * screen.
   */
  @JavascriptInterface
  public void openRecyclePage() {
    MainNewActivity.startIndex(activity);
  }

}
