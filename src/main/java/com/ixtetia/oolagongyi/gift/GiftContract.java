/*
 * Contract pairing the gift list view with its presenter: update requests one page, and results
 * come back through refresh or load-more callbacks, each with a failure variant.
 */
package com.ixtetia.oolagongyi.gift;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;

import java.util.List;

public interface GiftContract {

    interface GiftView extends HasSubscriber {

        /**
         * GiftPresenter treats the view as gone whenever this returns false.
         */
        boolean isActive();

        void onRefreshGifts(int type, List<LoveGift> gifts);

        void onRefreshFailed(int type, String reason);

        void onLoadMoreGifts(int type, List<LoveGift> gifts);

        void onLoadMoreFailed(int type, String reason);
    }

    abstract class GiftPresenterBase extends BasePresenter<GiftView, Destroyable> {
        abstract void update(String giftType, int pageNo, int pageSize);
    }
}
