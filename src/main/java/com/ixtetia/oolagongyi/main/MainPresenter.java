/*
 * Presenter for the main screen. Each load method asks a repository or service for one piece of
 * data and hands the result or error to the view through a ResultSubscriber built on the view's
 * subscriber. Callbacks check isViewAlive again because results can arrive after the view is gone.
 * The donation and coupon repositories are created lazily and reused, while the other services are
 * built on each call. loadNewMedals, markMedalShown and clearMedalCache share a set of
 * already-shown medal ids, which is saved with ObjectFileUtils under one file key.
 */
package com.ixtetia.oolagongyi.main;

import com.ixtetia.oolagongyi.api.CouponRepository;
import com.ixtetia.oolagongyi.api.DonationRepository;
import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.api.SchoolActivityService;
import com.ixtetia.oolagongyi.api.StarRepository;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.NoticeOnOrderFinished;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal;
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.HashSet;
import java.util.List;

public class MainPresenter extends MainContract.MainPresenterBase {

    /**
     * Created on the first loadData call and reused by later calls.
     */
    private DonationRepository userApi;
    /**
     * Access it only through getCountApi, which creates it on first use.
     */
    private CouponRepository countApi;
    /**
     * Ids of medals already shown to the user. Stays null until loadNewMedals first receives a
     * non-empty list, and is then filled from the saved file or started empty.
     */
    private HashSet<Integer> shownMedalIds;

    private CouponRepository getCountApi() {
        if (countApi == null) {
            countApi = new CouponRepository();
        }
        return countApi;
    }

    /**
     * Loads the hot activity for the given tab index. A failure is shown through the error toast
     * display.
     */
    @Override
    void onTabChanged(int pos) {
        SchoolActivityService schoolActivityService = new SchoolActivityService();
        schoolActivityService.queryHotActivity(pos)
                .subscribe(new ResultSubscriber<HotActivityBean>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(HotActivityBean hotActivityBean) {
                        if (isViewAlive()) {
                            getView().showHotActivity(hotActivityBean);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        if (isViewAlive()) {
                            getView().showErrorToast(code, msg);
                        }
                    }
                });

    }

    /**
     * Fetches the gray-mode flag and passes it to onGrayModeChanged. A failure is ignored, so the
     * view is not told anything.
     */
    @Override
    void loadData() {
        if (!isViewAlive()) {
            return;
        }

        if (userApi == null) {
            userApi = new DonationRepository();
        }
        userApi.loadFilterStatus().subscribe(new ResultSubscriber<Boolean>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                if (isViewAlive()) {
                    getView().onGrayModeChanged(aBoolean);
                }
            }

            @Override
            protected void onError(int code, String msg) {
            }
        });
    }

    /**
     * Refreshes the current user's coupon count. Every error, not only a login error, is reported
     * through onLoginFailed with the server code and message.
     */
    @Override
    void refreshUser() {
        if (!isViewAlive()) {
            return;
        }

        getCountApi().loadMyCouponNum().subscribe(new ResultSubscriber<Integer>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(Integer integer) {
                if (isViewAlive()) {
                    getView().onCouponCountChanged(integer);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().onLoginFailed(code, msg);
                }
            }
        });
    }

    /**
     * Asks for the finished-order notice only when a user is logged in. A null result or an error
     * leaves the view untouched.
     */
    @Override
    void loadOrderFinishedNotice() {
        if (!isViewAlive() || !UserHelper.isLoggedIn()) {
            return;
        }

        new IndexService().getNoticeOnOrderFinished().subscribe(new ResultSubscriber<NoticeOnOrderFinished>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(NoticeOnOrderFinished bean) {
                if (isViewAlive()) {
                    if (bean != null) {
                        getView().showOrderFinished(bean);
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {

            }
        });
    }

    @Override
    void loadVersion() {
        if (!isViewAlive()) {
            return;
        }

        new IndexService().getVersion().subscribe(new ResultSubscriber<Version>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(Version bean) {
                if (isViewAlive()) {
                    if (bean != null) {
                        // Only a version code strictly above 418 prompts an update: 419 shows it,
                        // while 418 or lower shows nothing.
                        if (bean.getVersionCode() > 418) {
                            getView().showVersionUpdate(bean);
                        }
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {

            }
        });
    }

    /**
     * Reports at most one new medal per call, the first one in server order whose id is not in
     * shownMedalIds. It does not record that medal as shown, so unless markMedalShown is called
     * the same medal is offered again next time.
     */
    @Override
    void loadNewMedals() {
        if (!UserHelper.isLoggedIn()) {
            return;
        }
        if (!isViewAlive()) {
            return;
        }

        UserRepository api = new UserRepository();
        api.getMedals().subscribe(new ResultSubscriber<List<Medal>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(List<Medal> list) {
                if (!isViewAlive() || list == null || list.size() <= 0) {
                    return;
                }

                // The saved set is read once per cache lifetime, and clearMedalCache forces a new
                // read. If the file gives nothing back, an empty set is used, so every medal
                // counts as new.
                if (shownMedalIds == null) {
                    shownMedalIds = (HashSet<Integer>) ObjectFileUtils.loadObject("user_medal_list_file_name");
                    if (shownMedalIds == null) {
                        shownMedalIds = new HashSet<>();
                    }
                }

                // Example: with shown ids {3, 5} and list ids [3, 7, 9], onMedalAwarded is called
                // once, for 7, and 9 waits for a later call.
                for (Medal medal : list) {
                    int userMedalId = medal.getOolaMedalId();
                    if (!shownMedalIds.contains(userMedalId)) {
                        getView().onMedalAwarded(medal);
                        break;
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {

            }
        });
    }

    /**
     * Drops only the in-memory set and leaves the file alone, so the next loadNewMedals reloads
     * it. markMedalShown calls made before that reload are ignored.
     */
    public void clearMedalCache() {
        shownMedalIds = null;
    }

    /**
     * Adds the id and rewrites the whole set to the same file key that loadNewMedals reads. It
     * does nothing before the set is loaded, for a null medal, or for an id already present, so
     * the file is written only when a new id is added.
     */
    public void markMedalShown(Medal medal) {
        if (shownMedalIds == null || medal == null) {
            return;
        }

        int userMedalId = medal.getOolaMedalId();
        if (shownMedalIds.contains(userMedalId)) {
            return;
        }

        shownMedalIds.add(userMedalId);
        ObjectFileUtils.saveObject(shownMedalIds, "user_medal_list_file_name");
    }


    @Override
    public void onStart() {

    }

    @Override
    void onMedalRequest(String medalName, int medalType, String awardCreateDate) {
    }

    /**
     * Loads the star result for this position and opens its detail. Errors go to onToast.
     */
    @Override
    void onPositionChanged(int position) {
        StarRepository api = new StarRepository();
        api.getStarResult(position).subscribe(new ResultSubscriber<StarListDetail.ResultEntity>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(StarListDetail.ResultEntity resultEntity) {
                if (isViewAlive()) getView().openStarDetail(resultEntity);
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) getView().onToast(code,msg);
            }
        });
    }

    /**
     * Claims the medal by its id. On failure the same medal is passed back to onMedalFailed along
     * with the code and message.
     */
    @Override
    void onMedalClaim(Medal medal) {
        if (!isViewAlive()) {
            return;
        }

        int userMedalId = medal.getOolaMedalId();
        new UserRepository().receiveMedal(userMedalId)
                .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {

                    @Override
                    protected void onSuccess(Object o) {
                        if (isViewAlive()) getView().onMedalReceivedSuccess();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        if (isViewAlive()) getView().onMedalFailed(code, msg, medal);
                    }
                });
    }

    /**
     * This presenter owns no model, so it returns null.
     */
    @Override
    public Destroyable getModel() {
        return null;
    }
}
