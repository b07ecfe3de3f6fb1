/*
 * Runs the two requests of the supported-projects screen through a new UserRepository each time
 * and hands the results to the view. Each subscription joins the view's CompositeDisposable from
 * getSubscriber, and each callback first checks isViewAttached so a detached view receives no
 * calls. A null list or null count result is turned into an error callback with code 0 and an
 * empty message.
 */
package com.ixtetia.oolagongyi.mine.mineProjectActivity;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.SupportProject;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class MineProjectPresenter extends MineProjectContract.Presenter {


    @Override
    public void onStart() {

    }

    @Override
    public Destroyable getModel() {
        // There is no model object; requests go straight to UserRepository.
        return null;
    }

    @Override
    public void loadProjects(int pageIndex, int pageSize) {
        // getView() is read when the request starts, so a view must be attached before
        // loadProjects is called.
        new UserRepository().getSupportProjects(pageIndex, pageSize).subscribe(
                new ResultSubscriber<ResultList<SupportProject>>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(ResultList<SupportProject> projectResultList) {
                        if (isViewAttached()) {
                            List<SupportProject> projects = projectResultList.getList();
                            // A null list is reported as a list error with code 0; an empty list
                            // goes to showProjects, which shows the empty state for a first page.
                            if (projects == null || projects.size() < 0) {
                                getView().showListError(0, "");
                            } else {
                                getView().showProjects(projects);
                            }
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        if (isViewAttached()) {
                            getView().showListError(errorCode, msg);
                        }
                    }
                }
        );

    }

    @Override
    public void loadCoins() {
        new UserRepository().getBusinessInfoBean().subscribe(new ResultSubscriber<UserInformation.BusinessInfoBean>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(UserInformation.BusinessInfoBean data) {
                if (isViewAttached()) {
                    if (data != null) {
                        getView().showBusinessInfo(data);
                    } else {
                        // A null count body is reported as a count error with code 0, like a
                        // failed request.
                        getView().showCoinsError(0, "");
                    }
                }
            }

            @Override
            protected void onError(int errorCode, String msg) {
                if (isViewAttached()) {
                    getView().showCoinsError(errorCode, msg);
                }
            }
        });
    }
}
