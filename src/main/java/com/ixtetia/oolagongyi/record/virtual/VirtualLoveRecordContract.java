/*
 * Declares the contract between the virtual love record detail screen and its presenter.
 * requestOrder loads a record, requestImage fetches a temporary image URL, and loadImage downloads
 * an image. The view gets callbacks for the record, the URL, download progress, the save result
 * and errors.
 */
package com.ixtetia.oolagongyi.record.virtual;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.TempImageUrl;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail;

import java.io.File;

public interface VirtualLoveRecordContract {

    interface View2  extends HasSubscriber {

        void onTempImageUrl(TempImageUrl tempImageUrl);

        void onRecordLoaded(OrderRecordDetail orderRecord);

        void onError(int error, String msg);

        void onDownloadProgress(int precent);

        void onSaving();

        void onSaveFailed();

        void onImageSaved(File file, String url);

        void onFailed(int what, String msg);
    }

    abstract class Presenter extends BasePresenter<View2, Destroyable> {

        /**
         * The activity passes this to onError when the order id extra reads as -1.
         */
        public static final int ERROR_CODE_INVALID_ID = 100;

        abstract void requestImage(int id, int giftId);

        abstract void requestOrder(int recordId);

        abstract void release();

        abstract void loadImage(String tempUrl);
    }
}
