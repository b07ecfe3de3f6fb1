/*
 * Fetches the user's profile and a page of recycle orders through UserRepository. Each result is
 * published on its own StateLiveData, which observers read through the getters. Subscriptions are
 * registered with the base class's composite disposable. Failures arrive as error states carrying
 * the server code and message.
 */
package com.ixtetia.oolagongyi.main.newMine.viewmodel;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.mvvm.BaseViewModel;
import com.ixtetia.oolagongyi.comm.base.mvvm.StateLiveData;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class MineViewModel extends BaseViewModel {

  StateLiveData<UserInformation> userInfo = new StateLiveData<>();

  StateLiveData<List<RecycleOrderInfo>> recycleOrders = new StateLiveData<>();

  /**
   * Requests one page with a fixed third argument of 2. A null result or a null list posts
   * nothing, so observers keep their previous state instead of getting an empty list or an error.
   */
  public void loadRecycleOrders(int page, int pageSize) {
    new UserRepository().getRecycleOrders(page, pageSize, 2)
        .subscribe(new ResultSubscriber<ResultList<RecycleOrderInfo>>(getCompositeDisposable()) {
          @Override
          protected void onSuccess(ResultList<RecycleOrderInfo> result) {
            if (result != null) {
              List<RecycleOrderInfo> list = result.getList();
              if (list != null) {
                recycleOrders.postData(list);
              }
            }
          }

          @Override
          protected void onError(int code, String message) {
            recycleOrders.postError(code, message);
          }
        });
  }


  public void loadUserInfo() {
    new UserRepository().getUserInformation()
        .subscribe(new ResultSubscriber<UserInformation>(getCompositeDisposable()) {
          @Override
          protected void onSuccess(UserInformation userInformation) {
            // A successful call with no body is turned into error code 100 with an empty message,
            // so data posted here is never null.
            if (userInformation == null) {
              userInfo.postError(100, "");
            } else {
              userInfo.postData(userInformation);
            }
          }

          @Override
          protected void onError(int code, String message) {
            userInfo.postError(code, message);
          }
        });
  }

  public StateLiveData<UserInformation> getUserInfo() {
    return userInfo;
  }

  public StateLiveData<List<RecycleOrderInfo>> getRecycleOrders() {
    return recycleOrders;
  }
}
