/*
 * Pairs the list view's callbacks with an abstract presenter that loads one page of love
 * activities; the outcome is reported through refresh callbacks for the first page and through
 * load-more callbacks for later pages.
 */
package com.ixtetia.oolagongyi.loveactivity;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;

import java.util.List;

public interface LoveActivityContract {

    interface ContractView extends HasSubscriber {

        /**
         * In the shown presenter the int passed here is the total page count, not an item count.
         */
        void onLoadMoreSuccess(int total, List<LoveActivity> list);

        void onLoadMoreFailure(int code, String msg);

        void onRefreshSuccessList(int total, List<LoveActivity> list);

        boolean isActive();

        void onRefreshFailure(int code, String msg);

    }

    abstract class ListPresenter extends BasePresenter<ContractView, Destroyable> {
        abstract void loadActivities(String orderBy, int pageIndex, int count);
    }

}
