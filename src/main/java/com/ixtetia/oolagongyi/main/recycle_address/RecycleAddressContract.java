/*
 * Declares the two sides of the recycle-address screen: an abstract presenter that loads
 * institution rules, address lists, quotes and common questions and submits orders, and a view
 * that receives each result or error. Presenter methods only start the work, and results come back
 * later through the matching View2 callback. For example, submitQuotedPriceRequest ends in
 * onQuotedPriceLoaded or showQuotedPriceFailure.
 */
package com.ixtetia.oolagongyi.main.recycle_address;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 回收地址相关的契约；
 */
public interface RecycleAddressContract {

  /**
   * The package-private abstract methods can only be implemented inside this package;
   * loadCommonQuestions alone is public.
   */
  abstract class Presenter extends BasePresenter<View2, Destroyable> {

    /**
     * 加载回收规则的机构信息
     */
    abstract void loadInstitutionInfo();

    /**
     * 获取用户地址列表
     */
    abstract void loadAddressList(Integer appUserId, String sorder, String sort);

    /**
     * 通知视图进入地址编辑
     */
    abstract void loadEditableAddress();

    /**
     * 获取快速报价，flag 原样回传给视图
     */
    abstract void submitQuotedPriceRequest(int categoryId, int subCategoryId, String areaCode, String areaCode1, String areaCode2, int total, String totalUnit, boolean flag, Integer appUserId);

    /**
     * 提交回收订单
     */
    abstract void submitRecycleOrder(String orderNo, String consignee, String phone, String provinceCode, String cityCode, String countyCode, String address, Integer goodsId, String goodsName, Integer goodsCount, Integer toner, Integer equipment, String pickUpTime, Integer deliveryMethod, Integer serviceType, String logisticsNo, Integer deliveryDate, String remark, Integer channel, Integer appUserId);

    /**
     * page and size are forwarded as the paging arguments of the common-question request.
     */
    public abstract void loadCommonQuestions(Integer page, Integer size);
  }

  /**
   * Extends HasSubscriber so the presenter can build each request's subscriber from the view
   * through getSubscriber.
   */
  interface View2 extends HasSubscriber {

    /**
     * 展示机构的 info
     * @param title 标题
     * @param content  内容
     */
    void showInstitutionInfo(String title, String content);

    /**
     * 提交获取快速报价的结果回调
     * @param resp   返回的数据
     * @param b      请求时传入的标志
     */
    void onQuotedPriceLoaded(RecycleOrderEasyQuotedPriceResp resp, boolean b);

    /**
     *  订单提交的回调
     */
    void onOrderCreated(CreateRecycleOrderResp resp);

    /**
     * 地址列表
     */
    void showAddressList(ArrayList<UserAddressInfo> addressInfos);

    /**
     * The shown presenter always passes null here.
     */
    void showEditableAddress(String address);

    void showInstitutionError(int code, String message);
    void showSubmitError(int code, String message);
    void showQuotedPriceError(int code, String message);
    /**
     * Returns the same boolean that was passed to submitQuotedPriceRequest, so the view can act on
     * the value it supplied with the request.
     */
    void showQuotedPriceFailure(int code, String message, boolean b);
    void showOrderError(int code, String msg);

    void showCommonQuestions(List<CommonQuestion> commonQuestions);
  }
}
