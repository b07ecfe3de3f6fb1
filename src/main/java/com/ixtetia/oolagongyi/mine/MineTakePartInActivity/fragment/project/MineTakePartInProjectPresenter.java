/*
 * Loads one page of donation entries from UserRepository and passes the outcome to the attached
 * view. The view's CompositeDisposable is given to the subscriber. Every callback first checks
 * isViewAttached, so results that arrive after the fragment detaches are dropped. A response
 * without a list is reported through the same error path as a failed request.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.project;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.DonateInformation;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class MineTakePartInProjectPresenter extends MineTakePartInProjectContract.Presenter {

  @Override
  public void loadPage(int pageIndex, int pageSize) {
    // A new repository is created for every page request.
    UserRepository userRepository = new UserRepository();
    userRepository.getDonateInfos(pageIndex, pageSize)
                  .subscribe(
                      new ResultSubscriber<ResultList<DonateInformation>>(getView().getSubscriber()) {

                        @Override
                        protected void onSuccess(ResultList<DonateInformation> result) {
                          if (isViewAttached()) {
                            List<DonateInformation> donateInformations = result.getList();
                            // A null list becomes onLoadError with status 0 and an empty message,
                            // so the fragment shows its network-error panel as it would for a
                            // failed request.
                            if(donateInformations != null) {
                              getView().onDataLoaded(donateInformations, result.getTotal());
                            } else  {
                              getView().onLoadError(0, "");
                            }
                          }
                        }

                        @Override
                        protected void onError(int status, String str) {
                          if (isViewAttached()) {
                            getView().onLoadError(status, str);
                          }
                        }
                      }
                  );
  }

  @Override
  public Destroyable getModel() {
    // There is no model for this screen, so this returns null.
    return null;
  }

  @Override
  public void onStart() {
  }
}
