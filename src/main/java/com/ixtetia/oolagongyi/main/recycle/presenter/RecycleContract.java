/*
 * Declares the presenter and view pair for the recycle screen. The presenter's load methods take
 * the codes or ids a request needs. The view receives either a show method with the data or a
 * matching error method with a code and message. RecyclePresenter is bound through BasePresenter
 * to RecycleView, with Destroyable as its model type. RecycleView extends HasSubscriber, whose
 * subscriber the implementation uses to tie each request to the view.
 */
package com.ixtetia.oolagongyi.main.recycle.presenter;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.PreDonationProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;

import java.util.ArrayList;
import java.util.List;

public interface RecycleContract {

    abstract class RecyclePresenter extends BasePresenter<RecycleView, Destroyable> {

        public abstract void loadStarDetail(int starCode);

        /**
         * The index names the banner whose image is measured. In the implementation, the result
         * returns through showBannerImage with the same index.
         */
        public abstract void loadImage(int index, String url);

        public abstract void loadBanners(String channelCode);

        public abstract void loadChannel(String channelCode);

        public abstract void loadHotActivity(int channelId);

        public abstract void loadPreDonation(int activityId);

        public abstract void loadSubscribeState();

        public abstract void loadRecyclePeople();

    }

    interface RecycleView extends HasSubscriber {

        void showStarDetail(StarListDetail.ResultEntity bean);

        void showStarDetailError(int code, String msg);

        void showNetworkError(int code, String msg);

        /**
         * The implementation always passes index 0 as selected, together with that banner's
         * measured ImageBean, which is null if measuring failed.
         */
        void showBanners(List<Banner> banners, int selectedIndex, ImageBean selectedBitmap);

        /**
         * Called once per remaining banner, in whatever order the measurements finish.
         */
        void showBannerImage(int index, ImageBean bean);

        void showBannerError(int code, String msg);

        void showChannelDetail(ChannelDetailByChannelCode detail);

        void showProductCats(ArrayList<RecycleProductCat> productCats);

        void showProductCatsError(int code, String msg);

        void showInstitutions(List<IndexInstitution> institutions);

        void showInstitutionError(int code, String msg);

        void showHotActivity(HotActivityBean bean);

        void showActivityError(int code, String msg);

        void showPreDonationDetail(PreDonationProjectDetail data);

        void showPreDonationError(int code, String msg);

        /**
         * Receives the value from DonationRepository.loadFilterStatus; failures never reach the
         * view.
         */
        void showSubscribeState(boolean isSubscribed);

        void showRecyclePeople(List<RecyclePeople> data);

        void showRecyclePeopleError(int code, String msg);
    }
}
