/*
 * Fetches a project's progress list through ProjectService and forwards either the entries or the
 * error code and message to the view.
 */
package com.ixtetia.oolagongyi.project.detail.progress;

import com.ixtetia.oolagongyi.api.ProjectService;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class ProgressPresenterImpl extends ProgressContract.ProgressPresenter {

    @Override
    public Destroyable getModel() {
        // This presenter has no model object and returns null.
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    void loadProgress(int projectId) {
        // The view is checked before the request starts and again inside each callback, because
        // the response arrives later and the view may have detached in between.
        if (isViewAlive()) {
            new ProjectService().getProgressList(projectId).
                subscribe(new ResultSubscriber<List<ProjectProgress>>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(List<ProjectProgress> progressList) {
                        if (isViewAlive()) {
                            getView().showProgressList(progressList);
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        if (isViewAlive()) {
                            getView().showError(errCode, errMsg);
                        }
                    }
                });
        }
    }
}
