/*
 * Declares the presenter and view roles for a paged list of donation entries: the presenter loads
 * a page, and the view receives the rows and a total count, or an error status.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.project;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.DonateInformation;

import java.util.List;

public interface MineTakePartInProjectContract {

  abstract class Presenter extends BasePresenter<View2, Destroyable> {

    /**
     * pageIndex starts at 1 on the fragment side, and pageSize is the number of rows requested.
     */
    public abstract void loadPage(int pageIndex, int pageSize);
  }

  interface View2 extends LoadingView2 {

    void onLoadError(int status , String str);

    io.reactivex.disposables.CompositeDisposable getSubscriber();

    void onDataLoaded(List<DonateInformation> items, int totalCount);
  }
}
