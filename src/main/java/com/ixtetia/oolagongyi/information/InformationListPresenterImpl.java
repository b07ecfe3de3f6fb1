/*
 * Loads article pages from ArticleRepository and routes the outcome to the view: page 1 goes to
 * the first-page callbacks, later pages to the load-more ones. isViewAlive is checked before the
 * request and again in each callback, so a closed screen receives no calls.
 */
package com.ixtetia.oolagongyi.information;

import com.ixtetia.oolagongyi.api.ArticleRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

/**
 * 环保资讯/环保百科列表
 */
@Deprecated()
public class InformationListPresenterImpl extends InformationListContract.InformationListPresenter {


  @Override
  void requestArticles(int page, int pageSize) {
    if (isViewAlive()) {
      new ArticleRepository()
          .getArticles(page, pageSize)
          .subscribe(new ResultSubscriber<ResultList<ArticleDetail>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(ResultList<ArticleDetail> result) {
              if (!isViewAlive()) {
                return;
              }

              List<ArticleDetail> articles = null;
              int resultPage = page;
              if (result != null) {
                articles = result.getList();
                // The reported page is total / 4, unless the list is null, empty or shorter than
                // pageSize * 4, in which case the requested page is kept. Example: page 1,
                // pageSize 5 and total 40 with 20 items gives 10; with 12 items it gives 1. A null
                // result leaves articles null and keeps the page.
                resultPage = result.getTotal() / 4;
                if (articles == null || articles.size() == 0
                    || articles.size() < pageSize * 4) {
                  resultPage = page;
                }
              }

              if (page == 1) {
                getView().onFirstPageLoaded(resultPage, articles);
              } else {
                getView().onMoreLoaded(resultPage, articles);
              }
            }

            @Override
            protected void onError(int code, String msg) {
              if (!isViewAlive()) {
                return;
              }

              if (page == 1) {
                getView().onFirstPageError(code, msg);
              } else {
                getView().onMoreLoadError(code, msg);
              }
            }
          });
    }
  }

  @Override
  public Destroyable getModel() {
    return null;
  }

  @Override
  public void onStart() {

  }
}
