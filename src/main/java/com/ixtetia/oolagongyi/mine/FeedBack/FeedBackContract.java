/*
 * Declares the feedback screen's MVP contract: the view receives type lists, upload results and
 * submit outcomes, and the presenter loads types, uploads images and sends either plain feedback
 * or a content report. The view also supplies the CompositeDisposable that presenter requests are
 * handed to.
 */
package com.ixtetia.oolagongyi.mine.FeedBack;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.FeedBackType;

import java.util.List;

public interface FeedBackContract {

    interface View2 extends LoadingView2 {
        io.reactivex.disposables.CompositeDisposable getSubscriber();

        void showTypes(List<FeedBackType> types);

        void onUploadError(int code, String msg);

        void onSubmitSuccess();

        void onTypesError(int code, String msg);

        void onSubmitError(int code, String msg);

        /**
         * The paths argument carries the uploaded URLs joined by commas, and feedbackType is
         * passed back unchanged from uploadImages.
         */
        void onUploadSuccess(String paths, int feedbackType);
    }

    abstract class Presenter extends BasePresenter<View2, Destroyable> {

        public abstract void uploadImages(List<String> paths, int feedbackType);

        public abstract void loadTypes(int feedbackType);

        public abstract void submitFeedback(int feedbackType,String msg, String paths);

        public abstract void submitFeedbackDetail(int channelId, int contentId, String msg, int type,
                                                  String paths, String remark);
    }

}
