/*
 * Pairs the love-record list screen with its presenter. The presenter's loadPage drives paging and
 * reports back through the view: page 1 ends in a refresh callback and any later page in a
 * load-more callback, each with a success and a failure path.
 */
package com.ixtetia.oolagongyi.record;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.LoveRecord;

import java.util.List;

public interface LoveRecordContract {

    interface LoveRecordView extends HasSubscriber {
        void onRefreshSuccess(int page, List<LoveRecord> list);

        void onRefreshFailed(int code, String msg);

        void onMoreRecords(int page, List<LoveRecord> list);

        void onLoadMoreFailed(int code, String msg);
    }

    abstract class LoveRecordPresenter extends BasePresenter<LoveRecordView, Destroyable> {
        abstract void loadPage(int pageIndex, int pageSize);
    }
}
