/*
 * Wraps the app's general endpoints as RxJava Observables: banners and ads, splash, version and
 * hot-fix checks, agreements, partners, questions, cancel reasons, brands and image upload. Most
 * methods pass one service call through ResultTransformer, either with transform or with
 * compose(resultTransformer()), so callers receive the unwrapped payload. Calls go to one of three
 * places: the inherited apiService, a GeneralApi cached by getService, or a service newly created
 * from ApiClient on each call. Only recordAdClick subscribes itself; the other methods return
 * Observables for the caller to subscribe.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.CancelReason;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.HotFix;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.NoticeOnOrderFinished;
import com.ixtetia.oolagongyi.comm.beans.Partner;
import com.ixtetia.oolagongyi.comm.beans.Splash;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Brand;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleQuestions;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.ActivityContentApi;
import com.ixtetia.oolagongyi.networks.api.GeneralApi;
import com.ixtetia.oolagongyi.networks.api.OolaApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

public class IndexService extends BaseRepository {

    /**
     * Builds a form-type multipart body with one part named files for each path, sent under the
     * file's own name and labelled image/png whatever the file really is; a null list gives a body
     * with no parts, which uploadImages avoids by returning early.
     */
    private okhttp3.MultipartBody buildImageBody(List<String> imageList) {
        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
        if (imageList != null) {
            for (String image : imageList) {
                File file = new File(image);
                okhttp3.RequestBody requestFile =
                        okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), file);
                builder.addFormDataPart("files", file.getName(), requestFile);
            }
        }
        builder.setType(okhttp3.MultipartBody.FORM);
        okhttp3.MultipartBody requestBody = builder.build();
        return requestBody;
    }

    //公共接口service
    private GeneralApi service;

    /**
     * Creates the GeneralApi data service on first use and reuses it afterwards; the other methods
     * that call ApiClient directly do not share this field.
     */
    private GeneralApi getService() {
        if (service == null) {
            service = ApiClient.getInstance().createDataService(GeneralApi.class);
        }
        return service;
    }

    /**
     * 根据类型获取Banner信息
     *
     * @return 广告列表数据
     */
    public Observable<List<Banner>> getBanners(String adType, int page, Integer adPosition) {
        // The third argument is fixed at 1 for every call.
        return ResultTransformer.transform(apiService.loadAdBanners(adType, page, 1,
                adPosition));
    }

    /**
     * 获取勋章协议
     */
    public Observable<String> getAgreement() {
        return ResultTransformer.transform(getService().getMedalRule());
    }

    /**
     * 获取审核通知
     */
    public Observable<NoticeOnOrderFinished> getNoticeOnOrderFinished() {
        // A new OolaApi service is created on each call rather than cached the way getService
        // caches GeneralApi.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(OolaApi.class).getOrderFinishNotice());
    }

    /**
     * 获取合作伙伴logo
     */
    public Observable<List<Partner>> getPartners() {
        return apiService.loadPartnerLogos().compose(ResultTransformer.resultTransformer());
    }

    /**
     * 获取开机启动广告
     */
    public Observable<Splash> getSplash() {
        return apiService.getSplashScreen().compose(ResultTransformer.resultTransformer());
    }

    /**
     * 获取首页公益机构
     */
    public Observable<ResultList<IndexInstitution>> getIndexInstitutions() {
        // page is passed for both trailing arguments, so this always sends 1, 1 along with the two
        // fixed label strings.
        Integer page = 1;
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(ActivityContentApi.class)
                .getActivityContentByLabel("oolaapp", "yhxy", page, page));
    }

    /**
     * 获取检查更新
     */
    public Observable<Version> getVersion() {
        return apiService.getAppVersion().compose(ResultTransformer.resultTransformer());
    }

    /**
     * 获取隐私协议
     */
    public Observable<String> getPrivacy() {
        return ResultTransformer.transform(getService().getYellowBanner());
    }

    public Observable<Map<String, List<Banner>>> getBannerMap(String indexPageBanner, String indexPageTab) {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(GeneralApi.class)
                .loadMultipleAds(indexPageBanner, indexPageTab));
    }

    public Observable<List<Banner>> getBannersByType(Integer website, String type) {
        // Same request as getBannersPaged, with the page argument left null.
        return getBannersPaged(website, type, null);
    }

    /**
     * 获取广告列表
     */
    public Observable<List<Banner>> getBannersPaged(Integer website, String type, Integer page) {
        // Uses a fresh GeneralApi api service, not the cached data service from getService, and
        // fixes the second argument at 1.
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(GeneralApi.class).loadAds
                (website, 1, type, page));
    }

    public void recordAdClick(CompositeDisposable disposables, int id) {
        // Fires the click report and does nothing in either outcome callback; the subscriber is
        // built with the caller's CompositeDisposable.
        apiService.recordAdClick(id)
                .compose(ResultTransformer.<Object>resultTransformer())
                .subscribe(new ResultSubscriber<Object>(disposables) {
                    @Override
                    protected void onSuccess(Object data) {

                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {

                    }
                });
    }

    // 获取热更新版本
    public Observable<HotFix> getHotFix(String splitIndex, int versionCode, String channel) {
        // Passes all three values straight to checkHotFix and unwraps the result with
        // resultTransformer.
        return apiService.checkHotFix(splitIndex, versionCode, channel).compose(ResultTransformer.resultTransformer());
    }

    /**
     * 上传照片
     */
    public Observable<List<String>> uploadImages(List<String> imageList) {
        // A multipart body needs a part, so with no image nothing is sent and no address returns.
        if (imageList == null || imageList.isEmpty()) {
            return Observable.just(new java.util.ArrayList<>());
        }
        // Only reached with at least one path, so the body built here always holds one or more
        // files parts.
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(GeneralApi.class).uploadFiles
                (buildImageBody(imageList)));
    }

    /**
     * 获取常见问题列表
     *
     * @param questionType 问题类型
     */
    public Observable<List<CommonQuestion>> getCommonQuestions(int questionType, int websiteType) {

        // Wraps both ints in one RecycleQuestions body instead of sending them as separate
        // arguments.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(GeneralApi.class).getQuestionsByCategory(new
                RecycleQuestions(questionType, websiteType)));
    }

    /**
     * 获取取消订单原因
     */
    public Observable<ResultList<CancelReason>> getCancelReasons(int reasonType) {
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(GeneralApi.class).getCancelReasons(reasonType));
    }

    /**
     * 获取品牌
     *
     * @param page     当前页码
     * @param pageSize 每页显示条数
     * @return 品牌list
     */
    public Observable<ResultList<Brand>> getBrands(Integer page, Integer pageSize) {
        // Uses the cached GeneralApi from getService; page and pageSize pass through unchanged,
        // nulls included.
        return ResultTransformer.transform(getService().listBrands(page, pageSize));
    }
}
