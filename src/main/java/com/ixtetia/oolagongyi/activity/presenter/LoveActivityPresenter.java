/*
 * Loads and presents an activity detail screen through the LoveActivityView it is given.
 * loadActivityDetail requests the detail, progress and share data in parallel, and each
 * subscription goes into the caller's CompositeDisposable. Progress, share text, donation orders
 * and the login-gated support flow are delegated to a SupportHelper. The constructor builds that
 * helper with this presenter as its SupportView, so helper results come back through the overrides
 * here and are relayed to the view. Supporting with an amount creates an activity order and, on
 * success, updates the view, refreshes the share text and opens a participation dialog.
 */
package com.ixtetia.oolagongyi.activity.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixtetia.oolagongyi.api.SchoolActivityService;
import com.ixtetia.oolagongyi.comm.beans.LoveActivityDetail;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.util.ContextUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 *爱心活动Presenter
 */
public class LoveActivityPresenter implements SupportHelper.SupportView {

  private Context context;
  private SupportHelper helper;
  private LoveActivityView view;

  /**
   * Screen contract shared with ProjectDetailPresenter; it repeats every SupportView callback so
   * both presenters can forward helper results unchanged.
   */
  public interface LoveActivityView {

    void onDataLoaded();

    void updateAmount(String amount);

    void showError();

    void showEmptyState();

    void showNetworkError();

    void showLoading();

    void hideLoading();

    void showDetail(Object data);

    void showProgress(ArrayList<ProjectProgress> list);

    void showText(String text);

    void showShare(ShareModel shareModel);

    void showCredit(int score);

    void showDonation(int donationId);
  }

  public LoveActivityPresenter(Context context,
      LoveActivityView view) {
    this.context = context;
    this.view = view;
    this.helper = new SupportHelper(context, this);
  }

  @Override
  public void onDataLoaded() {
    view.onDataLoaded();
  }

  @Override
  public void showEmptyState() {
    view.showEmptyState();
  }

  @Override
  public void showCredit(int score) {
    view.showCredit(score);
  }

  @Override
  public void showText(String text) {
    view.showText(text);
  }

  @Override
  public void showProgress(ArrayList<ProjectProgress> list) {
    view.showProgress(list);
  }

  @Override
  public void showDonation(int donationId) {
    view.showDonation(donationId);
  }

  public void loadProgress(int schoolId, int activityId, CompositeDisposable disposables) {
    helper.loadProgress(schoolId, activityId, disposables);
  }

  /**
   * Without a network only showNetworkError runs, and none of the three requests is made.
   * Otherwise the detail, progress and share requests start one after another without waiting on
   * each other, so their callbacks may arrive in any order.
   */
  public void loadActivityDetail(int activityId, int status, CompositeDisposable disposables) {
    if (ContextUtils.Companion.isNetworkAvailable(context)) {
      view.showLoading();
    } else {
      view.showNetworkError();
      return;
    }
    new SchoolActivityService().queryLoveActivityDetail(activityId, 3)
        .subscribe(new ResultSubscriber<LoveActivityDetail>(disposables) {
          @Override
          protected void onSuccess(LoveActivityDetail data) {
            view.showDetail(data);
            view.hideLoading();
          }

          @Override
          protected void onError(int code, String msg) {
            // showError is called for every error, and NETWORK_BUSY also calls showNetworkError,
            // so for that code the view receives both.
            view.hideLoading();
            ToastUtils.showShortToast(msg);
            view.showError();
            if (code== ResponseError.NETWORK_BUSY.getCode()) {
              view.showNetworkError();
            }
          }
        });
    loadProgress(status, activityId, disposables);
    loadShareModel(activityId, disposables);
  }

  /**
   * The share link is built by formatting activityDetailUrl with the activity id before the model
   * reaches the view; a null model shows nothing, and a failure only shows a toast.
   */
  public void loadShareModel(int activityId, CompositeDisposable disposables) {
    new SchoolActivityService().queryShareModel(activityId)
        .subscribe(new ResultSubscriber<ShareModel>(disposables) {
          @Override
          protected void onSuccess(ShareModel data) {
            if (data != null) {
              data.setUrl(String.format(UrlBuilder.activityDetailUrl(), activityId));
              view.showShare(data);
            }
          }

          @Override
          protected void onError(int code, String msg) {
            ToastUtils.showShortToast(msg);
          }
        });
  }

  public void donate(int schoolId, String headerId, CompositeDisposable disposables) {
    // Passes type 2 to the helper's order request, where the project presenter passes 1.
    helper.sendDonation(schoolId, headerId, 2, disposables);
  }

  public void runSupportFlow(String anchorId) {
    // false means the helper logs no tracking event when it redirects to login.
    helper.runWithLogin(false, anchorId);
  }

  public void supportWithAmount(String amount, int activityId, String remark,
      CompositeDisposable disposables) {
    // An empty amount stops here with a toast. A non-empty one that does not parse as an int
    // also stops with a toast before any request is made.
    if (TextUtils.isEmpty(amount)) {
      ToastUtils.showShortToast("请输入支持的噢啦豆数");
      return;
    }
    int count;
    try {
      count = Integer.parseInt(amount);
    } catch (NumberFormatException e) {
      ToastUtils.showShortToast("请输入支持的噢啦豆数");
      return;
    }
    // The request sends the parsed count, so "30" becomes 30, but the view and dialog get the
    // original string; the dialog also gets the value the server returns.
    new SchoolActivityService().buildActivityOrder(activityId, count, remark)
        .subscribe(new ResultSubscriber<Integer>(disposables) {
          @Override
          protected void onSuccess(Integer remain) {
            view.updateAmount(amount);
            helper.loadShareText(disposables);
            new TipDialogUtils(context).showActivityParticipateDialog(amount, remain);
          }

          @Override
          protected void onError(int code, String msg) {
            ToastUtils.showShortToast(msg);
          }
        });
  }
}
