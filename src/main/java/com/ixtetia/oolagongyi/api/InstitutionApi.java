/*
 * Fetches institution and organization data as Observables. Several methods query
 * ActivityContentApi by app name and label, on page 1 with fixed sizes. fetchOrganizationAll
 * starts three requests, zips their responses into one ResultData of OrgAllDataBean and tags each
 * organization with an item type for display. It then passes the combined stream through
 * ResultTransformer.transform.
 */
package com.ixtetia.oolagongyi.api;

import android.text.TextUtils;

import com.ixtetia.oolagongyi.bean.OrgAllDataBean;
import com.ixtetia.oolagongyi.bean.Organization;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.Institution;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.ActivityContentApi;
import com.ixtetia.oolagongyi.networks.api.OolaApi;
import com.ixtetia.oolagongyi.networks.api.ProjectApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function3;

public class InstitutionApi {
    public Observable<Institution> fetchInstitution(int id) {
        return ResultTransformer.transform(
                ApiClient.getInstance().createApiService(ProjectApi.class).getInstitutionDetail(id));
    }

    public Observable<ResultList<IndexInstitution>> fetchHsqxInstitutions() {
        // Fixed label "hsqx", size 4 and page 1. The service takes size before page, which is why
        // searchInstitutions reorders its own arguments into that order.
        return ResultTransformer.transform(
                ApiClient.getInstance().createApiService(ActivityContentApi.class).getActivityContentByLabel("oolaapp", "hsqx", 4, 1));
    }

    public Observable<ResultList<IndexInstitution>> fetchSettingInstitutions() {
        return ResultTransformer.transform(
                ApiClient.getInstance().createApiService(ActivityContentApi.class).getActivityContentByLabel("oolaapp", "setting", 10, 1));
    }

    public Observable<ResultList<IndexInstitution>> fetchJgxyInstitutions() {
        return ResultTransformer.transform(
                ApiClient.getInstance().createApiService(ActivityContentApi.class).getActivityContentByLabel("oolaapp", "jgxy", 20, 1));
    }

    public Observable<OrgAllDataBean> fetchOrganizationAll(int id, String mobile,
            String imgUrl,int quality,int fee) {

        // id, mobile, imgUrl, quality and fee are forwarded by position to the three service calls
        // below. The calls run on OolaApi or ProjectApi depending on the data.
        Observable<ResultData<Organization>> stringB = ApiClient.getInstance().createApiService(ProjectApi.class).getOrganizationDetail(id);

        Observable<ResultData<ResultList<Organization>>> stringC = ApiClient.getInstance().createDataService(OolaApi.class).findOrganizationProjects(mobile, quality, fee, id, false,
                true, null);
        Observable<ResultData<ResultList<Organization>>> stringD = ApiClient.getInstance().createDataService(OolaApi.class).getGiftOrganizationList(imgUrl, quality, fee, id, UrlBuilder.typeIdListShort);

        // zip waits for one response from each source and calls apply once with all three. An
        // error from any source ends the zipped stream with that error.
        Observable<ResultData<OrgAllDataBean>> ABCD = Observable.zip(stringB, stringC, stringD, new Function3<ResultData<Organization>, ResultData<ResultList<Organization>>, ResultData<ResultList<Organization>>, ResultData<OrgAllDataBean>>() {
            @Override
            public ResultData<OrgAllDataBean> apply(ResultData<Organization> a,
                    ResultData<ResultList<Organization>> b, ResultData<ResultList<Organization>> c) throws Exception {
                ResultData<OrgAllDataBean> result = new ResultData<>();
                //核心数据（a、b、c）
                OrgAllDataBean info = new OrgAllDataBean();
                result.setInfo(info);
                //设置状态码
                if (a != null) {
                    // The combined status, code and message come only from the organization-detail
                    // response a. The responses b and c add data but never change the status.
                    result.setStatus(a.isStatus());
                    result.setCode(a.getCode());
                    result.setMsg(a.getMsg());
                    Organization organizationOne = a.getInfo();
                    if (organizationOne != null) {
                        // The header entry is a new Organization holding only name, characters,
                        // logo and labels, placed ahead of the full detail object. A label "x_y"
                        // becomes the list [x, y].
                        Organization organizationStatic = new Organization(organizationOne.getName());
                        organizationStatic.setCharacters(organizationOne.getCharacters());
                        organizationStatic.setImgLogo(organizationOne.getImgLogo());
                        if (!TextUtils.isEmpty(organizationOne.getLabel())) {
                            String[] labels = organizationOne.getLabel().split("_");
                            organizationStatic.setLabelList(Arrays.asList(labels));
                        }
                        // item type 0: organization header, 1: organization detail
                        organizationStatic.setItemType(0);
                        organizationOne.setItemType(1);

                        List<Organization> organizationList = new ArrayList<>();
                        organizationList.add(organizationStatic);
                        organizationList.add(organizationOne);
                        info.setOrganizationList(organizationList);
                    }
                } else {
                    // Without a detail response, the result is marked failed with
                    // ResponseError.SERVICE_ERROR, while the b and c data may still be filled in
                    // below.
                    result.setStatus(false);
                    result.setCode(ResponseError.SERVICE_ERROR.getCode());
                    result.setMsg(ResponseError.SERVICE_ERROR.getMessage());
                }

                //心愿数据
                if (b != null) {
                    ResultList<Organization> resultList = b.getInfo();
                    if (resultList != null && resultList.getList() != null) {
                        List<Organization> projectHopeList = resultList.getList();
                        for (Organization projectHope : projectHopeList) {
                            // Project entries are tagged 3 and gift entries 4, following the 0 and
                            // 1 used for the header and detail rows.
                            projectHope.setItemType(3);
                        }
                    }
                    info.setLoveProjectResultList(b.getInfo());
                }

                //兑换礼物数据
                if (c != null) {
                    ResultList<Organization> resultList = c.getInfo();
                    if (resultList != null) {
                        List<Organization> organizations = resultList.getList();
                        if (organizations != null && organizations.size() > 0) {
                            for (Organization organization : organizations) {
                                organization.setItemType(4);
                            }
                        }
                    }
                    // The ResultList is stored even when its list is null or empty. Only the
                    // tagging loop is skipped in that case.
                    info.setLoveGiftResultList(c.getInfo());
                }
                return result;
            }
        });
        return ResultTransformer.transform(ABCD);
    }

    public Observable<ResultList<IndexInstitution>> searchInstitutions(String appName, String label, Integer page, Integer size) {
        return ResultTransformer.transform(
                ApiClient.getInstance().createApiService(ActivityContentApi.class).getActivityContentByLabel(appName, label, size, page));
    }
}
