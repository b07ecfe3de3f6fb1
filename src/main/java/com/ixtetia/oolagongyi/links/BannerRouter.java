/*
 * Turns a tapped banner or action item into navigation: a numeric type picks the target screen,
 * web page, external browser, mini program, EventBus post or listener callback.
 * dispatchBannerFromActivity is the entry point for activities; it sends types 6 and 10 through a
 * network lookup first and everything else to dispatchBanner. dispatchAction does the same routing
 * for ActionBean, with its own agreement-dialog gating. Lookup failures share one static block
 * dialog. createImageBean is separate: it measures a remote image to size a cover.
 */
package com.ixtetia.oolagongyi.links;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.api.SchoolActivityService;
import com.ixtetia.oolagongyi.api.StarRepository;
import com.ixtetia.oolagongyi.comm.beans.ActionBean;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.BlockDialogFragment;
import com.ixtetia.oolagongyi.comm.event.ContextIdHolder;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.coupon.receive.ReceiveCouponActivity;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.networks.TokenManager;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity;
import com.ixtetia.oolagongyi.task.TaskCenterListActivity;
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class BannerRouter {

  /**
   * Shared by every activity whose lookup fails. It is created lazily by ensureBlockDialog and
   * never reset here, so handleBlockError always checks and shows the same instance.
   */
  private static BlockDialogFragment blockDialogFragment;

  /**
   * Resolves the banner's objectId to a star entry over the network, then opens the detail page
   * with the id the server returns. The subscriber is tied to the caller's CompositeDisposable.
   */
  private static void routeStarBanner(AppCompatActivity activity, Banner banner,
      CompositeDisposable disposable) {
    // Disabled banners are ignored before any request is made.
    if (banner == null || !banner.isClickEnabled()) {
      return;
    }
    new StarRepository().getStarResult(banner.getObjectId())
        .subscribe(new ResultSubscriber<StarListDetail.ResultEntity>(disposable) {
          @Override
          protected void onSuccess(StarListDetail.ResultEntity entity) {
            // A null result is dropped silently, with no toast.
            if (entity != null) {
              NewStarDetailActivity.startDetail(activity, entity.getId(), null);
            }
          }

          @Override
          protected void onError(int errorCode, String msg) {
            // The server message is toasted only when handleBlockError did not take the error.
            if (!handleBlockError(activity, errorCode)) {
              ToastUtils.showShortToast(msg);
            }
          }
        });

  }

  /**
   * Returns true when the block dialog absorbs the error, so the caller skips its toast. Code 429
   * shows the dialog if it is not already visible, and any code is absorbed while the dialog is
   * visible. For example, code 500 with no dialog up returns false and the caller toasts.
   */
  private static boolean handleBlockError(AppCompatActivity activity, int code) {
    ensureBlockDialog();
    boolean dialogShowing = isDialogShowing(blockDialogFragment);
    if (code == 429 && !dialogShowing) {
      blockDialogFragment.show(activity);
      return true;
    } else if (dialogShowing) {
      return true;
    }
    return false;
  }

  /**
   * Builds the shared dialog once through BaseNewDialogFragment.createFragment; later calls reuse
   * that instance.
   */
  private static synchronized void ensureBlockDialog() {
    if (blockDialogFragment == null) {
      synchronized (BlockDialogFragment.class) {
        if (blockDialogFragment == null) {
          blockDialogFragment = (BlockDialogFragment) BaseNewDialogFragment.createFragment(BlockDialogFragment.class);
        }
      }
    }
  }

  private static boolean isDialogShowing(DialogFragment dialog) {
    // Null-checked at both levels: a fragment that has no dialog counts as not showing.
    return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
  }

  /**
   * Routes by banner.getType(). Unknown types do nothing, as do types whose required id is 0 or
   * whose string is empty. Types 6 and 10 only call back bannerListener, so with a null listener
   * they do nothing.
   */
  public static void dispatchBanner(Context context, Banner banner, BannerListener bannerListener) {
    if (banner == null) {
      return;
    }

    switch (banner.getType()) {
      case 1:
        // 爱心活动
        if (banner.getObjectId() != 0) {
          LoveActivityDetailActivity.startActivity(context, banner.getObjectId());
        }
        break;
      case 2:
        // 救助项目
        if (banner.getObjectId() != 0) {
          WelfareProjectDetailActivity.open(context, banner.getObjectId());
        }
        break;
      case 3: // 商品详情
        if (banner.getObjectId() != 0) {
          LoveGoodsDetailActivity.startWithGiftId(context, banner.getObjectId());
        }
        break;
      case 4:// 链接
        String URL = banner.getUrl();
        if (!TextUtils.isEmpty(URL)) {
          // goOut is checked before couponRecID, so a URL containing both opens in the external
          // browser.
          if (URL.contains("goOut")) {
            // A logged-in user with a stored auth user gets the token and token time appended.
            // Every other case still goes through appendAuthToken, with null and 0.
            if (UserHelper.isLoggedIn()) {
              if (TokenManager.loadAuthUser() != null) {
                openExternalUrl(context, UrlBuilder
                    .appendAuthToken(banner.getUrl(), TokenManager.loadAuthUser().getToken(),
                        TokenManager.loadAuthUser().getTokenTime()));
              } else {
                openExternalUrl(context,
                    UrlBuilder.appendAuthToken(banner.getUrl(), null, 0));
              }
            } else {
              openExternalUrl(context,
                  UrlBuilder.appendAuthToken(banner.getUrl(), null, 0));
            }
          } else if (URL.contains("couponRecID")) {
            // Takes the value after couponRecID= up to the next & or #. For a URL ending
            // ?couponRecID=ab12&src=x, the substring is ab12&src=x and the split keeps ab12. A URL
            // with couponRecID but no = gives start -1, hence an empty id, and nothing opens.
            int start = URL.indexOf("couponRecID=");
            String couponId = start >= 0 ? URL.substring(start + "couponRecID=".length()) : "";
            couponId = couponId.split("[&#]", 2)[0];
            if (!TextUtils.isEmpty(couponId)) {
              ReceiveCouponActivity.start(context, couponId);
            }
          } else {
            // Any other non-empty URL opens in the in-app web view under the fixed banner-detail
            // title.
            WebViewActivity.startWithTitle(context, banner.getUrl(),
                ResourceUtils.getString(R.string.banner_detail), false);
          }
        }
        break;
      case 5:
        if (!TextUtils.isEmpty(banner.getChannelCode())) {
          RecycleTaskNavigator.openChannelRecycle(context, banner.getChannelCode(), null);
        }
        break;
      case 6: // 明星
        if (bannerListener != null) {
          bannerListener.onBannerCustom(banner);
        }
        break;
      case 7:
        // objectId is passed through unchecked, so 0 still opens the detail screen.
        ArticleDetail articleDetail = new ArticleDetail();
        articleDetail.setId(banner.getObjectId());
        InformationDetailActivity.start(context, articleDetail.getId(), false);
        break;
      case 8: // 任务
        // Navigation runs only inside the checkAgreement callback; users who are not logged in are
        // sent to one-key login instead.
        UserAgreementHelper.checkAgreement(context, () -> {
          if (UserHelper.isLoggedIn()) {
            TaskCenterListActivity.startActivity(context);
          } else {
            LoginLauncher.startOneKeyLogin(context, true);
          }
        });
        break;
      case 9: // 签到
        // Each branch tracks its own event before opening the fortune page or the login screen.
        UserAgreementHelper.checkAgreement(context, () -> {
          if (UserHelper.isLoggedIn()) {
            EventTracker.onEvent(context, "Click_personal_riqianPage");
            WebViewActivity
                .startWithTitle(context, UrlBuilder.fortuneUrl(),
                    ResourceUtils.getString(R.string.oola_sign), false);
          } else {
            EventTracker.onEvent(context, "click_personal_logLogin");
            LoginLauncher.startLogin(context);
          }
        });

        break;
      case 10:// 热门活动
        if (bannerListener != null) {
          bannerListener.onBannerAction(banner);
        }
        break;
      case 11:// 通过分享id跳转微信小程序
        // The origin id and path are passed as is, with no empty check.
        WeChatShare.openMiniProgram(context, banner.getSmallProgramOriginid(), banner.getPath());
        break;
      case 12: // 专题
        TopicDetailActivity.launch(context, banner.getObjectId());
        break;
      case 13: // 发现
        MainNewActivity.startFindGoodThingIndex0(context);
        break;
      case 16:
        // Types 16 and 17 post a ContextIdHolder to the default EventBus: 16 carries no id and 17
        // carries the objectId. Navigation is left to the subscribers.
        EventBus.getDefault().post(new ContextIdHolder(null, context));
        break;
      case 17:
        EventBus.getDefault().post(new ContextIdHolder(banner.getObjectId(), context));
        break;

    }
  }

  /**
   * 处理点击事件的打开
   */
  private static void routeHotActivityBanner(AppCompatActivity activity, Banner banner,
      CompositeDisposable disposable) {
    // Fetches the hot activity for the objectId and passes the result to
    // HotActivityRouter.openHotActivity, which ignores a null or unopenable result.
    if (banner == null || !banner.isClickEnabled()) {
      return;
    }
    new SchoolActivityService().queryHotActivity(banner.getObjectId())
        .subscribe(new ResultSubscriber<HotActivityBean>(disposable) {
              @Override
              protected void onSuccess(HotActivityBean result) {
                HotActivityRouter.openHotActivity(activity, result);
              }

              @Override
              protected void onError(int errorCode, String msg) {
                if (!handleBlockError(activity, errorCode)) {
                  ToastUtils.showShortToast(msg);
                }
              }
            }
        );
  }


  /**
   * Only URLs starting with http, which includes https, go to an ACTION_VIEW intent; anything else
   * returns silently. url must not be null.
   */
  private static void openExternalUrl(Context context, String url) {
    //外接url
    if (!url.startsWith("http")) {
      return;
    }
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    Uri content_url = Uri.parse(url);
    intent.setData(content_url);
    context.startActivity(intent);
  }

  /**
   * Types 10 and 6 need a server lookup before they can navigate, so they go to their fetch
   * routines with the caller's disposable. All other types use dispatchBanner, and no listener is
   * passed because only types 6 and 10 would use it.
   */
  public static void dispatchBannerFromActivity(AppCompatActivity activity, Banner banner,
      CompositeDisposable disposable) {
    if (banner == null) {
      return;
    }
    int type = banner.getType();
    if (type == 10) {
      routeHotActivityBanner(activity, banner, disposable);
    } else if (type == 6) {
      routeStarBanner(activity, banner, disposable);
    } else {
      dispatchBanner(activity, banner, null);
    }
  }

  /**
   * Same routing as dispatchBanner, with four differences: link, task and sign-in types are gated
   * by hasInstitution and showAgreementDialog; there is no type 11 and no coupon parsing; titles
   * are resource ids; and actionBean is not null-checked, so it must not be null.
   */
  public static void dispatchAction(Context context, ActionBean actionBean,
      ActionListener actionListener) {

    switch (actionBean.getType()) {
      case 1:
        // 爱心活动
        if (actionBean.getObjectId() != 0) {
          LoveActivityDetailActivity.startActivity(context, actionBean.getObjectId());
        }
        break;
      case 2:
        // 救助项目
        if (actionBean.getObjectId() != 0) {
          WelfareProjectDetailActivity.open(context, actionBean.getObjectId());
        }
        break;
      case 3: // 商品详情
        if (actionBean.getObjectId() != 0) {
          LoveGoodsDetailActivity.startWithGiftId(context, actionBean.getObjectId());
        }
        break;
      case 4:// 链接
        if (!TextUtils.isEmpty(actionBean.getUrl())) {
          if (actionBean.getUrl().contains("goOut")) {
            // When hasInstitution is true, the same token-appending open runs only after the user
            // accepts; refusing does nothing.
            if (UserAgreementHelper.hasInstitution()) {
              UserAgreementHelper.showAgreementDialog(context,
                  new UserAgreementHelper.AgreementCallback() {
                    @Override
                    public void onAccepted() {
                      if (UserHelper.isLoggedIn()) {
                        if (TokenManager.loadAuthUser() != null) {
                          openExternalUrl(context, UrlBuilder
                              .appendAuthToken(actionBean.getUrl(),
                                  TokenManager.loadAuthUser().getToken(),
                                  TokenManager.loadAuthUser().getTokenTime()));
                        } else {
                          openExternalUrl(context,
                              UrlBuilder.appendAuthToken(actionBean.getUrl(), null, 0));
                        }
                      } else {
                        openExternalUrl(context,
                            UrlBuilder.appendAuthToken(actionBean.getUrl(), null, 0));
                      }
                    }

                    @Override
                    public void onRefused() {

                    }
                  });
            } else {
              if (UserHelper.isLoggedIn()) {
                if (TokenManager.loadAuthUser() != null) {
                  openExternalUrl(context, UrlBuilder
                      .appendAuthToken(actionBean.getUrl(),
                          TokenManager.loadAuthUser().getToken(),
                          TokenManager.loadAuthUser().getTokenTime()));
                } else {
                  openExternalUrl(context,
                      UrlBuilder.appendAuthToken(actionBean.getUrl(), null, 0));
                }
              } else {
                openExternalUrl(context,
                    UrlBuilder.appendAuthToken(actionBean.getUrl(), null, 0));
              }
            }
          } else {
            WebViewActivity
                .startWithTitleRes(context, actionBean.getUrl(), R.string.banner_detail);
          }

        }
        break;
      case 5:
        if (!TextUtils.isEmpty(actionBean.getChannelCode())) {
          RecycleTaskNavigator.openChannelRecycle(context, actionBean.getChannelCode(), null);
        }
        break;
      case 6:
        if (actionListener != null) {
          actionListener.onActionCustom(actionBean);
        }
        break;
      case 7:
        ArticleDetail articleDetail = new ArticleDetail();
        articleDetail.setId(actionBean.getObjectId());
        InformationDetailActivity.start(context, articleDetail.getId(), false);
        break;
      case 8: // 任务
        if (UserAgreementHelper.hasInstitution()) {
          UserAgreementHelper.showAgreementDialog(context,
              new UserAgreementHelper.AgreementCallback() {
                @Override
                public void onAccepted() {
                  if (UserHelper.isLoggedIn()) {
                    TaskCenterListActivity.startActivity(context);
                  } else {
                    LoginLauncher.startOneKeyLogin(context, true);
                  }
                }

                @Override
                public void onRefused() {

                }
              });
          // Returns so that the direct path below does not also run while the dialog is up.
          return;
        }

        if (UserHelper.isLoggedIn()) {
          TaskCenterListActivity.startActivity(context);
        } else {
          LoginLauncher.startOneKeyLogin(context, true);
        }
        break;
      case 9: // 签到
        if (UserAgreementHelper.hasInstitution()) {
          UserAgreementHelper.showAgreementDialog(context,
              new UserAgreementHelper.AgreementCallback() {
                @Override
                public void onAccepted() {
                  if (UserHelper.isLoggedIn()) {
                    EventTracker.onEvent(context, "Click_personal_riqianPage");
                    WebViewActivity
                        .startWithTitleRes(context, UrlBuilder.fortuneUrl(), R.string.oola_sign);
                  } else {
                    EventTracker.onEvent(context, "click_personal_logLogin");
                    LoginLauncher.startLogin(context);
                  }
                }

                @Override
                public void onRefused() {

                }
              });

          // Same early return as the task case above.
          return;
        }

        if (UserHelper.isLoggedIn()) {
          EventTracker.onEvent(context, "Click_personal_riqianPage");
          WebViewActivity
              .startWithTitleRes(context, UrlBuilder.fortuneUrl(), R.string.oola_sign);
        } else {
          EventTracker.onEvent(context, "click_personal_logLogin");
          LoginLauncher.startLogin(context);
        }

        break;
      case 10:// 热门活动
        if (actionListener != null) {
          actionListener.onActionOpened(actionBean);
        }
        break;
      case 12:// 专题
        TopicDetailActivity.launch(context, actionBean.getObjectId());
        break;
      case 13: // 发现
        MainNewActivity.startFindGoodThingIndex0(context);
        break;
      case 16:
        EventBus.getDefault().post(new ContextIdHolder(null, context));
        break;
      case 17:
        EventBus.getDefault().post(new ContextIdHolder(actionBean.getObjectId(), context));
        break;
    }
  }


  /**
   * Opens the URL and decodes only the image bounds, so no bitmap is allocated. It then scales the
   * height to coverWidth, keeping the aspect ratio. Returns null on a malformed URL or an I/O
   * error. The network read blocks the calling thread, so Android requires this to run off the
   * main thread.
   */
  public static ImageBean createImageBean(int type, String url, int coverWidth) {
    InputStream is = null;
    try {
      URL target = new URL(url);
      is = target.openStream();
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(is, null, opts);
      // Float math keeps the fraction until the end, and the cast truncates. For coverWidth 300
      // and a 1200x800 image: 300*800/1200 = 200.
      int coverHeight = (int) (1.0f * coverWidth * opts.outHeight * 1.0f / opts.outWidth);
      return new ImageBean(type, coverWidth, coverHeight);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // The stream is closed on every path, including after the successful return.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }

    return null;
  }

  /**
   * Callbacks from dispatchAction: onActionOpened for type 10, onActionCustom for type 6.
   */
  public interface ActionListener {

    void onActionOpened(ActionBean banner);

    void onActionCustom(ActionBean banner);
  }

  /**
   * Callbacks from dispatchBanner: onBannerCustom for type 6, onBannerAction for type 10.
   */
  public interface BannerListener {

    void onBannerCustom(Banner banner);

    void onBannerAction(Banner banner);
  }
}
