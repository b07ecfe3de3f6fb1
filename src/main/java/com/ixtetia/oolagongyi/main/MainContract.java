/*
 * Defines the two sides of the main screen. The view side receives results from the presenter:
 * version updates, medal outcomes, coupon counts, gray-mode changes and order-finished notices.
 * The presenter base declares the loading and medal actions the screen triggers. The view extends
 * HasSubscriber, so it must supply the subscription container that requests attach to.
 */
package com.ixtetia.oolagongyi.main;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.NoticeOnOrderFinished;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal;

public interface MainContract {

  interface MainView extends HasSubscriber {

    void onToast(int i, String msg);

    void showVersionUpdate(Version version);

    void onMedalAwarded(Medal medal);

    /**
     * Carries the failed medal back so the view can still have it marked as shown.
     */
    void onMedalFailed(int code, String msg, Medal medal);

    void onLoginFailed(int code, String msg);

    void onCouponCountChanged(int unusedCouponCount);

    void openStarDetail(StarListDetail.ResultEntity entity);

    void showHotActivity(HotActivityBean activity);

    void onGrayModeChanged(boolean gray);

    void showOrderFinished(NoticeOnOrderFinished noticeOnOrderFinished);

    void onMedalReceivedSuccess();

    void showErrorToast(int i, String msg);
  }

  /**
   * Presenter base typed to MainView; its abstract methods are package-private, so only classes in
   * this package implement or call them.
   */
  abstract class MainPresenterBase extends BasePresenter<MainView, Destroyable> {

    abstract void onMedalRequest(String event, int page, String key);

    abstract void loadNewMedals();

    abstract void loadData();

    abstract void loadVersion();

    abstract void refreshUser();

    abstract void loadOrderFinishedNotice();

    abstract void onMedalClaim(Medal medal);

    /**
     * Takes a count, not a position: the activity forwards its unread count here.
     */
    abstract void onPositionChanged(int count);

    abstract void onTabChanged(int position);
  }

}
