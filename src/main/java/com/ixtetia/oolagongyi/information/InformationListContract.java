/*
 * Pairs the list screen's callbacks with a presenter that loads articles by page and page size.
 * Results and errors for the first page are reported separately from later pages. The view
 * supplies the disposable container that requests are tied to.
 */
package com.ixtetia.oolagongyi.information;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;

import java.util.List;

/**
 * 环保资讯/环保百科列表
 */
@Deprecated()
public interface InformationListContract {

  interface InformationListView extends HasSubscriber {

    void onFirstPageLoaded(int page, List<ArticleDetail> result);

    void onMoreLoaded(int page, List<ArticleDetail> result);

    void onMoreLoadError(int page, String msg);

    void onFirstPageError(int page, String msg);
  }

  abstract class InformationListPresenter extends
      BasePresenter<InformationListView, Destroyable> {
    /**
     * Package-private, so only classes in this package can request pages.
     */
    abstract void requestArticles(int page, int pageSize);
  }
}
