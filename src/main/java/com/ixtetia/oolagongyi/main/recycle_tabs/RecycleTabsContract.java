/*
 * Declares the contract between the recycle-tabs screen and its presenter. The view exposes one
 * callback per kind of loaded result, plus separate failure callbacks that carry a code and a
 * message. The presenter is a BasePresenter over this view with a Destroyable model and declares
 * the requests that fill the screen.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CashSupportDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.JoinActivityInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrder;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OptionalRecycleReward;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public interface RecycleTabsContract {

  /**
   * Failures are split into separate callbacks, so each kind of error can be handled on its own.
   */
  interface RecycleTabsView extends HasSubscriber {
    void onError(int code, String message);
    void onProductCatFailed(int code, String message);
    void onQuoteFailed(int code, String message);
    void onSubTypesLoaded(ArrayList<RecycleCategorySubType> subTypes);

    void onSupportLoadFailed(int code, String message);

    void onGiftDetailLoaded(GiftDetail giftDetail);

    void onImageLoaded(ImageBean imageBean,String url);

    void onProductCatLoaded(RecycleProductCat productCat);

    void onCashSupportLoaded(CashSupportDetail supportDetail);

    void onActivityInfoLoaded(JoinActivityInfo activityInfo);

    void onOptionalRewardLoaded(OptionalRecycleReward optionalReward);

    void onCityLoaded(String city, String detail, String cityId);

    /**
     * A LinkedHashMap keeps its keys in insertion order, so the view sees them in the order the
     * presenter filled them.
     */
    void onCategoryMapLoaded(LinkedHashMap<String, ArrayList<String>> categoryMap);

    void onOrdersLoaded(List<NewRecycleOrder> orders, boolean liveStreaming);

    void onQuoteLoaded(RecycleOrderEasyQuotedPriceResp quote);

    void onRewardLoaded(RecycleReward data);

    /**
     * The boxed parameter means this may receive null.
     */
    void onRecycleTypeSelected(Integer id);

    void onPairLoaded(String name, String supportInfo);

    void onCommonQuestionsLoaded(List<CommonQuestion> questionList);

    void onOrderFailed(int code, String message);

    void onOptionalRewardFailed(int code, String message);

    void onCommonQuestionFailed(int code, String message);

    void onTabsFailed(int code, String message);

    void onWelfareFailed(int code, String message);

    void onTitleLoaded(String title);

    void onRewardFailed(int code, String message);
  }

  abstract class RecycleTabsPresenter extends
      BasePresenter<RecycleTabsView, Destroyable> {

     /**
      * couponId is the only boxed argument, so it alone may be passed as null; the int arguments
      * cannot.
      */
     public abstract void requestQuote(int categoryId, int subTypeId, String brand,
         String model, String condition, int hasBox, String type, Integer couponId);
    /**
     * Methods declared without public, such as this one, are package-private, so only classes in
     * this package can implement or call them.
     */
    abstract void requestCashSupport (int areaCodeId, Integer sourceType, Integer subType);
     public abstract void requestProductCat(int categoryId, String categorySubTypeId);
    public abstract void updateSelection(int id, boolean select);
    abstract void submitJoinActivity(JoinActivityInfo organization);
    abstract void requestRecycleReward(Integer orderId);
    public abstract void requestGiftDetail(Integer orderId,Integer categoryId);
    public abstract void requestCommonQuestions(String toast);
    abstract void requestAddress(String type, String id, int typeId);
    public abstract void requestCategorySubTypes(String type, String categoryId, String option);
    /**
     * The Integer parameters here and in requestSubTypes may be null, unlike the int ids
     * elsewhere.
     */
    abstract void requestCategory(Integer parentCategory);
    public abstract void requestSubTypes(Integer categoryId, Integer categorySubTypeId);
    abstract void requestCity(String type);
    abstract void loadInitialData();
    abstract void loadTabs();
    abstract void loadBottomBar();
    abstract void loadWelfare();
  }
}
