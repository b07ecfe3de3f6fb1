/*
 * Implements the recycle-address presenter by firing one network request per call and forwarding
 * the result or error to the view. Each request is subscribed with a ResultSubscriber built from
 * the view's subscriber. The callbacks check that the view is still attached or alive before
 * touching it, so replies arriving after the view is gone are dropped. The index service is
 * created lazily and reused, while the other services are made fresh on each call.
 */
package com.ixtetia.oolagongyi.main.recycle_address;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.api.AddressRepository;
import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.api.InstitutionApi;
import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

public class RecycleAddressPresenter extends RecycleAddressContract.Presenter {

  private IndexService indexService;

  /**
   * Built on the first call and reused by later calls on the same presenter.
   */
  private IndexService getIndexService() {
    if (indexService == null) {
      indexService = new IndexService();
    }
    return indexService;
  }

  @Override
  public Destroyable getModel() {
    return null;
  }

  @Override
  public void onStart() {
  }

  @Override
  void loadAddressList(Integer appUserId, String sorder, String sort) {
    // getView() is dereferenced right away to build the subscriber, unlike in the callbacks, so a
    // view must be set when this is called. On success the list reaches showAddressList unchanged.
    new AddressRepository().getAddressesByUser(appUserId, sorder, sort)
        .subscribe(new ResultSubscriber<ArrayList<UserAddressInfo>>(getView().getSubscriber()) {
          @Override
          protected void onSuccess(ArrayList<UserAddressInfo> list) {
            if (isViewAttached()) {
              getView().showAddressList(list);
            }
          }

          @Override
          protected void onError(int code, String message) {
            isViewAttached();
          }
        });
  }

  @Override
  void loadEditableAddress() {
    // Asks the view to enter address editing with no address text.
    getView().showEditableAddress(null);
  }

  @Override
  void loadInstitutionInfo() {
    // Skips the request entirely when the view is not alive. Otherwise it searches with the keys
    // "cashrecycle" and "rule", page 1 with 10 entries.
    if (isViewAlive()) {
      new InstitutionApi().searchInstitutions("cashrecycle", "rule", 1, 10)
          .subscribe(
              new ResultSubscriber<ResultList<IndexInstitution>>(getView()
                  .getSubscriber()) {
                @Override
                protected void onSuccess(ResultList<IndexInstitution> resultList) {
                  if (isViewAlive()) {
                    // Both default to empty strings, so showInstitutionInfo is still called when
                    // the list is null or empty, or when no entry matches.
                    String title = "";
                    String content = "";
                    if (resultList.getList() != null && resultList
                        .getList().size() > 0) {
                      // Only the first entry with id 1335 is used: its title and the content of
                      // its first extended field. If that field list is null or empty, the
                      // exception is printed and whatever was already assigned is shown, for
                      // example the title with empty content.
                      try {
                        for (IndexInstitution entity : resultList.getList()) {
                          if (entity.getId() == 1335) {
                            title = entity.getTitle();
                            content = entity.getExtendsFieldList().get(0)
                                .getContent();
                            break;
                          }
                        }
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }

                    getView().showInstitutionInfo(title, content);
                  }
                }

                @Override
                protected void onError(int code, String message) {
                  if (isViewAlive()) {
                    getView().showInstitutionError(code, message);
                  }
                }
              });
    }
  }

  @Override
  void submitQuotedPriceRequest(int categoryId, int subCategoryId, String areaCode, String areaCode1, String areaCode2, int total, String totalUnit, boolean flag, Integer appUserId) {
    // flag is not sent to the server. The callbacks capture it and hand it back unchanged on both
    // success and failure.
    new RecycleService().queryEasyQuotedPrice(categoryId, subCategoryId, areaCode, areaCode1, areaCode2, total, totalUnit, appUserId)
        .subscribe(new ResultSubscriber<RecycleOrderEasyQuotedPriceResp>(getView().getSubscriber()) {
          @Override
          protected void onSuccess(RecycleOrderEasyQuotedPriceResp resp) {
            if (isViewAttached()) {
              getView().onQuotedPriceLoaded(resp, flag);
            }
          }

          @Override
          protected void onError(int code, String message) {
            if (isViewAttached()) {
              getView().showQuotedPriceFailure(code, message, flag);
            }
          }
        });
  }

  @Override
  void submitRecycleOrder(String orderNo, String consignee, String phone, String provinceCode, String cityCode, String countyCode, String address, Integer goodsId, String goodsName, Integer goodsCount, Integer toner, Integer equipment, String pickUpTime, Integer deliveryMethod, Integer serviceType, String logisticsNo, Integer deliveryDate, String remark, Integer channel, Integer appUserId) {
    // The trailing null fills the service's last parameter, which this contract does not expose.
    new RecycleService().createRecycleOrder(orderNo, consignee, phone, provinceCode, cityCode, countyCode, address, goodsId, goodsName, goodsCount, toner, equipment, pickUpTime, deliveryMethod, serviceType, logisticsNo, deliveryDate, remark, channel, appUserId, null)
        .subscribe(new ResultSubscriber<CreateRecycleOrderResp>(getView().getSubscriber()) {
          @Override
          protected void onSuccess(CreateRecycleOrderResp resp) {
            if (isViewAttached()) {
              // A successful reply with a null body is reported through showOrderError with code 0
              // and an empty message. An attached view therefore gets exactly one callback either
              // way.
              if (resp != null) {
                getView().onOrderCreated(resp);
              }else {
                getView().showOrderError(0,"");
              }

            }
          }

          @Override
          protected void onError(int code, String message) {
            if (isViewAttached()) {
              getView().showOrderError(code, message);
            }
          }
        });
  }

  @Override
  public void loadCommonQuestions(Integer page, Integer size) {
    // Nothing is requested when the view is not alive.
    if (isViewAlive()) {
      getIndexService()
          .getCommonQuestions(page, size)
          .subscribe(
              new ResultSubscriber<List<CommonQuestion>>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(List<CommonQuestion> commonQuestions) {
                  if (isViewAlive()) {
                    getView().showCommonQuestions(commonQuestions);
                  }
                }

                @Override
                protected void onError(int code, String message) {
                  if (isViewAlive()) {
                    // Errors are reported as a null list instead of through an error callback, so
                    // showCommonQuestions must accept null.
                    getView().showCommonQuestions(null);
                  }
                }
              });
    }
  }
}
