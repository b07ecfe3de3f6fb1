/*
 * Loads home-screen data from ProjectApi as Observables, each passed through
 * ResultTransformer.transform. Most calls reuse indexService, while fetchTopicTypes,
 * fetchLoveProjects and fetchScrollMessages build a data service on each call instead.
 * fetchLoveProjects does real work: it reshapes a category tree response into one flat project
 * list before the transformation.
 */
package com.ixtetia.oolagongyi.api;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.OlaLoveStatistics;
import com.ixtetia.oolagongyi.comm.beans.ProjectCategoryListParent;
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent;
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryRqBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProgressBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic;
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType;
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicTypeList;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.ProjectApi;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class IndexApi {
    /**
     * Created with createApiService once per IndexApi instance, when the field is initialised.
     */
    private ProjectApi indexService = ApiClient.getInstance().createApiService(ProjectApi.class);


    public Observable<OlaLoveStatistics> fetchStatistics() {
        return ResultTransformer.transform(indexService.getOlaLoveStatistics());
    }

    public Observable<ResultList<OlaWelfareBean>> fetchWelfare(int pageNum, int pageSize) {
        // The service takes the page size before the page number, so the arguments go in the
        // reverse of this method's order. fetchProgress and fetchTopTopicList do the same.
        return ResultTransformer.transform(indexService.getWelfareProgressList(pageSize, pageNum));
    }

    public Observable<TopicTypeList<TopicType>> fetchTopicTypes() {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(ProjectApi.class).getProjectCategoryAll());
    }

    public Observable<List<LoveProject>> fetchLoveProjects() {
        // flatMap replaces each category response with a new ResultData whose info is a single
        // list of every project across all categories. Each project carries its category's id,
        // name and position.
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(ProjectApi.class).findCategoryAndProjectList(new IndexFactoryRqBean())
                        .flatMap(
                                new Function<ResultData<ProjectCategoryListParent>, Observable<ResultData<List<LoveProject>>>>() {
                                    @Override
                                    public Observable<ResultData<List<LoveProject>>> apply(
                                            ResultData<ProjectCategoryListParent> projectCategoryListParentResultData) {
                                        ResultData<List<LoveProject>> result = null;

                                        // Code, message and status are copied from the category
                                        // response, so the flattened result reports the same
                                        // outcome. When the info or its category list is null, the
                                        // new result keeps those fields but has no info.
                                        if (projectCategoryListParentResultData != null) {

                                            result = new ResultData<>();

                                            result.setCode(projectCategoryListParentResultData.getCode());
                                            result.setMsg(projectCategoryListParentResultData.getMsg());
                                            result.setStatus(projectCategoryListParentResultData.isStatus());

                                            ProjectCategoryListParent projectCategoryListParent = projectCategoryListParentResultData.getInfo();
                                            if (projectCategoryListParent != null) {

                                                List<ProjectCategoryListParent.ProjectCategory> categories = projectCategoryListParent.getProjectCategoryList();
                                                if (categories != null) {
                                                    List<LoveProject> projects = new ArrayList<>();

                                                    int parentCount = categories.size();

                                                    // Categories A with projects [x, y] and B with [z]
                                                    // flatten to [x, y, z]. x gets parentPosition 0 and
                                                    // categoryPosition 0, y gets 0 and 1, and z gets 1
                                                    // and 0.
                                                    for (int p = 0; p < parentCount; p++) {

                                                        ProjectCategoryListParent.ProjectCategory category = categories.get(p);
                                                        // A null category or null project list is skipped,
                                                        // but p still advances, so parentPosition keeps each
                                                        // category's index in the original list.
                                                        if (category != null) {
                                                            List<LoveProject> projectList = category.getProjectList();
                                                            if (projectList != null) {
                                                                int childrenCount = projectList.size();
                                                                for (int c = 0; c < childrenCount; c++) {
                                                                    LoveProject loveProject = projectList.get(c);
                                                                    // A null project is still added to the list, only
                                                                    // without the parent fields, so list positions still
                                                                    // match c.
                                                                    if (loveProject != null) {
                                                                        loveProject.setParentId(category.getId());
                                                                        loveProject.setParentCateName(category.getCateName());
                                                                        loveProject.setParentPosition(p);
                                                                        loveProject.setCategoryPosition(c);
                                                                    }

                                                                    projects.add(loveProject);
                                                                }

                                                            }
                                                        }
                                                    }

                                                    result.setInfo(projects);
                                                }
                                            }
                                        }

                                        return Observable.just(result);
                                    }
                                }
                        ));
    }

    public Observable<ScrollMessageParent> fetchScrollMessages() {
        return ResultTransformer.transform(ApiClient.getInstance().createDataService(ProjectApi.class)
                .getProjectOrderBroadcastList(new IndexFactoryRqBean()));
    }

    public Observable<TopicTypeList<TopTopic>> fetchTopTopics() {
        return ResultTransformer.transform(indexService.getTopTopicList());
    }

    public Observable<ResultList<ProgressBean>> fetchProgress(int page, int size,
            @Nullable Integer categoryId) {
        return ResultTransformer.transform(indexService.getProgressList(size, page, categoryId));
    }

    public Observable<ResultList<TopTopic>> fetchTopTopicList(int page, int size) {
        return ResultTransformer.transform(indexService.getSpecialTopicList(size, page));
    }
}
