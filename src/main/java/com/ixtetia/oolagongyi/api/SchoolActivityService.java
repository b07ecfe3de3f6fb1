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

import io.reactivex.z;

/**
 * 校园爱心行动接口
 */
public class SchoolActivityService extends BaseRepository {

    /**
     * Built on first use by getLoveActivityApi with createDataService, then reused.
     * queryLoveActivityRecordDetail builds its own SchoolService with createApiService, so it does
     * not share this instance.
     */
    private SchoolService loveActivityApi;

    public z<ResultList<LoveActivity>> queryLoveActivities(String provinceName, Integer pageNum,
                                                           Integer pageSize, Integer type) {

        return ResultTransformer.transform(ApiClient.getInstance().createApiService(ProjectApi.class)
                .getLoveActivityPage(provinceName, pageNum, pageSize, type));
    }

    /**
     * apiService comes from BaseRepository. These calls apply
     * ResultTransformer.resultTransformer() through compose instead of calling transform.
     */
    public z<ResultList<HotActivityBean>> queryHotActivities(int page, int pageSize) {
        return apiService.getHotActivities(page, pageSize).compose(ResultTransformer.resultTransformer());
    }

    //最近捐赠学校
    public z<RecycleSchool> queryLastRecycleSchool() {

        return ResultTransformer.transform(getLoveActivityApi().getLastRecycleSchool());
    }

    //查询当前活动的累计捐赠数
    public z<Object> queryActivityDonation(int activityId) {
        return apiService.getActivityDonation(activityId).compose(ResultTransformer.resultTransformer());
    }


    public z<ShareModel> queryShareModel(int activityId) {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(ProjectApi.class)
                .shareLoveActivity(activityId));
    }

    /**
     * No lock is taken; a race on the first call may create the service twice, and the last
     * assignment wins.
     */
    private SchoolService getLoveActivityApi() {
        if (null == loveActivityApi) {
            loveActivityApi = ApiClient.getInstance().createDataService(SchoolService.class);
        }
        return loveActivityApi;
    }

    public z<LoveActivityDetail> queryLoveActivityDetail(int id, int activityId) {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(ProjectApi.class)
                .getLoveActivityDetail(id, activityId));
    }


    public z<HotActivityBean> queryHotActivity(int activityId) {

        return apiService.getHotActivity(activityId).compose(ResultTransformer.resultTransformer());
    }

    //全国学校排行榜
    public z<List<RecycleSchool>> queryRecycleSchoolRanking(int top) {
        return ResultTransformer.transform(getLoveActivityApi().getRecycleSchoolRanking(top));
    }

    //首页统计
    public z<SchoolHomeStatistics> queryHomeStatistics() {
        return ResultTransformer.transform(getLoveActivityApi().getSchoolHomeStatistics());
    }

    //生成回收订单
    public z<Integer> buildActivityOrder(int activityId, int whichAction, String channelCode) {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(ProjectApi.class)
                .buildActivityOrder(activityId, whichAction, channelCode));
    }

    //根据id获取学校详情
    public z<SchoolDetail> querySchoolDetail(Integer schoolId) {
        return ResultTransformer.transform(getLoveActivityApi().getSchoolDetail(schoolId));
    }

    //学校爱心活动-根据学校ID获取关联活动列表
    public z<ResultList<SchoolActivity>> querySchoolActivities(int schoolId, int page) {
        return ResultTransformer.transform(getLoveActivityApi().getSchoolActivities(schoolId, page));

    }


    /**
     * Uses createApiService, not the cached data-service instance from getLoveActivityApi.
     */
    public z<LoveActivityRecordDetail> queryLoveActivityRecordDetail(int shareId) {
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(SchoolService.class)
                .getLoveActivityRecordDetail(shareId));
    }

    //学校资讯
    public z<SchoolInformation> querySchoolInformationDetail(Integer schoolId) {
        return ResultTransformer.transform(getLoveActivityApi().getSchoolInformationDetail(schoolId));
    }

    public z<List<RecycleSchool>> searchRecycleSchools(String school) {
        return ResultTransformer.transform(getLoveActivityApi().searchRecycleSchools(new ReqSchoolBean(school)));
    }

    /**
     * page is sent as its own argument ahead of pageNum and pageSize; all three reach
     * getSchoolInformationList unchanged.
     */
    public z<ResultList<SchoolInformation>> querySchoolInformationList(Integer page, int pageNum, int pageSize) {
        return ResultTransformer.transform(getLoveActivityApi().getSchoolInformationList(page, pageNum, pageSize));
    }

    /**
     * Takes a schoolId and returns a SchoolInformation from getActivityDetail.
     */
    public z<SchoolInformation> queryActivityDetail(Integer schoolId) {
        return ResultTransformer.transform(getLoveActivityApi().getActivityDetail(schoolId));
    }

}
