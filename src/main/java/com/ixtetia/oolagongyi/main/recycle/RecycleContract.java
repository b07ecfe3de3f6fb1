/*
 * Contract that ties the recycle screen's view to its presenter. The presenter issues network
 * loads and reports each result back through one success callback and one error callback on View2
 * for each kind of data. Presenter is generic over View2 and uses Destroyable as its model type.
 */
package com.ixtetia.oolagongyi.main.recycle;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderNotification;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;

import java.util.List;

public interface RecycleContract {
    interface View2 extends HasSubscriber {

        void showBanners(List<Banner> banners);

        void onBannersError(int code, String message);

        void showHotActivity(HotActivityBean bean);

        void onHotActivityError(int code, String message);

        /**
         * 显示线上的插图
         */
        void showOnlineIllustration(String url);

        void showOfflineIllustration(String url);

        void showNoIllustration();

        /**
         * Lets the presenter ask whether the screen can still take updates. RecyclePresenter
         * combines it with its base check in isViewAlive.
         */
        boolean isActive();

        void showStarDetail(StarListDetail.ResultEntity entity);
        void onStarDetailError(int code,String message);

        void showOrderNotification(RecycleOrderNotification item);
        void onOrderNotificationError(int code,String message);
    }


    /**
     * 广告条，活动信息都能在这里面获取到
     */
    abstract class Presenter extends BasePresenter<View2, Destroyable> {

        /**
         * Declared package-private, unlike the public loaders, so only classes in this package can
         * call it or loadHotActivity.
         */
        abstract void loadStarDetail(int catId);

        public abstract void loadBanners(String categoryId);

        abstract void loadHotActivity(int cityId);

        public abstract void loadIllustration(int type);

        public abstract void loadOrderNotification();

        public abstract void onDestroy();
    }

}
