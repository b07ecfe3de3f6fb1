/*
 * Loads hot activities page by page from SchoolActivityService and passes them to the list view,
 * keeping a file cache of the first page. A successful first page is written to the cache at most
 * once every 30 minutes. A failed first-page request reads that cache and shows it as data, and
 * the holder's clear callback reports the original error. Every callback checks isViewAlive first,
 * and each subscription joins the view's CompositeDisposable so it ends with the fragment.
 */
package com.ixtetia.oolagongyi.newInformation.activity;

import com.ixtetia.oolagongyi.api.SchoolActivityService;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.io.Serializable;
import java.util.List;

public class ActivityPresenter extends ActivityContract.ListPresenter<HotActivityBean> {

  /**
   * Starts at 0, so the first successful page-1 load in a presenter instance is always cached.
   */
  private long lastCacheTime;
  /**
   * 30 × 60 × 1000 = 1,800,000 ms.
   */
  private final long CACHE_INTERVAL = 30 * 60 * 1000L;
  public static final String CACHE_KEY = "activity_List";
  /**
   * Holds the list most recently received from the network or read from the cache.
   */
  List<HotActivityBean> list;


  @Override
  public void loadPage(int page, int pageSize) {
    if (!isViewAlive()) {
      return;
    }
    new SchoolActivityService().queryHotActivities(page, pageSize)
        .subscribe(new ResultSubscriber<ResultList<HotActivityBean>>(getView().getSubscriber()) {
          @Override
          protected void onSuccess(ResultList<HotActivityBean> data) {
            if (!isViewAlive()) {
              return;
            }
            if (data != null) {
              list = data.getList();
              getView().onDataLoaded(list, data.getPages());
              final long now = System.currentTimeMillis();
              // For example, if the cache was written at time t, a refresh at t+10 min (600,000
              // ms) skips the write and one at t+31 min writes again.
              final boolean saveToCache = (now - lastCacheTime) >= CACHE_INTERVAL;
              // Only page 1 is cached. lastCacheTime changes only when a write happens, so later
              // pages never reset the interval.
              if (saveToCache && page == 1) {
                lastCacheTime = now;
                saveToCache(saveToCache, list, CACHE_KEY);
              }

            } else {
              // A missing body is reported as error code 0 with an empty message.
              getView().onLoadError(0, "");
            }
          }

          @Override
          protected void onFailure(int errorCode, String msg) {
            if (!isViewAlive()) {
              return;
            }
            if (page == 1) { //首页请求失败后再请求缓存数据
              RxUtils.requestData(new ValueHolder<List<HotActivityBean>>() {
                @Override
                public void clear() {
                  if (!isViewAlive()) {
                    return;
                  }
                  getView().onLoadError(errorCode, msg);
                }

                @Override
                public List<HotActivityBean> getValue() {
                  // Casts whatever object was stored under CACHE_KEY.
                  list = (List<HotActivityBean>) ObjectFileUtils.readObject(CACHE_KEY);
                  return list;
                }

                @Override
                public void setValue(List<HotActivityBean> data) {
                  if (!isViewAlive()) {
                    return;
                  }
                  // Cached data is reported with a page count of 1.
                  getView().onDataLoaded(data, 1);
                }
              }, getView().getSubscriber());
            } else {
              getView().onLoadError(errorCode, msg);
            }
          }
        });
  }

  @Override
  public void markRead(int id) {
    if (!isViewAlive()) {
      return;
    }
    new SchoolActivityService().recordActivityClick(id)
        .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
          @Override
          protected void onSuccess(Object data) {
            // do nothing
          }

          @Override
          protected void onFailure(int errorCode, String msg) {
            // do nothing
          }
        });
  }

  @Override
  public void onStart() {

  }

  @Override
  public Destroyable getModel() {
    // This presenter has no model.
    return null;
  }

  /**
   * Runs the file write through RxUtils.runAction on the view's subscriber, so destroying the
   * fragment also cancels a pending write.
   */
  private void saveToCache(final boolean saveToCache, final Object cache, final String key) {
    if (saveToCache) {
      RxUtils.runAction(() -> ObjectFileUtils.saveObject((Serializable) cache, key),
          getView().getSubscriber());
    }
  }
}
