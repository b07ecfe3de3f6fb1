package com.ixtetia.oolagongyi.mine.FeedBack.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixtetia.oolagongyi.comm.beans.FeedBackSubmitBean;

/**
 * Holds one FeedBackSubmitBean for the whole life of the ViewModel and publishes that same
 * instance through LiveData after each change. Because postValue is used, setters can be called
 * from any thread. Observers always receive the same mutable object, not a copy.
 */
public class SubmitViewmodel extends ViewModel {

    MutableLiveData<FeedBackSubmitBean> submitLiveData = new MutableLiveData<>();
    FeedBackSubmitBean submitBean = new FeedBackSubmitBean();

    public void setType(int type, String name) {
        submitBean.setType(type);
        submitBean.setTypeName(name);
        // The type and its display name are set together before one post, so observers see them at
        // the same time.
        submitLiveData.postValue(submitBean);
    }

    public void setType(int type) {
        submitBean.setType(type);
        submitLiveData.postValue(submitBean);
    }

    public void setMsg(String msg) {
        submitBean.setMsg(msg);
        submitLiveData.postValue(submitBean);
    }

    public void addPath(String path) {
        submitBean.addPath(path);
        submitLiveData.postValue(submitBean);
    }

    public void removePath(int position) {
        // Posts only when the bean reports that a path was removed.
        if (submitBean.removePath(position)) {
            submitLiveData.postValue(submitBean);
        }
    }

    public MutableLiveData<FeedBackSubmitBean> getSubmitLiveData() {
        return submitLiveData;
    }

    /**
     * Changes the count without posting. Observers see it only after another change or a call to
     * refresh.
     */
    public void setMsgCount(int count) {
        submitBean.setMsgCount(count);
    }

    /**
     * Posts the current bean again without changing it, for example after setMsgCount.
     */
    public void refresh() {
        submitLiveData.postValue(submitBean);
    }
}
