/*
 * Turns a location fix into a CityChangedEvent on the default EventBus, carrying the city code
 * converted from the fix's administrative code plus the city name. A failed fix posts the event
 * with both values null, so subscribers still get an answer.
 */
package com.ixtetia.oolagongyi.main;

import com.baidu.location.BDLocation;
import com.ixtetia.oolagongyi.address.map.MapLocationHelper;
import com.ixtetia.oolagongyi.event.CityChangedEvent;

import org.greenrobot.eventbus.EventBus;

class MainLocationListener implements MapLocationHelper.LocationCallback {

  final MainNewActivity activity;

  MainLocationListener(MainNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLocationReceived(BDLocation location) {
    EventBus.getDefault()
        .post(new CityChangedEvent(MapLocationHelper.toCityCode(location.getAdCode()), location.getCity()));
  }

  @Override
  public void onLocationFailed() {
    EventBus.getDefault().post(new CityChangedEvent(null, null));
  }
}
