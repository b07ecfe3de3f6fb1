/*
 * Declares a view that receives a time limit, a quoted price or a failure, and a presenter that
 * requests a quote from item details or the time limit for a category.
 */
package com.ixtetia.oolagongyi.main.recycle_address.dialog.time;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleTimeLimit;

public interface RecycleTimeContract {

  interface RecycleTimeView extends HasSubscriber {
    void onLoadFailed(int code, String message);
    void onTimeLimitLoaded(RecycleTimeLimit timeLimit);
    void onQuoteLoaded(RecycleOrderEasyQuotedPriceResp quotedPrice);

  }

  abstract class RecycleTimePresenter extends
      BasePresenter<RecycleTimeView, Destroyable> {

    /**
     * Both requests are package-private, so implementations must live in this package;
     * RecycleTimePresenterImpl does, and widens them to public.
     */
    abstract void requestQuote(int categoryId, int subTypeId, String brand,
        String model, String condition, int quantity, String type);
    /**
     * The boxed parameter means categoryId may be null.
     */
    abstract void requestTimeLimit( Integer categoryId);

  }
}
