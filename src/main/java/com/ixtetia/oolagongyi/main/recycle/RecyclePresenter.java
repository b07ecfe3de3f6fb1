/*
 * Presenter for the recycle screen that starts one network request per load method and forwards
 * the outcome to the attached View2. Each request is subscribed with a ResultSubscriber built from
 * the view's subscriber, which splits the result into onSuccess and onError. getView() is read
 * when the load starts, so a view must be attached before any load method is called.
 * loadHotActivity and loadStarDetail deliver results only while isViewAlive is true; the other
 * loaders call the view directly.
 */
package com.ixtetia.oolagongyi.main.recycle;

import android.text.TextUtils;

import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.api.SchoolActivityService;
import com.ixtetia.oolagongyi.api.StarRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.RecycleInstruction;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderNotification;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class RecyclePresenter extends RecycleContract.Presenter {

    /**
     * 获取广告
     */
    @Override
    public void loadBanners(String categoryId) {
        // The value 7 is passed through to getBanners as given. A null or empty list is handled
        // like a failure: the view gets onBannersError with code 0 and an empty message in both
        // cases, and the server's own code and message are not passed on.
        new IndexService().getBanners(categoryId, 7, null)
                .subscribe(new ResultSubscriber<List<Banner>>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(List<Banner> banners) {
                        if (banners == null || banners.size() <= 0) {
                            getView().onBannersError(0, "");
                            return;
                        }

                        getView().showBanners(banners);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        getView().onBannersError(0, "");
                    }
                });
    }

    @Override
    void loadHotActivity(int cityId) {
        new SchoolActivityService()
                .queryHotActivity(cityId)
                .subscribe(new ResultSubscriber<HotActivityBean>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(HotActivityBean hotActivityBean) {
                        // Checked at delivery time because the request may finish after the screen
                        // has stopped being active.
                        if (isViewAlive()) {
                            getView().showHotActivity(hotActivityBean);
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (isViewAlive()) {
                            getView().onHotActivityError(errorCode, errorMessage);
                        }
                    }
                });
    }


    @Override
    public void onStart() {

    }

    /**
     * 插图获取，type 为 1 时取线上插图，否则取线下插图
     */
    @Override
    public void loadIllustration(final int type) {
        // Exactly one of three view calls results. Type 1 with a non-empty online URL shows that
        // URL. Any other type, such as 0 or 2, shows the offline URL if it is non-empty. Every
        // remaining outcome, including a null item or a request error, ends in showNoIllustration.
        new RecycleService().queryRecycleInstruction().subscribe(new ResultSubscriber<RecycleInstruction>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(RecycleInstruction item) {
                if (item != null) {
                    if (type == 1) {
                        if (!TextUtils.isEmpty(item.getOnLineIllustration())) {
                            getView().showOnlineIllustration(item.getOnLineIllustration());
                        } else {
                            getView().showNoIllustration();
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.getOffLineIllustration())) {
                            getView().showOfflineIllustration(item.getOffLineIllustration());
                        } else {
                            getView().showNoIllustration();
                        }
                    }
                } else {
                    getView().showNoIllustration();
                }

            }

            @Override
            protected void onError(int errorCode, String errorMessage) {
                getView().showNoIllustration();
            }
        });
    }

    /**
     * Both checks must pass: the base presenter's own test and the view's isActive. A view that is
     * attached but inactive still counts as not alive.
     */
    @Override
    public boolean isViewAlive() {
        return super.isViewAlive() && getView().isActive();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadOrderNotification() {
        new RecycleService().queryRecycleNotification().subscribe(new ResultSubscriber<RecycleOrderNotification>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(RecycleOrderNotification item) {
                if (item != null) {
                    getView().showOrderNotification(item);
                } else {
                    // A successful response with no body is reported as error code 100 with an
                    // empty message. The view then handles it through the same error path as a
                    // failed request.
                    getView().onOrderNotificationError(100, "");
                }
            }

            @Override
            protected void onError(int errorCode, String errorMessage) {
                getView().onOrderNotificationError(errorCode, errorMessage);
            }
        });
    }


    @Override
    public Destroyable getModel() {
        // No model is used; callers of getModel get null.
        return null;
    }

    @Override
    void loadStarDetail(int catId) {
        new StarRepository()
                .getStarResult(catId)
                .subscribe(new ResultSubscriber<StarListDetail.ResultEntity>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(StarListDetail.ResultEntity resultEntity) {
                        if (isViewAlive()) {
                            getView().showStarDetail(resultEntity);
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (isViewAlive()) {
                            getView().onStarDetailError(errorCode,errorMessage);
                        }
                    }
                });


    }
}
