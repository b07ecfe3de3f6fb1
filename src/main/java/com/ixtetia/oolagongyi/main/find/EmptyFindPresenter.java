/*
 * Find presenter with no behaviour: onStart does nothing and getModel returns null, so no model
 * needs releasing.
 */
package com.ixtetia.oolagongyi.main.find;

import com.ixtetia.oolagongyi.comm.base.Destroyable;

import org.jetbrains.annotations.Nullable;

public final class EmptyFindPresenter extends FindContracts.FindBasePresenter  {

    @Override
    public void onStart() {
    }

    @Nullable
    @Override
    public Destroyable getModel() {
        return null;
    }
}
