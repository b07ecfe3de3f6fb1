/*
 * Pairs a view that shows detail, article and vote results, warnings and errors with a presenter
 * that requests detail by id, optionally with a random index. Presenter extends
 * WeakReferenceHolder, parameterized by View2.
 */
package com.ixtetia.oolagongyi.main.newRecycle;

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder;
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail;

import java.util.List;

public interface NewRecycleContract {

  interface View2 extends SubscriberHolder {
    void showDetail(String switchCode, List<String> appVersions);

    void showWarning(int tipId, String msg);

    void showError(int code, String msg);

    void showArticle(ArticleDetail article);

    void showVote(VoteDetail voteDetail);
  }

  abstract class Presenter extends WeakReferenceHolder<NewRecycleContract.View2> {

    public abstract void requestDetail(int id);

    public abstract void requestDetailPage(int id, int randomIndex);
  }
}
