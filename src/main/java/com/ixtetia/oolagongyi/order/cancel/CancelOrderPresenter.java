/*
 * Cancels an order by first uploading any attached images, then submitting the reason, text and
 * joined image URLs, and separately loads the cancel-reason list for the view. cancelOrder chooses
 * between the upload path and a direct submit; the upload callback hands a comma-joined URL string
 * to submitCancel, which reports the outcome to the view. Every network call is tied to the view's
 * subscriber, and each result checks the view before touching it.
 */
package com.ixtetia.oolagongyi.order.cancel;

import com.ixtetia.oolagongyi.api.FeedbackApi;
import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.CancelReason;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.oss.OssCredentialManager;
import com.ixtetia.oolagongyi.oss.UploadResultListener;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public  class CancelOrderPresenter extends CancelOrderContract.BaseCancelOrderPresenter{

    /**
     * Runs uploadFiles with the view's subscriber; upload errors go to showError, and a null
     * success result ends the flow with no view callback.
     */
    private void uploadImagesAndCancel(final int type, final String orderNo, final int reasonId, final String contentText, final List<String> imagePath, final int channel){
        OssCredentialManager.getInstance().uploadFiles(getView().getSubscriber(), imagePath, new UploadResultListener() {
            @Override
            public void onError(int errorCode, @Nullable String message) {
                if (isViewAttached()) {
                    getView().showError(errorCode, message);
                }
            }

            @Override
            public void onSuccess(@Nullable List<String> result) {
                if (result != null) {
                    // Joins URLs with commas and no trailing separator, e.g. [a, b, c] gives
                    // "a,b,c".
                    StringBuilder sb = new StringBuilder();
                    int len = result.size();
                    for (int i = 0; i < len; i++) {
                        sb.append(result.get(i));
                        if(i != len-1){
                            sb.append(",");
                        }
                    }
                    submitCancel(type, orderNo, reasonId, contentText, sb.toString(), channel);
                }
            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public Destroyable getModel() {
        // No model is used; the presenter calls the services directly.
        return null;
    }

    @Override
    void loadCancelReasons(int type) {
        if(isViewAlive()){
            new IndexService().getCancelReasons(type).subscribe(new ResultSubscriber<ResultList<CancelReason>>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(ResultList<CancelReason> result) {
                    if(isViewAlive()){
                        // A null response still reaches the view, as a null list.
                        List<CancelReason> list = result == null ? null : result.getList();
                        getView().showCancelReasons(list);
                    }
                }

                @Override
                protected void onError(int code, String msg) {
                    if(isViewAlive()){
                        getView().showCancelReasonsError(code, msg);
                    }
                }
            });
        }
    }

    @Override
    void cancelOrder(int type, String orderNo, int reasonId, String contentText, List<String> imagePath, int channel) {
        if(isViewAlive()){
            // Removes the last entry from the caller's own list before uploading the rest; a null
            // list, or one with exactly one entry, submits with null images instead.
            if(imagePath != null && imagePath.size() != 1){
                imagePath.remove(imagePath.size() - 1);
                uploadImagesAndCancel(type, orderNo, reasonId, contentText, imagePath, channel);
            }else{
                submitCancel(type, orderNo, reasonId, contentText, null, channel);
            }
        }

    }

    private void submitCancel(int type, String orderNo, int reasonId,String contentText, String images, int channel){
        // Both the direct and the upload paths end here; images is either null or a
        // comma-separated URL string.
        new FeedbackApi().submitFeedbackDetail(type, orderNo, reasonId, contentText, images, channel)
                .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(Object result) {
                if(isViewAlive()){
                    getView().showCancelSuccess(result);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if(isViewAlive()){
                    getView().showError(code, msg);
                }
            }
        });
    }
}
