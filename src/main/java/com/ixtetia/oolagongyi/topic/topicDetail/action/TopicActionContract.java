/*
 * Pairs the view and presenter contracts for a paged list of topic actions. The presenter requests
 * a page by topic, size, page number, cursor time and order. The view receives the list, the page
 * count and the next cursor time, or an error code and message.
 */
package com.ixtetia.oolagongyi.topic.topicDetail.action;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction;

import java.util.List;

public interface TopicActionContract {

    interface ActionView extends LoadingView2 {
        void onDataLoaded(List<NewAction> list, int pages, String cursorTime);

        io.reactivex.disposables.CompositeDisposable getSubscriber();

        void onError(int code, String msg);
    }

    abstract class ActionPresenter extends BasePresenter<ActionView, Destroyable> {
        public  abstract void loadActions(int topicId, int pageSize, int page, String cursorTime, String order);
    }


}
