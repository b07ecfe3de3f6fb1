/*
 * Defines how the donation-record screen and its presenter talk to each other. The presenter loads
 * a page of donations or the business info, and reports the results or failures through the view's
 * show methods. The view supplies the disposable container that request subscribers are registered
 * with.
 */
package com.ixtetia.oolagongyi.mine.mineDonateActivity;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.DonateInformation;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;

import java.util.List;

public interface MineDonateContract {
    public interface View2 extends LoadingView2 {
        void showDonateList(List<DonateInformation> donates);

        void showLoadError(int coderr, String message);

        void showBusinessInfo(UserInformation.BusinessInfoBean info);

        /**
         * Container handed to request subscribers so the view can dispose pending requests
         * together.
         */
        io.reactivex.disposables.CompositeDisposable getSubscriber();

        void showCoinError(int code, String msg);
    }

    abstract class Presenter extends BasePresenter<MineDonateContract.View2, Destroyable> {
        public abstract void loadDonates(int page, int size);

        public abstract void loadBusinessInfo();
    }
}
