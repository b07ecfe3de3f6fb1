/*
 * Loads one page of topic actions from CommunityRepository. It hands the list, page count and
 * cursor parameter to the attached view, or on failure the error code and message. The subscriber
 * is given the view's CompositeDisposable. The view must be attached when loadActions is called,
 * because getView is used before any liveness check.
 */
package com.ixtetia.oolagongyi.topic.topicDetail.action;

import com.ixtetia.oolagongyi.api.CommunityRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

public class ActionPresenterImpl extends TopicActionContract.ActionPresenter {

    @Override
    public void loadActions(int topicId, int pageSize, int page, String cursorTime, String order) {
        // The repository takes the arguments in a different order from this method: page,
        // pageSize, order, topicId, cursorTime.
        new CommunityRepository().getActionList(page, pageSize, order, topicId, cursorTime)
                .subscribe(new ResultSubscriber<ResultList<NewAction>>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(ResultList<NewAction> result) {
                        // Results that arrive once the view is no longer alive are dropped, and so
                        // are errors.
                        if (isViewAlive()) {
                            getView().onDataLoaded(result.getList(), result.getPages(), result.getParam());
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        if (isViewAlive()) {
                            getView().onError(errCode, errMsg);
                        }
                    }
                });
    }

    @Override
    public void onStart() {

    }

    @Override
    public Destroyable getModel() {
        return null;
    }
}
