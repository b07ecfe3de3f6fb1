/*
 * Loads and presents a project detail screen, reusing LoveActivityPresenter's view contract and
 * the same SupportHelper delegation. loadProjectDetail starts the detail and progress requests,
 * plus the share request for every status except 1. The detail is held back until donor data for
 * its recommended projects has been requested, and the view gets the detail whether that lookup
 * succeeds or fails. Helper callbacks arrive through the SupportView overrides and go straight to
 * the view. A successful support opens the success screen and posts two EventBus events so other
 * screens can refresh.
 */
package com.ixtetia.oolagongyi.activity.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixtetia.oolagongyi.api.ProjectService;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.event.ProjectSupportedEvent;
import com.ixtetia.oolagongyi.comm.event.SupportRefreshEvent;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.supportsuccess.SupportSuccessActivity;
import com.ixtetia.oolagongyi.util.ContextUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProjectDetailPresenter implements SupportHelper.SupportView {

  private Context context;
  private SupportHelper helper;
  private LoveActivityPresenter.LoveActivityView view;

  public ProjectDetailPresenter(Context context,
      LoveActivityPresenter.LoveActivityView view) {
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

  /**
   * When offline, the method returns after showNetworkError; a projectId of 0 is also answered
   * with showNetworkError, and no request is made.
   */
  public void loadProjectDetail(int projectId, int status, CompositeDisposable disposables) {
    if (ContextUtils.Companion.isNetworkAvailable(context)) {
      view.showLoading();
    } else {
      view.showNetworkError();
      return;
    }
    if (projectId != 0) {
      new ProjectService().getProjectDetailById(projectId)
          .subscribe(new ResultSubscriber<ProjectDetail>(disposables) {
            @Override
            protected void onSuccess(ProjectDetail data) {
              // Loading is hidden as soon as the detail arrives, but showDetail waits for
              // loadRecommendations.
              view.hideLoading();
              loadRecommendations(data, disposables);
            }

            @Override
            protected void onError(int code, String msg) {
              view.hideLoading();
              ToastUtils.showShortToast(msg);
              view.showError();
              if(code== ResponseError.NETWORK_BUSY.getCode()) {
                view.showNetworkError();
              }
            }
          });
      // Progress always loads, and the share model is skipped only when status is 1; status 2, for
      // example, loads it.
      helper.loadProgress(status, projectId, disposables);
      if (status != 1) {
        loadShareModel(projectId, disposables);
      }
    } else {
      view.showNetworkError();
    }
  }

  /**
   * Decides when the detail may be shown. A null detail shows nothing, and a detail with a null or
   * empty recommendation list is shown at once. Otherwise donors are loaded for the list with a
   * map presized to its length, and the detail is shown after that request on both success and
   * error, with a toast on error. Each showDetail call checks the view for null first.
   */
  private void loadRecommendations(ProjectDetail detail, CompositeDisposable disposables) {
    if (detail != null && detail.getRecommendProjectList() != null) {
      List<LoveProject> projects = detail.getRecommendProjectList();
      if (!projects.isEmpty()) {
        HashMap<String, Integer> donationMap = new HashMap<>(projects.size());
        new ProjectService()
            .loadDonors(projects, donationMap)
            .subscribe(new ResultSubscriber<Object>(disposables) {
              @Override
              protected void onSuccess(Object data) {
                if (view != null) {
                  view.showDetail(detail);
                }
              }

              @Override
              protected void onError(int code, String msg) {
                ToastUtils.showShortToast(msg);
                if (view != null) {
                  view.showDetail(detail);
                }
              }
            });
      } else if (view != null) {
        view.showDetail(detail);
      }
    } else if (detail != null && view != null) {
      view.showDetail(detail);
    }
  }

  public void loadProgress(int projectId, int status, CompositeDisposable disposables) {
    helper.loadProgress(projectId, status, disposables);
  }

  public void loadShareModel(int projectId, CompositeDisposable disposables) {
    new ProjectService().getShareModel(projectId)
        .subscribe(new ResultSubscriber<ShareModel>(disposables) {
          @Override
          protected void onSuccess(ShareModel data) {
            if (data != null) {
              // The project id fills the projectDetailUrl template; a null model is ignored, and
              // errors only show a toast.
              data.setUrl(String.format(UrlBuilder.projectDetailUrl(), projectId));
              view.showShare(data);
            }
          }

          @Override
          protected void onError(int code, String msg) {
            ToastUtils.showShortToast(msg);
          }
        });
  }

  public void donate(int projectId, String headerId, CompositeDisposable disposables) {
    // Passes type 1 to the order request, where the activity presenter passes 2.
    helper.sendDonation(projectId, headerId, 1, disposables);
  }

  public void supportWithLogin(String flowId) {
    // true makes the helper log a tracking event carrying flowId when the user must log in first.
    helper.runWithLogin(true, flowId);
  }

  public void supportWithAmount(String amount, int projectId, String remark, String flowId,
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
    // On success the view gets the original amount string, while the request used its parsed
    // count. The success screen receives project id, remaining value, flowId and amount as
    // strings: project 7 with remain 80 and amount "20" becomes "7", "80", flowId, "20", and a
    // null remain would become "null". ProjectSupportedEvent and SupportRefreshEvent are then
    // posted on the default EventBus for any subscribed screen.
    new ProjectService().countDonations(projectId, count, remark)
        .subscribe(new ResultSubscriber<Integer>(disposables) {
          @Override
          protected void onSuccess(Integer remain) {
            view.updateAmount(amount);
            helper.loadShareText(disposables);

            SupportSuccessActivity.start(context, String.valueOf(projectId),
                String.valueOf(remain), flowId, amount);

            EventBus.getDefault().post(new ProjectSupportedEvent());
            EventBus.getDefault().post(new SupportRefreshEvent());

          }

          @Override
          protected void onError(int code, String msg) {
            ToastUtils.showShortToast(msg);
          }
        });
  }
}
