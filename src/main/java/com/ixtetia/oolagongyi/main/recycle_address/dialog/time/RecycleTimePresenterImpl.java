/*
 * Sends the quote and time-limit requests through RecycleService and passes the results to the
 * RecycleTimeView. The quote request is sent even when the view is gone, but the time-limit
 * request is sent only while the view is alive. Both check the view again before calling back.
 */
package com.ixtetia.oolagongyi.main.recycle_address.dialog.time;

import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleTimeLimit;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

public class RecycleTimePresenterImpl extends RecycleTimeContract.RecycleTimePresenter {

  @Override
  public void requestQuote(int categoryId, int subTypeId, String brand,
      String model, String condition, int quantity, String remark) {
    RecycleService rep = new RecycleService();
    rep
        .queryEasyQuotedPrice(categoryId, subTypeId, brand, model, condition, quantity, remark,
            null)
        .subscribe(new ResultSubscriber<RecycleOrderEasyQuotedPriceResp>(isViewAlive()
            ? getView().getSubscriber() : new io.reactivex.disposables.CompositeDisposable()) {
      @Override
      protected void onSuccess(RecycleOrderEasyQuotedPriceResp resp) {
        if (isViewAttached()) {
          getView().onQuoteLoaded(resp);
        }

      }

      @Override
      protected void onFailure(int i, String s) {
        if (isViewAttached()) {
          getView().onLoadFailed(i, s);
        }

      }
    });
  }

  @Override
  public void requestTimeLimit(Integer categoryId) {
    if (isViewAlive()) {
      RecycleService rep = new RecycleService();
      rep.queryTimeLimit(categoryId).subscribe(
          new ResultSubscriber<RecycleTimeLimit>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(RecycleTimeLimit timeLimit) {
              if (isViewAlive()) {
                getView().onTimeLimitLoaded(timeLimit);
              }
            }

            // A failed time-limit request leaves the view unchanged; onLoadFailed is not called.
            @Override
            protected void onFailure(int i, String s) {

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
