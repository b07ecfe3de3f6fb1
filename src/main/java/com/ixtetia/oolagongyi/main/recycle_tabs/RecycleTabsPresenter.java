/*
 * Presenter for the recycle tabs screen that turns each view request into one network call and
 * sends the result back to a view callback. Each method builds its request through a service or
 * repository, subscribes a ResultSubscriber made from the view's subscriber, and checks
 * isViewAlive or isViewAttached again when the result arrives before touching the view. The four
 * models in fields are created on first use and reused across calls, while InstitutionApi and
 * IndexService are created anew for each request. Several calls ignore failures, so the view gets
 * no callback for them. submitJoinActivity takes a JoinActivityInfo of the kind loadTabs passes to
 * onActivityInfoLoaded.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs;

import com.ixtetia.oolagongyi.api.DonationRepository;
import com.ixtetia.oolagongyi.api.GiftApi;
import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.api.InstitutionApi;
import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation;
import com.ixtetia.oolagongyi.comm.beans.kotlin.JoinActivityInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrder;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OptionalRecycleReward;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.links.BannerRouter;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RecycleTabsPresenter extends RecycleTabsContract.RecycleTabsPresenter {

  /**
   * Created by getDonationModel on first use; reach it through that getter, since the field stays
   * null until then.
   */
  private DonationRepository donationModel;
  private GiftApi giftModel;
  private RecycleService recycleModel;
  private UserRepository activityModel;

  /**
   * Returns the cached repository, or creates it, stores it in the field and returns it on the
   * first call; the other three getters follow the same pattern.
   */
  private DonationRepository getDonationModel() {
    return donationModel == null ? donationModel = new DonationRepository() : donationModel;
  }

  private GiftApi getGiftModel() {
    return giftModel == null ? giftModel = new GiftApi() : giftModel;
  }

  private RecycleService getRecycleModel() {
    return recycleModel == null ? recycleModel = new RecycleService() : recycleModel;
  }

  private UserRepository getActivityModel() {
    return activityModel == null ? activityModel = new UserRepository() : activityModel;
  }

  @Override
  public Destroyable getModel() {
    return null;
  }

  @Override
  public void requestProductCat(final int categoryId, String subType) {
    getRecycleModel().queryRecycleCategorySubTypes(categoryId, "18_2", subType).subscribe(
        new ResultSubscriber<ArrayList<RecycleCategorySubType>>(this.getView().getSubscriber()) {
          @Override
          protected void onSuccess(ArrayList<RecycleCategorySubType> recycleCategorySubTypes) {
            // The view may have detached while the request was in flight, so the result is dropped
            // rather than delivered.
            if (!isViewAttached()) {
              return;
            }

            // A null body becomes onProductCatFailed(0, "") instead of passing null to the view. An
            // empty list still goes to onSubTypesLoaded.
            if (recycleCategorySubTypes != null) {
              getView()
                  .onSubTypesLoaded(recycleCategorySubTypes);
            } else {
              getView().onProductCatFailed(0, "");
            }

          }

          @Override
          protected void onFailure(int code, String msg) {
            if (isViewAttached()) {
              getView().onProductCatFailed(code, msg);
            }
          }
        });
  }

  @Override
  public void requestSubTypes(final Integer categoryId, final Integer giftId) {
    if (isViewAlive()) {
      getRecycleModel().queryRewards(null, giftId).subscribe(
              new ResultSubscriber<ResultList<RecycleReward>>(this.getView().getSubscriber()) {
                @Override
                protected void onSuccess(ResultList<RecycleReward> recycleCategoryResult) {
                  if (isViewAlive()) {
                    // A null result, a null list or an empty list is reported through
                    // onRewardFailed with code 0 and an empty message, the same callback a request
                    // failure uses.
                    if (recycleCategoryResult == null || recycleCategoryResult.getList() == null || recycleCategoryResult.getList().size() <= 0) {
                      getView().onRewardFailed(0, "");
                      return;
                    }
                    // Only the first reward in the list is used and any others are ignored. When
                    // categoryId is given, initProductCatGroup prepares that reward for the
                    // category before the view receives it.
                    RecycleReward recycleReward = (recycleCategoryResult).getList().get(0);
                    if (categoryId != null) {
                      recycleReward.initProductCatGroup(categoryId);
                    }
                    getView().onRewardLoaded(recycleReward);
                  }
                }

                @Override
                protected void onFailure(int code, String msg) {
                  if (isViewAlive()) {
                    getView().onRewardFailed(code, msg);
                  }
                }
              });
    }
  }

  @Override
  void loadInitialData() {
    if (isViewAlive()) {
      new InstitutionApi().searchInstitutions("cashrecycle", "rule", 1, 10)
          .subscribe(new ResultSubscriber<ResultList<IndexInstitution>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(ResultList<IndexInstitution> instances) {
              if (!isViewAlive()) {
                return;
              }

              List<IndexInstitution> data = instances.getList();
              String welfare = "";
              String volunteerId = "";

              // Takes the title and first extended field of the entry with id 1335
              if (data != null && data.size() > 0) {
                // An exception here is caught and printed, not reported. If the matching entry has
                // an empty extended field list, get(0) throws after welfare has already been set,
                // so onPairLoaded gets the title with an empty volunteerId.
                try {
                  for (IndexInstitution instance : data) {
                    if (instance.getId() == 1335) {
                      welfare = instance.getTitle();
                      volunteerId = instance.getExtendsFieldList().get(0).getContent();
                      break;
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              // Called even when no entry matches or the list is null or empty; the view then gets
              // two empty strings, not a failure.
              getView().onPairLoaded(welfare, volunteerId);
            }

            @Override
            protected void onFailure(int code, String msg) {
              if (isViewAlive()) {
                getView().onWelfareFailed(code, msg);
              }
            }
          });
    }
  }

  @Override
  void loadTabs() {
    if (isViewAlive()) {
      getActivityModel().getNewbieActivity()
          .subscribe(new ResultSubscriber<JoinActivityInfo>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(JoinActivityInfo joinActivityInfo) {
              if (isViewAlive()) {
                getView().onActivityInfoLoaded(joinActivityInfo);
              }
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
          });
    }
  }

  @Override
  void loadBottomBar() {
    if (isViewAlive()) {
      getActivityModel().getNewbieCount().subscribe(new ResultSubscriber<Integer>(getView().getSubscriber()) {
        @Override
        protected void onSuccess(Integer selectedRes) {
          if (isViewAlive()) {
            getView().onRecycleTypeSelected(selectedRes);
          }
        }

        @Override
        protected void onFailure(int code, String msg) {
        }
      });
    }
  }

  @Override
  void loadWelfare() {
    if (isViewAlive()) {
      getActivityModel().joinNewbieActivity().subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
        @Override
        protected void onSuccess(Object o) {
        }

        @Override
        protected void onFailure(int code, String msg) {
        }
      });
    }
  }

  @Override
  public void requestQuote(int typeId, int subCategoryId, String categoryCode, String currentCartId, String currentProductCode, int currentTypeId, String productCode,
                           Integer quantity) {
    getRecycleModel().queryEasyQuotedPrice(typeId, subCategoryId, categoryCode, currentCartId, currentProductCode, currentTypeId, productCode, quantity)
        .subscribe( new ResultSubscriber<RecycleOrderEasyQuotedPriceResp>(this.getView().getSubscriber()) {
      @Override
      protected void onSuccess(RecycleOrderEasyQuotedPriceResp recycleOrderEasyQuotedPriceResp) {
        if (!isViewAttached()) {
          return;
        }

        // The response goes to the view even if it is null; unlike the category calls, no null
        // check turns it into a failure.
        getView().onQuoteLoaded(recycleOrderEasyQuotedPriceResp);
      }

      @Override
      protected void onFailure(int code, String msg) {
        if (isViewAttached()) {
          // Quote failures reset the price shown at the bottom through
          // onCommonQuestionFailed.
          getView().onCommonQuestionFailed(code, msg);
        }
      }
    });
  }

  @Override
  void requestCategory(Integer categoryId) {
    if (isViewAlive()) {
      getRecycleModel().queryProductCategoryDetail(categoryId)
              .subscribe(new ResultSubscriber<RecycleProductCat>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(RecycleProductCat o) {
                  if (isViewAlive()) {
                    // A null body is reported as onProductCatFailed(0, ""), the same callback the
                    // request failure uses.
                    if (o != null) {
                      getView().onProductCatLoaded(o);
                    } else {
                      getView().onProductCatFailed(0, "");
                    }
                  }
                }

                @Override
                protected void onFailure(int code, String msg) {
                  if (isViewAlive()) {
                    getView().onProductCatFailed(code, msg);
                  }
                }
              });
    }
  }

  @Override
  public void requestGiftDetail(Integer id, Integer subTypeKey) {
    IndexService indexService = new IndexService();
    indexService.getCommonQuestions(id,subTypeKey).subscribe(
            new ResultSubscriber<List<CommonQuestion>>(this.getView().getSubscriber()) {
              @Override
              protected void onSuccess(List<CommonQuestion> recycleCategorySubTypes) {
                if (!isViewAttached()) {
                  return;
                }

                if (recycleCategorySubTypes != null) {
                  getView()
                      .onCommonQuestionsLoaded(recycleCategorySubTypes);
                } else {
                  getView().onTabsFailed(0, "");
                }
              }

              @Override
              protected void onFailure(int code, String msg) {
                if (isViewAttached()) {
                  getView().onTabsFailed(code, msg);
                }
              }
            });
  }

  @Override
  public void updateSelection(int recycleOrderId, boolean isAdd) {
    getRecycleModel().queryRecycleOrdersByCategory(
            12, recycleOrderId, 1)
            .subscribe(new ResultSubscriber<ResultList<NewRecycleOrder>>(this.getView().getSubscriber()) {
              @Override
              protected void onSuccess(ResultList<NewRecycleOrder> recycleOrderResult) {
                if (!isViewAttached()) {
                  return;
                }

                // getList() is forwarded without a null check, so the view may get a null list.
                getView()
                        .onOrdersLoaded(recycleOrderResult.getList(), isAdd);

              }

              @Override
              protected void onFailure(int code, String msg) {
                if (isViewAttached()) {
                  getView().onQuoteFailed(code, msg);
                }
              }
            });
  }

  @Override
  void requestCity(final String imgUrl) {
    if (isViewAlive() && imgUrl != null) {
      // The ValueHolder's getValue builds an ImageBean sized to the current screen width, and
      // setValue forwards a bean to the view together with the original URL, so the view can match
      // the image to its request.
      RxUtils.requestData(new ValueHolder<ImageBean>() {

        @Override
        public ImageBean getValue() {
          return BannerRouter.createImageBean(0, imgUrl, ScreenUtils.getScreenWidth());
        }

        @Override
        public void setValue(ImageBean imageBean) {
          if (isViewAlive()) {
            getView().onImageLoaded(imageBean, imgUrl);
          }
        }

        @Override
        public void clear() {
        }
      }, getView().getSubscriber());
    }
  }

  @Override
  public void requestCommonQuestions(String key) {
    if (isViewAlive()) {
      getRecycleModel().queryBookDates(key)
              .subscribe(
                      new ResultSubscriber<LinkedHashMap<String, ArrayList<String>>>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(LinkedHashMap<String, ArrayList<String>> result) {
                          if (isViewAlive()) {
                            getView().onCategoryMapLoaded(result);
                          }
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                          if (isViewAlive()) {
                            getView().onOrderFailed(code, msg);
                          }
                        }
                      });
    }
  }

  @Override
  public void requestCategorySubTypes(final String subUrl, final String subTypeParams, final String imgUrl) {
    if (isViewAlive()) {
      getRecycleModel().updateBookingDate(subUrl, subTypeParams, imgUrl)
              .subscribe(new ResultSubscriber<String>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(String result) {
                  if (isViewAlive()) {
                    getView().onCityLoaded(result, subTypeParams, imgUrl);
                  }
                }

                @Override
                protected void onFailure(int code, String msg) {
                  if (isViewAlive()) {
                    getView().onSupportLoadFailed(code, msg);
                  }
                }
              });
    }
  }

  @Override
  public void onStart() {

  }

  @Override
  void submitJoinActivity(JoinActivityInfo joinActivityInfo) {
    if (isViewAlive()) {
      if (joinActivityInfo != null && joinActivityInfo.isShowJoinActivityDialog()) {
        getDonationModel().loadNewbieDonation()
                .subscribe(new ResultSubscriber<Donation>(getView().getSubscriber()) {
                  @Override
                  protected void onSuccess(Donation donation) {
                    if (isViewAlive()) {
                      if (donation != null) {
                        getView().onTitleLoaded(donation.getRightTitle());
                      }
                    }
                  }

                  @Override
                  protected void onFailure(int code, String msg) {
                  }
                });
      }
    }
  }

  @Override
  void requestRecycleReward(Integer giftId) {
    if (isViewAlive()) {
      getGiftModel().fetchGiftDetailByKey(String.valueOf(giftId)).subscribe(new ResultSubscriber<GiftDetail>(getView().getSubscriber()) {
        @Override
        protected void onSuccess(GiftDetail o) {
          if (isViewAlive()) {
            getView().onGiftDetailLoaded(o);
          }
        }

        @Override
        protected void onFailure(int code, String msg) {
          if (isViewAlive()) {
            // A failure is delivered as onGiftDetailLoaded(null), so the view must treat null as
            // "no detail" in its single callback.
            getView().onGiftDetailLoaded(null);
          }
        }
      });
    }
  }

  @Override
  void requestAddress(final String categoryId, String subTypeKey, final int giftId) {
    if (isViewAlive()) {
      getRecycleModel().queryProductCategories(categoryId, subTypeKey)
              .subscribe(new ResultSubscriber<ArrayList<RecycleProductCat>>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(ArrayList<RecycleProductCat> data) {
                  if (isViewAlive() && data != null && data.size() > 0) {
                        // Stops at the first non-null entry that matches giftId and has cash
                        // reward open. For example, with entries of ids 5 and 7 and giftId 7, only
                        // the entry with id 7 is checked for isOpenCashReward. If nothing matches,
                        // the list is empty, or the request fails, the view gets no callback.
                        for (RecycleProductCat b : data) {
                          if (b != null && giftId == b.getId() && b.isOpenCashReward()) {
                            getView().onCashSupportLoaded(b.getCashSupportDetail());
                            break;
                          }
                        }
                  }
                }

                @Override
                protected void onFailure(int code, String msg) {
                }
              });
    }
  }

  @Override
  void requestCashSupport(int i, Integer currentSelectedSubcategoryDetail, Integer currentGiftDetailId) {
    if (isViewAlive()) {
      getRecycleModel().queryOptionalReward(i, currentSelectedSubcategoryDetail, currentGiftDetailId)
              .subscribe(new ResultSubscriber<OptionalRecycleReward>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(OptionalRecycleReward donateTogetherUser) {
                  if (isViewAlive()) {
                    getView().onOptionalRewardLoaded(donateTogetherUser);
                  }
                }

                @Override
                protected void onFailure(int code, String msg) {
                  if (isViewAlive()) {
                    getView().onOptionalRewardFailed(code, msg);
                  }
                }
              });
    }
  }
}
