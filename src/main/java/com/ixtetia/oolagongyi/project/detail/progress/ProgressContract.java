/*
 * Defines how the progress presenter and view talk: the presenter loads entries by project id and
 * reports back through showProgressList or showError, while isActive and the view's disposables
 * let it avoid calling a view that is gone.
 */
package com.ixtetia.oolagongyi.project.detail.progress;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;

import java.util.List;

public interface ProgressContract {
    interface ProgressView extends HasSubscriber {

        void showProgressList(List<ProjectProgress> progressList);

        void showError(int errCode, String errMsg);

        boolean isActive();
    }

    abstract class ProgressPresenter extends BasePresenter<ProgressView, Destroyable> {
        abstract void loadProgress(int projectId);
    }
}
