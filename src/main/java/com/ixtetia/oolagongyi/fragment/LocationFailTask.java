/*
 * Shows the location-failure dialog, which offers manual city selection through
 * CitySelectCallback, but only while the owning fragment is shown; otherwise the run does nothing.
 */
package com.ixtetia.oolagongyi.fragment;

import com.ixtetia.oolagongyi.util.TipDialogUtils;

class LocationFailTask implements Runnable
{
    final LocationCallback callback;

    LocationFailTask(LocationCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (callback.fragment.isShown())
        {
            TipDialogUtils dialogUtils = new TipDialogUtils(callback.fragment.getContext());
            dialogUtils.showOnLocationFail(new CitySelectCallback(this));
        }
    }
}
