/*
 * Wraps the feedback requests of OolaApi as Observables. Each method makes one service call
 * through ApiClient and passes its result to ResultTransformer.transform. Submissions differ in
 * the fixed values they add, and the leaving-message path builds a FinishBean first.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.comm.beans.FeedBackType;
import com.ixtetia.oolagongyi.comm.beans.FinishBean;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.BaseRepository;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.OolaApi;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

public class FeedbackApi extends BaseRepository {

    public Observable<Object> submitFeedback(int type, String remark, String mobile){
        // Besides the caller's three values, the call always sends 1 and two nulls in its last
        // three positions.
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(OolaApi.class).addFeedbackWithOrderRef(type, remark, mobile,1,null,null));
    }

    public Observable<ResultList<FeedBackType>> fetchFeedbackTypes(){
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(OolaApi.class).getFeedbackTypes());
    }

    public Observable<Object> submitFeedbackDetail(int type, String remark, int id, String mobile, String imgUrl,int quality){
        // Sends a fixed 2 between imgUrl and quality, where submitFeedback sends 1.
        return ResultTransformer.transform(ApiClient.getInstance().createApiService(OolaApi.class).addFeedbackWithLineStatus(type,remark, id, mobile,imgUrl,2,quality));
    }

    public Observable<Object> submitLeavingMessage(String leavingMessage,String reasonImgs) {
        FinishBean finishBean = new FinishBean();
        // reasonImgs must not be null, or split throws NullPointerException. An empty string gives
        // a one-element list holding an empty string, while "a.png,b.png" gives two entries.
        List<String> imgs = Arrays.asList(reasonImgs.split(","));
        finishBean.setLeavingMessage(leavingMessage);
        finishBean.setReasonImgs(imgs);
        // The message and image list go through applyAccountCancellation on OolaApi.
        return ResultTransformer.transform(
                ApiClient.getInstance().createDataService(OolaApi.class).applyAccountCancellation(finishBean));
    }
}
