/*
 * Holds the network and login steps that both detail presenters share, and reports every outcome
 * through the SupportView it was built with. Progress and share-text loading are plain requests
 * whose results go to the view. Creating a donation order and starting the support flow both show
 * the user agreement dialog first when hasInstitution is true, continue only on acceptance, and
 * then require a logged-in user, sending everyone else to login. The support flow also refreshes
 * an expired session before fetching user info, and shows the user's credit only when a phone
 * number is bound.
 */
package com.ixtetia.oolagongyi.activity.presenter;

import android.content.Context;

import com.ixtetia.oolagongyi.api.ProjectService;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.networks.TokenManager;
import com.ixtetia.oolagongyi.util.TextFormatUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 *通用helper类
 */
public class SupportHelper {

  private Context context;
  private SupportView view;

  public interface SupportView {

    void showEmptyState();

    void onDataLoaded();

    void showProgress(ArrayList<ProjectProgress> list);

    void showText(String text);

    void showCredit(int score);

    void showDonation(int remain);
  }

  public SupportHelper(Context context,
      SupportView view) {
    this.context = context;
    this.view = view;
  }

  /**
   * Progress goes to the view before onDataLoaded. Every error shows a toast, and only
   * NETWORK_BUSY switches the view to the empty state.
   */
  public void loadProgress(int schoolId, int activityId,
      CompositeDisposable disposables) {
    new ProjectService().getProgressPage(schoolId, activityId)
        .subscribe(new ResultSubscriber<ResultList<ProjectProgress>>(disposables) {
          @Override
          protected void onSuccess(ResultList<ProjectProgress> list) {
            view.showProgress((ArrayList<ProjectProgress>) list.getList());
            view.onDataLoaded();
          }

          @Override
          protected void onError(int code, String msg) {
            ToastUtils.showShortToast(msg);
            if(code== ResponseError.NETWORK_BUSY.getCode()) {
              view.showEmptyState();
            }
          }
        });
  }

  public void loadShareText(CompositeDisposable disposables) {
    new ProjectService().getProjectNotice()
        .subscribe(new ResultSubscriber<String>(disposables) {
          @Override
          protected void onSuccess(String text) {
            view.showText(text);
          }

          @Override
          protected void onError(int code, String msg) {
            ToastUtils.showShortToast(msg);
          }
        });
  }

  public void sendDonation(int schoolId, String headerId, int type,
      CompositeDisposable disposables) {
    // The agreement path and the direct path send the same order request. In the agreement path
    // login is checked only after acceptance, and refusing does nothing. The integer returned by
    // the order request goes to showDonation.
    if (UserAgreementHelper.hasInstitution()) {
      UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
        @Override
        public void onAccepted() {
          if (UserHelper.isLoggedIn()) {
            new ProjectService().buildProjectOrderRecord(type, schoolId, headerId).subscribe(new ResultSubscriber<Integer>(disposables) {
              @Override
              protected void onSuccess(Integer result) {
                view.showDonation(result);
              }

              @Override
              protected void onError(int code, String msg) {
                ToastUtils.showShortToast(msg);
              }
            });
          } else {
            LoginLauncher.startLogin(context);
          }
        }

        @Override
        public void onRefused() {

        }
      });
    } else {
      if (UserHelper.isLoggedIn()) {
        new ProjectService().buildProjectOrderRecord(type, schoolId, headerId).subscribe(new ResultSubscriber<Integer>(disposables) {
          @Override
          protected void onSuccess(Integer result) {
            view.showDonation(result);
          }

          @Override
          protected void onError(int code, String msg) {
            ToastUtils.showShortToast(msg);
          }
        });
      } else {
        LoginLauncher.startLogin(context);
      }
    }
  }

  /**
   * The second parameter is used only as the value of the tracking event logged when login is
   * needed.
   */
  public void runWithLogin(boolean supportTitleBtn, String schoolId) {
    if (UserAgreementHelper.hasInstitution()) {
      UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
        @Override
        public void onAccepted() {
          checkAndSupport(supportTitleBtn, schoolId);
        }

        @Override
        public void onRefused() {

        }
      });
    } else {
      checkAndSupport(supportTitleBtn, schoolId);
    }
  }

  private void checkAndSupport(boolean supportTitleBtn, String schoolId) {
    // A valid session fetches user info directly. An invalid one refreshes the token first and
    // fetches afterwards, with an empty failure callback, so a failed refresh shows nothing. In
    // both paths a missing telephone opens the bind-phone dialog instead of reporting credit.
    if (UserHelper.isLoggedIn()) {
      if (UserHelper.isSessionValid()) {
        UserHelper.fetchUserInfo(userInfo -> {
          if (TextFormatUtils.isNullOrEmpty(userInfo.getTelephone())) {
            new TipDialogUtils(context).showBindPhoneDialog();
          } else {
            view.showCredit(userInfo.getCredit());
          }
        }, null);
      } else {
        TokenManager.refreshTokenThen(() -> UserHelper.fetchUserInfo(userInfo -> {
          if (TextFormatUtils.isNullOrEmpty(userInfo.getTelephone())) {
            new TipDialogUtils(context).showBindPhoneDialog();
          } else {
            view.showCredit(userInfo.getCredit());
          }
        }, null), () -> {
        });
      }
    } else {
      // Login is launched before the tracking event, and the event is logged only when
      // supportTitleBtn is true.
      LoginLauncher.startLogin(context);
      if (supportTitleBtn) {
        EventTracker.trackEvent(context, "projectId", schoolId, "click_Oolalove_lovePro_supportLogin");
      }
    }
  }
}
