/*
 * Carries out the feedback contract by calling network and upload services and forwarding each
 * result to the attached view. The usual flow is to load types, upload the chosen images, and then
 * submit with the comma-joined URLs from onUploadSuccess. Every request is given the view's
 * CompositeDisposable. No state is kept between calls, so the view must carry the upload result
 * into the later submit call.
 */
package com.ixtetia.oolagongyi.mine.FeedBack;

import com.ixtetia.oolagongyi.api.CommunityRepository;
import com.ixtetia.oolagongyi.api.FeedbackApi;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.FeedBackType;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.oss.OssCredentialManager;
import com.ixtetia.oolagongyi.oss.UploadResultListener;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FeedBackPresenter extends FeedBackContract.Presenter {


    @Override
    public void onStart() {

    }

    /**
     * No model object is kept, because each request builds its own FeedbackApi or
     * CommunityRepository.
     */
    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    public void uploadImages(List<String> paths, int feedbackType) {

        // Each call gets a new builder, which the success callback captures to collect the URLs.
        StringBuilder stringBuilder = new StringBuilder();

        OssCredentialManager.getInstance().uploadFiles(getView().getSubscriber(), paths, new UploadResultListener() {
            @Override
            public void onError(int code, @Nullable String msg) {
                if (isViewAttached()) {
                    getView().onUploadError(code, msg);
                }
            }

            @Override
            public void onSuccess(@Nullable List<String> urls) {

                // If the URL list is null, the view gets neither a success nor an error callback.
                if (null != urls) {
                    // Joins the URLs with commas and no trailing comma; for example, [u1, u2, u3]
                    // becomes "u1,u2,u3".
                    for (int i = 0; i < urls.size(); i++) {
                        stringBuilder.append(urls.get(i));
                        if (i < urls.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }

                    if (isViewAttached()) {
                        // feedbackType is handed back so the view knows which submit to make next.
                        getView().onUploadSuccess(stringBuilder.toString(), feedbackType);
                    }
                }

            }
        });

    }

    @Override
    public void loadTypes(int feedbackType) {

        // A negative feedbackType selects the general feedback types, and any other value selects
        // the report types. The value itself is never sent in either request.
        if (feedbackType < 0) {
            new FeedbackApi().fetchFeedbackTypes().subscribe(new ResultSubscriber<ResultList<FeedBackType>>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(ResultList<FeedBackType> feedBackTypeResultList) {

                    if (null != feedBackTypeResultList) {
                        List<FeedBackType> feedBackTypes = feedBackTypeResultList.getList();
                        // A null or empty list goes to onTypesError with code 0, the same as a
                        // failed request, so the view cannot tell the two apart.
                        if (null != feedBackTypes && feedBackTypes.size() > 0) {
                            getView().showTypes(feedBackTypes);
                        } else {
                            getView().onTypesError(0, "");
                        }
                    } else {
                        getView().onTypesError(0, "");
                    }
                }

                @Override
                protected void onError(int code, String msg) {
                    getView().onTypesError(code, msg);
                }
            });
        } else {
            new CommunityRepository().getReportTypes2().subscribe(new ResultSubscriber<List<FeedBackType>>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(List<FeedBackType> feedBackTypes) {
                    if (isViewAttached()) {
                        if (null != feedBackTypes) {
                            if (null != feedBackTypes && feedBackTypes.size() > 0) {
                                getView().showTypes(feedBackTypes);
                            } else {
                                getView().onTypesError(0, "");
                            }
                        } else {
                            getView().onTypesError(0, "");
                        }
                    }

                }

                @Override
                protected void onError(int code, String msg) {
                    if (isViewAttached()) {
                        // In this branch the server's code and message are dropped and code 0 is
                        // sent instead.
                        getView().onTypesError(0, "");
                    }
                }
            });
        }
    }

    /**
     * Sends the type code, text and comma-joined image URLs. Success and failure both go straight
     * to the view.
     */
    @Override
    public void submitFeedback(int feedbackCode, String msg, String paths) {
        new FeedbackApi().submitFeedback(feedbackCode, msg, paths).subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(Object o) {
                getView().onSubmitSuccess();
            }

            @Override
            protected void onError(int code, String msg) {
                getView().onSubmitError(code, msg);
            }
        });
    }

    /**
     * Files a report against a channel and content item. The outcome goes to the same view
     * callbacks that submitFeedback uses.
     */
    @Override
    public void submitFeedbackDetail(int channelId, int contentId, String msg, int type, String paths,
                                     String remark) {
        new CommunityRepository().reportContent(channelId, contentId, msg, type, paths, remark)
                .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(Object o) {
                        getView().onSubmitSuccess();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        getView().onSubmitError(code, msg);
                    }
                });
    }
}
