/*
 * LiveData that carries data values and also a separate LiveData of StateInformation for error and
 * free states. Each state post reuses one StateInformation instance, so observers receive the same
 * object mutated in place. A later post can therefore change it before an earlier one is
 * delivered.
 */
package com.ixtetia.oolagongyi.comm.base.mvvm;

import androidx.lifecycle.MutableLiveData;

/**
 * <p>
 * liveData 状态 (错误，成功，空闲)多状态管理
 */
public class StateLiveData<T> extends MutableLiveData<T> {

    private MutableLiveData<StateInformation> stateInfoLiveData = new MutableLiveData<>();
    private StateInformation stateInformation = new StateInformation();

    /**
     * Posts the value from any thread, then runs the empty hook.
     */
    public void postData(T value) {
        super.postValue(value);
        onValuePosted();
    }

    public MutableLiveData<StateInformation> getStateInfoLiveData() {
        return stateInfoLiveData;
    }

    /**
     * 同步数据错误状态
     *
     * @param errorCode    错误码
     * @param errorMessage 错误提示信息
     */
    public void postError(int errorCode, String errorMessage) {
        stateInfoLiveData.postValue(stateInformation.setError(errorCode, errorMessage));
    }

    /**
     * 同步空闲状态
     */
    public void postFree() {
        stateInfoLiveData.postValue(stateInformation.setFree());
    }

    public void onDataChanged(){


    }

    private void onValuePosted() {
    }

}
