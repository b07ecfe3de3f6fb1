/*
 * Loads one page of the user's gift orders from the repository and passes the outcome to the
 * attached view. A non-null result becomes the order list plus total count, while a null result or
 * a failure becomes an error call. Every callback checks that the view is still attached first,
 * because the response can arrive after detachView has run.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.gift;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class GiftPresenter extends GiftContract.Presenter {

  @Override
  public void loadOrders(int page, int limit) {
    UserRepository userRepository = new UserRepository();
    // getView() is read when the request starts, so loadOrders needs a view attached at call time.
    userRepository.getMineGiftOrders(page, limit).subscribe(new ResultSubscriber<ResultList<MineGiftOrderDetail>>(getView().getSubscriber()) {
      @Override
      protected void onSuccess(ResultList<MineGiftOrderDetail> t) {
        if (t != null) {
          List<MineGiftOrderDetail> orders = t.getList();
          int count = t.getTotal();
          if(isViewAttached()) {
            getView().onDataLoaded(orders, count);
          }
        } else {
          if(isViewAttached()) {
            // A null body is reported as code 0 with an empty message, which the view handles like
            // any other error.
            getView().onError(0, "");
          }
        }
      }

      @Override
      protected void onFailure(int code, String message) {
        if(isViewAttached()) {
          getView().onError(code, message);
        }
      }
    });
  }

  @Override
  public Destroyable getModel() {
    // No model is used; a repository is created on each loadOrders call instead.
    return null;
  }

  @Override
  public void onStart() {

  }
}
