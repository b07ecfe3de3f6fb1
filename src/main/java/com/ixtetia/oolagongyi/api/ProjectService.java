/*
 * Wraps the project endpoints as Observables unwrapped by ResultTransformer: project lists,
 * details, progress, donors, donations and sharing. Most methods forward a single call. loadDonors
 * sends a comma-joined id list and uses DonorMapper to attach donors to an existing project list.
 * getProgressList and getMyProjects zip two requests and merge them into one ResultData with
 * header or lead rows. createProject signs its sorted parameters with SignUtils before sending.
 * Services come per call from ApiClient, as data or api services, or from the inherited
 * apiService.
 */
package com.ixtetia.oolagongyi.api;

import android.text.TextUtils;

import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.LoveProjectDynamicParent;
import com.ixtetia.oolagongyi.comm.beans.LoveProjectRecordDetail;
import com.ixtetia.oolagongyi.comm.beans.OrderSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.beans.WelfareCategoryParent;
import com.ixtetia.oolagongyi.comm.beans.WelfareProject;
import com.ixtetia.oolagongyi.comm.beans.kotlin.DonorDynamicRqBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryProject;
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryRqBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProjectCreateBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProjectDetailRqBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RequestBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SupportBean;
import com.ixtetia.oolagongyi.comm.utils.SignUtils;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.OolaApi;
import com.ixtetia.oolagongyi.networks.api.ProjectApi;
import com.ixtetia.oolagongyi.networks.api.WelfareProjectApi;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 项目信息
 */
public class ProjectService extends BaseRepository {

    /**
     * skipDonors is always sent as true; categoryId goes out as relCat.
     */
    public Observable<ResultList<LoveProject>> getLoveProjects(String orderBy, Integer pageNum, Integer pageSize, Integer institutionId,
                                                      Boolean isLoadDonors, Integer categoryId) {
        return ApiClient.getInstance().createDataService(OolaApi.class)
                .findLoveProjects(orderBy, pageNum, pageSize, institutionId, isLoadDonors, true, categoryId)
                .compose(ResultTransformer.resultTransformer());
    }

    /**
     * Same arguments and fixed true as getLoveProjects, but sent to findWelfareProjects and typed
     * as OlaWelfareBean.
     */
    public Observable<ResultList<OlaWelfareBean>> getOlaWelfare(String orderBy, Integer pageNum, Integer pageSize, Integer institutionId,
                                                       Boolean isLoadDonors, Integer categoryId) {
        return ApiClient.getInstance().createDataService(OolaApi.class)
                .findWelfareProjects(orderBy, pageNum, pageSize, institutionId, isLoadDonors, true, categoryId)
                .compose(ResultTransformer.resultTransformer());
    }

    public Observable<ProjectDetail> getProjectDetail(int code, int type) {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(ProjectApi.class)
                .getProjectDetail(new ProjectDetailRqBean(code, type)));
    }

    public Observable<String> getProjectNotice() {
        // Returns the string payload of getSubmitFormToken.
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(ProjectApi.class).getSubmitFormToken());
    }

    public Observable<ShareModel> getShareModel(int id) {
        // Asks the api service to share project id and returns the ShareModel it yields.
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(ProjectApi.class).shareProject(id));
    }

    public Observable<LoveProjectRecordDetail> getRecordDetail(int id) {
        // Reads a donation record through WelfareProjectApi.getOrderDetail.
        return ResultTransformer.transform(ApiClient.getInstance()
                .createDataService(WelfareProjectApi.class).getOrderDetail(id));
    }

    /**
     * Joins the ids with commas and records each id's list index in projectPositionMap, which
     * DonorMapper reads to write the donors back onto these same objects. For example, ids 7, 9
     * and 12 give the string 7,9,12 and the entries 7→0, 9→1, 12→2. The caller's map is added to,
     * not cleared, and a repeated id keeps its last index. An empty list sends an empty string.
     */
    public Observable<Object> loadDonors(List<LoveProject> projects, Map<String, Integer> projectPositionMap) {
        StringBuilder str = new StringBuilder();
        for (int i = 0, count = projects.size(); i < count; i++) {
            LoveProject project = projects.get(i);
            projectPositionMap.put(String.valueOf(project.getId()), i);
            if (i != count - 1) {
                str.append(project.getId() + ",");
            } else {
                str.append(project.getId() + "");
            }
        }
        // The mapped value is the donor map itself; the project list changes only as a side
        // effect.
        return apiService.getProjectDonors(str.toString()).compose(ResultTransformer.resultTransformer()).map
                (new DonorMapper(projectPositionMap, projects));

    }

    public Observable<RecycleSupportProjectInfo> getRecycleSupport(String code) {
        // Looks up donation info by code on the inherited apiService.
        return ResultTransformer.transform(apiService.getRelationDonationInfo(code));
    }

    public Observable<List<WelfareProject>> getWelfareProjects() {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(WelfareProjectApi.class).getWelfareProjects());
    }

    /**
     * 项目进展
     */
    public Observable<List<ProjectProgress>> getProgressList(int projectId) {
        // zip emits only after both requests have emitted, pairing one result from each.
        return ResultTransformer.transform(Observable.zip(
                ApiClient.getInstance().createApiService(WelfareProjectApi.class).listProjectProgress(projectId),
                ApiClient.getInstance().createDataService(ProjectApi.class).findRelationProgress(1,
                        projectId, 1, Integer.MAX_VALUE),
                (t1, t2) -> {
                    ResultData<List<ProjectProgress>> r = new ResultData<>();
                    // When both results are null the ResultData is returned empty. Otherwise
                    // status, code and message come from t1 whenever it exists, and from t2 only
                    // when t1 is null.
                    if (t1 != null || t2 != null) {
                        if (t1 != null) {
                            r.setCode(t1.getCode());
                            r.setMsg(t1.getMsg());
                            r.setStatus(t1.isStatus());
                        } else if (t2 != null) {
                            r.setCode(t2.getCode());
                            r.setMsg(t2.getMsg());
                            r.setStatus(t2.isStatus());
                        }
                        // Adds a header row before each successful, non-empty list, action logs
                        // first: with 2 logs and 3 records the list is header, 2 logs, header, 3
                        // records, 7 items in all.
                        List<ProjectProgress> data = new ArrayList<>();
                        // 公益行动日志
                        if (t1 != null && t1.success()) {
                            ResultList<ProjectProgress> result = t1.getInfo();
                            if (result != null) {
                                List<ProjectProgress> dataList = result.getList();
                                if (dataList != null && dataList.size() > 0) {
                                    ProjectProgress title = new ProjectProgress("公益行动日志");
                                    data.add(title);
                                    for (ProjectProgress p : dataList) {
                                        // Only the action-log rows are set to item type 2;
                                        // progress records keep their own type.
                                        p.setItemType(2);
                                    }
                                    data.addAll(dataList);
                                }
                            }
                        }
                        // 进展记录
                        if (t2 != null && t2.success()) {
                            ResultList<ProjectProgress> result = t2.getInfo();
                            if (result != null) {
                                List<ProjectProgress> dataList = result.getList();
                                if (dataList != null && dataList.size() > 0) {
                                    ProjectProgress title = new ProjectProgress("进展记录");
                                    data.add(title);
                                    data.addAll(dataList);
                                }
                            }
                        }
                        r.setInfo(data);
                    }
                    return r;
                }));
    }

    public Observable<WelfareCategoryParent> getWelfareCategories() {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(WelfareProjectApi.class).getWelfareCategories());
    }

    public Observable<ProjectDetail> getProjectDetailById(int id) {
        // Fixes the detail type at 3 and sends the id as the code.
        return getProjectDetail(id, 3);
    }

    /**
     * 获取项目进展
     */
    public Observable<ResultList<ProjectProgress>> getProjectProgress(int projectId) {
        // Same first request as getProgressList, returned without header rows or item-type
        // changes.
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(WelfareProjectApi.class).listProjectProgress(projectId));
    }

    /**
     * 获取项目进展分页
     */
    public Observable<ResultList<ProjectProgress>> getProgressPage(int type, int targetId) {
        // Uses the same fixed trailing arguments, 1 and Integer.MAX_VALUE, as the second request
        // in getProgressList, but with the caller's type.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(ProjectApi.class)
                .findRelationProgress(type, targetId, 1, Integer.MAX_VALUE));
    }

    /**
     * 报名支持项目
     */
    public Observable<Integer> countDonations(int projectId, int credit, String users) {
        return ResultTransformer.transform(ApiClient.getInstance()
                .createApiService(ProjectApi.class).buildProjectOrder(projectId, credit, users));
    }

    /**
     * 获取支持列表
     */
    public Observable<OrderSupportProjectInfo> getOrderSupport(String supportCode) {
        // Reads donation info for a support code from OolaApi.
        return ResultTransformer.transform(ApiClient.getInstance()
                .createDataService(OolaApi.class).getRelationDonationInfoList(supportCode));
    }

    /**
     * 提交支持
     */
    public Observable<Object> submitSupport(String orderId, int projectId, int credit) {
        // The three values are wrapped in one SupportBean body.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(OolaApi.class)
                .applyDonationByRecycleOrder(new SupportBean(orderId, projectId, credit)));
    }

    /**
     * 读取支持动态信息
     */
    public Observable<LoveProjectDynamicParent> getDonorDynamics(int page, int total) {
        DonorDynamicRqBean bean = new DonorDynamicRqBean(page, total);
        // page and total go out together in a DonorDynamicRqBean.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(ProjectApi.class).getDonorDynamic(bean));
    }

    public Observable<Integer> createProject(int id, int credit, int publicKey, String source) {
        // The signing key is the public key followed by a semicolon, e.g. 42 becomes 42;.
        String key = String.valueOf(publicKey) + ";";
        final List<RequestBean> list = new ArrayList<>();
        // id and credit are ints and the channel code is a non-empty literal, so all three
        // parameters are always added.
        addRequestParam("projectId", id, list);
        addRequestParam("credit", credit, list);
        addRequestParam("channelCode", "18_2", list);
        // Sorting by name fixes the signed order whatever the add order: channelCode, credit,
        // projectId.
        Collections.sort(list, new Comparator<RequestBean>() {
            @Override
            public int compare(RequestBean o1, RequestBean o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        // The digest covers the sorted params, the key and the source; the bean below must carry
        // the same id, credit, source and channel code 18_2 that were signed.
        String sign = SignUtils.digest(SignUtils.joinParams(list, ";", key, source));
        ProjectCreateBean createBean = new ProjectCreateBean(id, credit, source, sign, "18_2");
        return ResultTransformer.transform(ApiClient.getInstance()
                .createDataService(ProjectApi.class).createProjectOrder(createBean));

    }

    public void addRequestParam(String key, Object value, List<RequestBean> requestList) {
        // Skips null and empty-string values so they take no part in the signature; any other
        // value, such as 0 or false, is kept.
        if (value == null) return;
        if (value instanceof String && TextUtils.isEmpty((String) value)) return;
        // Values are stored as text, e.g. credit 100 becomes "100".
        requestList.add(new RequestBean(key, String.valueOf(value)));
    }

    /**
     * 从项目中心加入公益之箭
     */
    public Observable<Integer> buildProjectOrderRecord(int website, int credit, String email) {
        // Forwards the three values unchanged to applyDonation.
        return ResultTransformer.transform(ApiClient.getInstance()
                .createDataService(ProjectApi.class).applyDonation(website, credit, email));
    }

    public Observable<ResultList<LoveProject>> getMyProjects(Integer page, Integer website, Integer parentType) {
        // Zips the parent-type detail (t1) with the love project list (t2); parentType is unboxed,
        // so it must not be null.
        return ResultTransformer.transform(Observable.zip(
                ApiClient.getInstance().createDataService(WelfareProjectApi.class).getProjectDetail(parentType.intValue()),
                ApiClient.getInstance().createDataService(OolaApi.class).findLoveProjects
                        (null, page, website, null, false, true, parentType),
                (t1, t2) -> {
                    ResultData<ResultList<LoveProject>> r = new ResultData<>();
                    ResultList<LoveProject> dataItem = null;
                    List<LoveProject> dataList = null;
                    boolean isData2Success = false;
                    int isData1Success = 0;
                    //公益之箭数据
                    if (t2 != null && t2.success()) {
                        isData2Success = true;
                        dataItem = t2.getInfo();
                        dataList = dataItem.getList();
                    }
                    //公益基地数据填充至首位
                    if (t1 != null && t1.success()) {
                        isData1Success = 1;
                        if (dataItem == null) {
                            dataItem = new ResultList<>();
                        }
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                            dataItem.setList(dataList);
                        }
                        LoveProject bean = t1.getInfo();
                        if (bean != null) {
                            bean.setItemType(2);
                            dataList.add(0, bean);
                        }
                    }
                    // Status comes from the first case that applies: t2 succeeded, t1 succeeded,
                    // t2 present, t1 present. If both are null, r keeps its defaults.
                    if (isData2Success) {
                        r.setCode(t2.getCode());
                        r.setMsg(t2.getMsg());
                        r.setStatus(t2.isStatus());
                    } else if (isData1Success != 0) {
                        r.setCode(t1.getCode());
                        r.setMsg(t1.getMsg());
                        r.setStatus(t1.isStatus());
                    } else if (t2 != null) {
                        r.setCode(t2.getCode());
                        r.setMsg(t2.getMsg());
                        r.setStatus(t2.isStatus());
                    } else if (t1 != null) {
                        r.setCode(t1.getCode());
                        r.setMsg(t1.getMsg());
                        r.setStatus(t1.isStatus());
                    }
                    if (r.success()) {
                        // When the t1 project is the only row, a null entry is appended, so the
                        // list holds that project plus one null.
                        if (dataList != null && dataList.size() == 1) {
                            LoveProject project = dataList.get(0);
                            if (project.getItemType() == 2) {
                                dataList.add(null);
                            }
                        }
                    }
                    // dataItem is still null here when neither side succeeded.
                    r.setInfo(dataItem);
                    return r;
                }
        ));
    }

    /**
     * 工厂主页精选推荐接口
     */
    public Observable<IndexFactoryProject> getIndexFactoryProject(int page) {

        // Wraps the page number in an IndexFactoryRqBean body.
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(WelfareProjectApi.class)
                .getRecommendedProjects(new IndexFactoryRqBean(page)));
    }
}
