/*
 * Base ViewModel that gathers subscriptions into one CompositeDisposable, which subclasses or
 * callers add to through the getter. It disposes them all together when the ViewModel is cleared
 * at the end of its owner's lifecycle.
 */
package com.ixtetia.oolagongyi.comm.base.mvvm;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * mvvm 架构模式 Base ViewModel
 **/
public class BaseViewModel extends ViewModel {

    public final static int REQUEST_CODE_100 = 100;
    public final static int REQUEST_CODE_101 = 101;
    public final static int REQUEST_CODE_102 = 102;

    /**
     * 统一管理订阅
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
