package com.ixtetia.oolagongyi.gift;

import com.ixtetia.oolagongyi.comm.base.Destroyable;

public class GiftPresenter extends GiftContract.GiftPresenterBase {

    @Override
    public boolean isViewAlive() {
        // Treated as alive only while the base view is attached and the view reports itself
        // active.
        return super.isViewAlive() && getView().isActive();
    }

    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    public void onStart() {

    }


    @Override
    public void update(String giftType, int pageNo, int pageSize) {

    }

}
