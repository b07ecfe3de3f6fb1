/*
 * Gathers the signed-in user's account, login, phone-binding, order, task, medal, carbon-credit
 * and certificate calls into methods that return observables. Requests go out through several
 * services: apiService, webService, getDataService and getAuthService from BaseRepository; a
 * UserApi cached lazily by getUserApi; and UserApi, TaskApi or OolaApi instances built from
 * ApiClient on each call. Every method ends in ResultTransformer, either through transform or
 * through compose with resultTransformer. getJobDot is the only method that combines several
 * responses; it zips three task queries into one MineJobDot result.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.bean.LoveGiftRecordDetail;
import com.ixtetia.oolagongyi.comm.beans.AuthToken;
import com.ixtetia.oolagongyi.comm.beans.BindResp;
import com.ixtetia.oolagongyi.comm.beans.BusinessInfo;
import com.ixtetia.oolagongyi.comm.beans.DonateInformation;
import com.ixtetia.oolagongyi.net.model.Forecast;
import com.ixtetia.oolagongyi.comm.beans.GuidePage;
import com.ixtetia.oolagongyi.comm.beans.LoveRecord;
import com.ixtetia.oolagongyi.comm.beans.MineActivity;
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail;
import com.ixtetia.oolagongyi.comm.beans.MineJobDot;
import com.ixtetia.oolagongyi.comm.beans.OolaTask;
import com.ixtetia.oolagongyi.comm.beans.OolaTaskBean;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderNum;
import com.ixtetia.oolagongyi.comm.beans.SupportProject;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Carbon;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonCredit;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonCreditRq;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment;
import com.ixtetia.oolagongyi.comm.beans.kotlin.JoinActivityInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OneLoginParam;
import com.ixtetia.oolagongyi.comm.beans.kotlin.PinCodeResult;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqBindWeiXinBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqChangePhone;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqLoginTokenBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqModifyUserInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqOpenUser;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqUserBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserActionRequestBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserJoinActivityReq;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.OolaApi;
import com.ixtetia.oolagongyi.networks.api.TaskApi;
import com.ixtetia.oolagongyi.networks.api.UserApi;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function3;

public class UserRepository extends BaseRepository {

    /**
     * Null until getUserApi first runs, so it must be read through getUserApi and never directly.
     */
    private UserApi userApi;

    /**
     * Creates the UserApi with createDataService on the first call and returns that instance
     * afterwards. Several methods below still build a separate UserApi on each call instead of
     * using this cache.
     */
    private UserApi getUserApi() {
        if (userApi == null) {
            userApi = ApiClient.getInstance().createDataService(UserApi.class);
        }
        return userApi;
    }

    public Observable<ResultList<RecycleOrderInfo>> getRecycleOrders(int page, int pageSize, int processableStatus) {
        return ResultTransformer.transform(apiService.getRecycleOrderList(page, pageSize, processableStatus));
    }

    public Observable<ResultList<LoveRecord>> getLoveRecords(int page, int pageSize) {
        return apiService.getLoveRecordList(page, pageSize).compose(ResultTransformer.<ResultList<LoveRecord>>resultTransformer());
    }

    public Observable<List<OolaTask>> getTaskList() {
        return apiService.getNewbieTasks().compose(ResultTransformer.<List<OolaTask>>resultTransformer());
    }

    public Observable<OolaTaskBean> getTaskBonus() {
        return apiService.getTaskProgressBar().compose(ResultTransformer.<OolaTaskBean>resultTransformer());
    }

    /**
     * Two business-info reads exist. This one builds a TaskApi and returns BusinessInfo, while
     * getBusinessInfoBean calls getDataService().getBusinessInfo() and returns
     * UserInformation.BusinessInfoBean.
     */
    public Observable<BusinessInfo> getBusinessInfo() {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(TaskApi.class).getBusinessInfo());
    }

    public Observable<ResultList<SupportProject>> getSupportProjects(int page, int pageSize) {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class).getSupportProjects(page, pageSize));
    }

    public Observable<Object> modifyAvatar(String avatar) {
        // Avatar, nickname, provider unbinding and verify-code sending all go through the
        // inherited webService, not the data or auth services.
        return ResultTransformer.transform(webService.modifyAvatar(avatar));
    }

    public Observable<Integer> getConsumptionTotal() {
        return apiService.getConsumptionTotal().compose(ResultTransformer.<Integer>resultTransformer());
    }

    public Observable<Integer> getMessageRedPoint() {
        return apiService.getMessageRedPoint().compose(ResultTransformer.<Integer>resultTransformer());
    }

    public Observable<Object> unbindProvider(String provider) {
        return ResultTransformer.transform(webService.unbindProvider(provider));
    }

    public Observable<MineJobDot> getJobDot() {
        // Merges the three task queries; the first failed one decides the returned status.
        return Observable.zip(apiService.getUserTasks(), apiService.checkIsPastOolaBase(), apiService.getNewbieTaskList(),
                new Function3<ResultData<List<OolaTask>>, ResultData<Boolean>, ResultData<List<OolaTask>>, ResultData<MineJobDot>>() {

                    @Override
                    public ResultData<MineJobDot> apply(ResultData<List<OolaTask>> listResultData,
                                                    ResultData<Boolean> booleanResultData,
                                                    ResultData<List<OolaTask>> newBieListResultData) throws Exception {
                        // The status starts as true and is set to false only by a null input or a
                        // failed response below.
                        ResultData<MineJobDot> resultData = new ResultData<>();
                        resultData.setStatus(true);
                        // If any of the three zipped results is null, no info is attached and the
                        // generic SERVICE_ERROR code and message are returned.
                        if (listResultData == null
                                || booleanResultData == null
                                || newBieListResultData == null) {
                            resultData.setStatus(false);
                            resultData.setCode(ResponseError.SERVICE_ERROR.getCode());
                            resultData.setMsg(ResponseError.SERVICE_ERROR.getMessage());
                            return resultData;
                        }
                        MineJobDot mineJobDot = new MineJobDot();
                        // The bean is attached before the checks, so a failure returned later
                        // still carries the fields filled in from earlier successful responses.
                        resultData.setInfo(mineJobDot);
                        // The checks run in a fixed order: user tasks, then the past-base flag,
                        // then the newbie list. Example: tasks succeed and the flag fails with
                        // code c, so the result has status false, code c and notNewBie set, and
                        // the newbie list is never read.
                        if (!listResultData.success()) {
                            resultData.setStatus(false);
                            resultData.setCode(listResultData.getCode());
                            resultData.setMsg(listResultData.getMsg());
                            return resultData;
                        } else if (listResultData.getInfo() != null) {
                            mineJobDot.setNotNewBie(listResultData.getInfo());
                        }
                        if (!booleanResultData.success()) {
                            resultData.setStatus(false);
                            resultData.setCode(booleanResultData.getCode());
                            resultData.setMsg(booleanResultData.getMsg());
                            return resultData;
                        } else if (booleanResultData.getInfo() != null) {
                            mineJobDot.setHasInto(booleanResultData.getInfo());
                        }
                        // Only this third check returns from inside its success branch; falling
                        // past it means the newbie query failed and its code and message are
                        // reported.
                        if (newBieListResultData.success()) {
                            if (newBieListResultData.getInfo() != null) {
                                mineJobDot.setNewBie(newBieListResultData.getInfo());
                            }
                            return resultData;
                        }
                        resultData.setStatus(false);
                        resultData.setCode(newBieListResultData.getCode());
                        resultData.setMsg(newBieListResultData.getMsg());
                        return resultData;
                    }
                }).compose(ResultTransformer.<MineJobDot>resultTransformer());
    }

    public Observable<RecycleOrderNum> getRecycleOrderNum() {
        return apiService.getRecycleOrderStatistics().compose(ResultTransformer.<RecycleOrderNum>resultTransformer());
    }

    public Observable<UserInformation.BusinessInfoBean> getBusinessInfoBean() {
        return ResultTransformer.transform(getDataService().getBusinessInfo());
    }

    public Observable<UserInfo> getUserInfo() {
        // Goes through the auth service, as do refreshAuthToken and modifyUserInfo, while
        // getUserInformation and getUserById use the data service.
        return ResultTransformer.transform(getAuthService().getUserInfo());
    }

    public Observable<UserInformation> getUserInformation() {
        return ResultTransformer.transform(getDataService().getUserSnapshot());
    }

    public Observable<JoinActivityInfo> getNewbieActivity() {
        // getNewbieActivity, getNewbieCount and joinNewbieActivity all send the same fixed code
        // string, so a change to it has to be made in all three.
        return ResultTransformer.transform(getUserApi().getFreeActivityInfo("xinrenli"));
    }

    public Observable<Integer> getNewbieCount() {
        return ResultTransformer.transform(getUserApi().getRecycleOrderCount("xinrenli"));
    }

    public Observable<List<Medal>> getMedals() {
        // getMedals and getMedalList both return List<Medal> but call different endpoints,
        // getWaitReceiveMedals and getMedalList; receiveMedal sends a single medal id.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class).getWaitReceiveMedals());
    }

    public Observable<Object> joinNewbieActivity() {
        return ResultTransformer.transform(getUserApi().enterFreeActivity(new UserJoinActivityReq("xinrenli")));
    }

    public Observable<CarbonCredit> getCarbonCredit() {
        // getCarbonCredit and getCarbonCreditInfo share the fixed string "timelimitcarboncredit":
        // this one wraps it in CarbonCreditRq for receiveCarbonCredit, and the other passes it
        // bare to getCarbonActivityInfo.
        return ResultTransformer.transform(getUserApi().receiveCarbonCredit(new CarbonCreditRq("timelimitcarboncredit")));
    }

    public Observable<Object> cancelRecycleOrder(String orderId, String reason, String remark) {
        return ResultTransformer.transform(apiService.cancelRecycleOrder(orderId, reason, remark));
    }

    public Observable<Object> sendVerifyCode(String telephone, String scenario) {
        return ResultTransformer.transform(webService.sendVerifyCode(telephone, scenario));
    }

    public Observable<Object> deleteRecycleOrder(String id) {
        return ResultTransformer.transform(apiService.deleteRecycleOrder(id));
    }

    public Observable<Forecast> getForecast(String date) {
        // The date string is forwarded as is; no parsing or format check happens here.
        return apiService.getForecastList(date)
                .compose(ResultTransformer.<Forecast>resultTransformer());
    }

    public Observable<String> getGuidePageByChannel(String channelCode) {
        return ResultTransformer.transform(webService.getGuidePageByChannel(channelCode));
    }

    public Observable<Object> receiveMedal(int id) {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class).receiveMedal(id));
    }

    public Observable<GuidePage> getGuidePage() {
        return ResultTransformer.transform(webService.getGuidePage());
    }

    public Observable<Object> modifyNickName(String nickName) {
        return ResultTransformer.transform(webService.modifyNickName(nickName));
    }

    public Observable<AuthToken> refreshAuthToken(String access_token) {
        // The raw token is wrapped in ReqLoginTokenBean and sent through the auth service; logout
        // wraps its token in the same bean type but sends it through getUserApi.
        return getAuthService().refreshAuthToken(new ReqLoginTokenBean(access_token)).compose(ResultTransformer.<AuthToken>resultTransformer());
    }

    public Observable<List<Medal>> getMedalList() {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class).getMedalList());
    }

    public Observable<LoveGiftRecordDetail> cancelGiftExchangeOrder(int id) {
        // Returns a LoveGiftRecordDetail, the same type getLoveGiftDetailById reads, rather than
        // the untyped Object of the other cancel calls.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(OolaApi.class).cancelGiftExchangeOrder(id));
    }

    public Observable<Object> bindPhoneCode(PinCodeResult it) {
        // bindPhoneCode, sendPhoneCode, verifyPhoneCode and verifyCode unpack a PinCodeResult the
        // same way. Telephone, ticket and randstr pass as given, sceneId and businessId become
        // strings through String.valueOf (a sceneId of 3 goes out as "3"), and the last two
        // parameters are null. They differ only in the UserApi endpoint called.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class).sendBindPhoneCode(it.getTelephone(), it.getTicket(), it.getRandstr()
                , String.valueOf(it.getSceneId()), String.valueOf(it.getBusinessId()), null, null));
    }

    public Observable<Object> sendPhoneCode(PinCodeResult it) {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class)
                .sendChangePhoneCode(it.getTelephone(), it.getTicket(), it.getRandstr()
                        , String.valueOf(it.getSceneId()), String.valueOf(it.getBusinessId()), null, null));
    }

    public Observable<LoveGiftRecordDetail> getLoveGiftDetailById(int id) {
        return ResultTransformer.transform(apiService.getGiftExchangeOrderDetail(id));
    }

    public Observable<ResultList<DonateInformation>> getDonateInfos(int page, int size) {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class).getDonateOrders(page, size));
    }

    public Observable<CarbonCredit> getCarbonCreditInfo() {
        return ResultTransformer.transform(getUserApi().getCarbonActivityInfo("timelimitcarboncredit"));
    }

    public Observable<Object> bindUser(int id) {
        // The user id is wrapped in ReqOpenUser and sent to updateOpenUserPage on the data
        // service.
        return ResultTransformer.transform(getDataService().updateOpenUserPage(new ReqOpenUser(id)));
    }

    public Observable<String> uploadImage(okhttp3.RequestBody it) {
        return ResultTransformer.transform(webService.uploadImage(it));
    }

    public Observable<Object> verifyPhoneCode(PinCodeResult it) {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class)
                .sendBindCode(it.getTelephone(), it.getTicket(), it.getRandstr()
                        , String.valueOf(it.getSceneId()), String.valueOf(it.getBusinessId()), null, null));
    }

    public Observable<UserInformation> getUserById(int userId) {
        // getUserInformation and this method both yield UserInformation: the former calls
        // getUserSnapshot with no id, and this one calls fetchUserSnapshot with the id wrapped in
        // ReqUserBean.
        return ResultTransformer.transform(getDataService().fetchUserSnapshot(new ReqUserBean(userId)));
    }

    public Observable<Object> logout(String token) {
        return ResultTransformer.transform(getUserApi().logout(new ReqLoginTokenBean(token)));
    }

    public Observable<BindResp> bindAccount(String mobile, String authPhone
            , String authCode, String code) {
        // All four strings go to webService.bindPhone in this order, and the result is a typed
        // BindResp, unlike bindUser and bindWeiXin, which return Object.
        return ResultTransformer.transform(webService.bindPhone(mobile, authPhone, authCode, code));
    }

    public Observable<Object> changePhone(String mobile, String authCode) {
        // The mobile number and code are packed together into ReqChangePhone for the data service.
        return ResultTransformer.transform(getDataService().changePhone(new ReqChangePhone(mobile, authCode)));
    }

    public Observable<Object> verifyCode(PinCodeResult it) {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class).
                sendLoginCode(it.getTelephone(), it.getTicket(), it.getRandstr()
                        , String.valueOf(it.getSceneId()), String.valueOf(it.getBusinessId()), null, null));
    }

    public Observable<Object> validateBindPhone(String telephone) {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class).validateBindPhone(telephone));
    }

    public Observable<ResultList<MineActivity>> getMineActivities(int page, int size) {
        return ResultTransformer.transform(webService.getParticipateRecords(page, size));
    }

    public Observable<AuthToken> loginByCode(String telephone, String verifyCode, String channelCode, String cityCode) {
        // channelCode and cityCode travel with the phone and code to webService.loginByCode, whose
        // result is the AuthToken.
        return ResultTransformer.transform(webService.loginByCode(telephone, verifyCode, channelCode, cityCode));
    }

    public Observable<CertificateBean> getCertificate(int id) {
        // getCertificate reads an exchange certificate from the data service, while
        // getCertificateById asks webService.getProjectCertificate with a fixed second argument of
        // 1.
        return ResultTransformer.transform(getDataService().getExchangeCertificate(id));
    }

    public Observable<ResultList<MineGiftOrderDetail>> getMineGiftOrders(int page, int size) {
        // UrlBuilder.typeIdList is always passed as the type argument, so callers cannot choose
        // another list type.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(OolaApi.class)
                .getGiftExchangeOrderList(page, size, UrlBuilder.typeIdList));
    }

    public Observable<CertificateBean> getCertificateById(int id) {
        return ResultTransformer.transform(webService.getProjectCertificate(id, 1));
    }

    public Observable<AuthToken> oneLogin(String verifyCode, String respToken, String clientId) {
        // The three values are packed into OneLoginParam in argument order and sent to
        // loginByGeetest on a newly built UserApi.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(UserApi.class).
                loginByGeetest(new OneLoginParam(verifyCode, respToken, clientId)));
    }

    public Observable<Object> bindWeiXin(String code) {
        // The code is sent together with the fixed second string given here, both inside one
        // ReqBindWeiXinBean.
        return ResultTransformer.transform(getDataService().
                bindWeixin(new ReqBindWeiXinBean(code, "YOUR_WECHAT_APP_ID")));
    }

    public Observable<ResultList<DetailComment>> getDetailComments(int page, int size, int id, int action) {
        // id and action are packed into UserActionRequestBean, while page and size travel as
        // separate arguments.
        return ResultTransformer.transform(ApiClient.getInstance()
                .createDataService(UserApi.class)
                .getUserActiveInformations(page, size, new UserActionRequestBean(id, action)));
    }

    /**
     * The third argument goes out as the birthday and the fourth as the avatar (ReqModifyUserInfo
     * takes nickname, avatar, gender, birthday).
     */
    public Observable<Object> modifyUserInfo(String username, Integer gender, String headImgUrl, String telephone) {
        return ResultTransformer.transform(getAuthService()
                .modifyUserInfo(new ReqModifyUserInfo(username, telephone, gender, headImgUrl)));
    }

    public Observable<ResultList<Carbon>> getCarbonList(int page, int size) {
        // Paged by primitive ints through the cached getUserApi instance rather than a per-call
        // UserApi.
        return ResultTransformer.transform(getUserApi().getCarbonCreditList(page, size));
    }
}
