/*
 * Exposes the school charity-activity endpoints as Observables. Calls go to the inherited
 * apiService, to a ProjectApi built on each call with createApiService, or to a SchoolService
 * cached by getLoveActivityApi from createDataService; queryLoveActivityRecordDetail instead
 * builds its own SchoolService with createApiService. Most methods wrap their call with
 * ResultTransformer.transform, while the apiService calls use
 * compose(ResultTransformer.resultTransformer()). The cached SchoolService is the only state the
 * class keeps.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;
import com.ixtetia.oolagongyi.comm.beans.LoveActivityDetail;
import com.ixtetia.oolagongyi.comm.beans.LoveActivityRecordDetail;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqSchoolBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolActivity;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolHomeStatistics;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.ProjectApi;
import com.ixtetia.oolagongyi.networks.api.SchoolService;

import java.util.List;

import io.reactivex.Observable;

/**
 * 校园爱心行动接口
 */
public class SchoolActivityService extends BaseRepository {

    /**
     * Null until getLoveActivityApi first runs, so read it through that getter.
     */
    private SchoolService loveActivityApi;

    /**
     * The province name, paging values and type all go unchanged to getLoveActivityPage.
     */
    public Observable<ResultList<LoveActivity>> queryLoveActivities(String provinceName, Integer pageNum,
                                                           Integer pageSize, Integer type) {

        return ResultTransformer.transform(ApiClient.getInstance().createApiService(ProjectApi.class)
                .getLoveActivityPage(provinceName, pageNum, pageSize, type));
    }

    public Observable<ResultList<HotActivityBean>> queryHotActivities(int page, int pageSize) {
        // Uses the compose form with resultTransformer rather than transform, as the other
        // apiService calls in this class do.
        return apiService.queryHotActivities(page, pageSize).compose(ResultTransformer.resultTransformer());
    }

    //最近捐赠学校
    public Observable<RecycleSchool> queryLastRecycleSchool() {

        return ResultTransformer.transform(getLoveActivityApi().getLastRecycleSchool());
    }

    //记录活动的点击/参与
    public Observable<Object> recordActivityClick(int activityId) {
        // Fire-and-report call: the Object result carries no data the caller needs beyond success
        // or failure.
        return apiService.recordActivityViewClick(activityId).compose(ResultTransformer.resultTransformer());
    }


    public Observable<ShareModel> queryShareModel(int activityId) {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(ProjectApi.class)
                .shareLoveActivity(activityId));
    }

    /**
     * Builds the data-service SchoolService on the first call and returns the same instance
     * afterwards.
     */
    private SchoolService getLoveActivityApi() {
        if (null == loveActivityApi) {
            loveActivityApi = ApiClient.getInstance().createDataService(SchoolService.class);
        }
        return loveActivityApi;
    }

    public Observable<LoveActivityDetail> queryLoveActivityDetail(int id, int activityId) {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(ProjectApi.class)
                .getLoveActivityDetail(id, activityId));
    }


    public Observable<HotActivityBean> queryHotActivity(int activityId) {

        return apiService.getHotActivityById(activityId).compose(ResultTransformer.resultTransformer());
    }

    //全国学校排行榜
    public Observable<List<RecycleSchool>> queryRecycleSchoolRanking(int top) {
        // top is passed unchanged to getRecycleSchoolRanking.
        return ResultTransformer.transform(getLoveActivityApi().getRecycleSchoolRanking(top));
    }

    //首页统计
    public Observable<SchoolHomeStatistics> queryHomeStatistics() {
        return ResultTransformer.transform(getLoveActivityApi().getSchoolHomeStatistics());
    }

    //生成回收订单
    public Observable<Integer> buildActivityOrder(int activityId, int whichAction, String channelCode) {
        // The Observable yields an Integer from buildActivityOrder; all three arguments pass
        // through unchanged.
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(ProjectApi.class)
                .buildActivityOrder(activityId, whichAction, channelCode));
    }

    //根据id获取学校详情
    public Observable<SchoolDetail> querySchoolDetail(Integer schoolId) {
        return ResultTransformer.transform(getLoveActivityApi().getSchoolDetail(schoolId));
    }

    //学校爱心活动列表
    public Observable<ResultList<SchoolActivity>> querySchoolActivities(int page, int pageSize) {
        return ResultTransformer.transform(getLoveActivityApi().getSchoolActivities(page, pageSize));

    }


    public Observable<LoveActivityRecordDetail> queryLoveActivityRecordDetail(int shareId) {
        // Builds a SchoolService with createApiService, not the cached data-service instance from
        // getLoveActivityApi.
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(SchoolService.class)
                .getLoveActivityRecordDetail(shareId));
    }

    //学校资讯
    public Observable<SchoolInformation> querySchoolInformationDetail(Integer informationId) {
        return ResultTransformer.transform(getLoveActivityApi().getSchoolInformationDetail(informationId));
    }

    public Observable<List<RecycleSchool>> searchRecycleSchools(String school) {
        // The search text is wrapped in a ReqSchoolBean request body.
        return ResultTransformer.transform(getLoveActivityApi().searchRecycleSchools(new ReqSchoolBean(school)));
    }

    /**
     * schoolId, pageNum and pageSize all reach getSchoolInformationList unchanged.
     */
    public Observable<ResultList<SchoolInformation>> querySchoolInformationList(Integer schoolId, int pageNum, int pageSize) {
        return ResultTransformer.transform(getLoveActivityApi().getSchoolInformationList(schoolId, pageNum, pageSize));
    }

    /**
     * Takes an activity id and returns a SchoolInformation from getActivityDetail.
     */
    public Observable<SchoolInformation> queryActivityDetail(Integer activityId) {
        return ResultTransformer.transform(getLoveActivityApi().getActivityDetail(activityId));
    }

}
