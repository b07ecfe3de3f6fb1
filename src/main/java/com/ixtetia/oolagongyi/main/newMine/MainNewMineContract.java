/*
 * Contract pairing the view and presenter for the user's profile and recycle-order list. The
 * presenter loads data, and the view receives either the result or an error code with a message.
 * The view also supplies the subscriber that ties each request to its lifetime.
 */
package com.ixtetia.oolagongyi.main.newMine;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;

import java.util.List;

public interface MainNewMineContract {
    interface MainNewMineView extends HasSubscriber {

        void showUserInfo(UserInformation userInfo,boolean isRefresh);

        void showUserError(int code, String msg);

        void showOrders(List<RecycleOrderInfo> orders);

        void showOrderError(int code, String msg);
    }

    abstract class MainNewMinePresenter extends BasePresenter<MainNewMineView, Destroyable> {

        /**
         * isRefresh is passed straight back to showUserInfo, so the view can tell a refresh from a
         * first load.
         */
        abstract void loadUserInfo(boolean isRefresh);

        abstract void loadOrders(int page,int pageSize);
    }
}
