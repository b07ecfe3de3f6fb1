/*
 * Receives the hot and normal city response for HotCityPresenter and carries the current city's
 * code and name. On success it hands list assembly to CityListLoadTask on the view's subscriber.
 * Both the success path and the error path do nothing once the presenter reports its view is gone.
 */
package com.ixtetia.oolagongyi.city;

import com.ixtetia.oolagongyi.bean.CityHotAndNormalBean;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import io.reactivex.disposables.CompositeDisposable;

class CityHotAndNormalSubscriber extends ResultSubscriber<CityHotAndNormalBean> {

  final HotCityPresenter presenter;
  final String cityCode;
  final String cityName;

  CityHotAndNormalSubscriber(final HotCityPresenter presenter, CompositeDisposable disposables,
      final String cityCode, final String cityName) {
    super(disposables);
    this.presenter = presenter;
    this.cityCode = cityCode;
    this.cityName = cityName;
  }

  @Override
  protected void onSuccess(final CityHotAndNormalBean data) {
    if (presenter.isViewAlive()) {
      // The task reads cityCode, cityName and presenter back through this subscriber, builds the
      // list in getValue and delivers it in setValue.
      RxUtils.requestData(new CityListLoadTask(this, data), presenter.getView().getSubscriber());
    }
  }

  @Override
  protected void onError(int errorCode, String msg) {
    if (presenter.isViewAlive()) {
      presenter.getView().showListError(errorCode, msg);
    }
  }
}
