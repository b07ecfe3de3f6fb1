/*
 * Presenter tied to one ModelPresenterActivity: it observes that activity's lifecycle and turns
 * each event into an overridable hook method. The constructor registers the observer through
 * attach, and onDestroy unregisters it. The other helpers (UI-thread posting, intent and view
 * lookup, finishing) all delegate to the attached activity.
 */
package com.ixtetia.oolagongyi.frame;

import android.content.Intent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class ActivityPresenter<T extends ModelPresenterActivity> implements LifecycleObserver {

    /**
     * The activity whose lifecycle this presenter observes; only attach assigns it.
     */
    private T activity;

    /**
     * The field is still null here, so this first attach always registers the observer.
     */
    public ActivityPresenter(T activity) {
        this.attach(activity);
    }

    /**
     * Re-attaching the same activity returns early so the observer is not added twice. A different
     * activity replaces any earlier one, which is no longer observed.
     */
    protected ActivityPresenter attach(final ModelPresenterActivity activity) {
        if (this.activity == activity) {
            return this;
        }
        if (this.activity != null) {
            this.activity.getLifecycle().removeObserver(this);
        }
        this.activity = (T) activity;
        this.activity.getLifecycle().addObserver(this);
        return this;
    }

    protected final void runOnUi(@NonNull final Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    protected Intent getActivityIntent() {
        return getActivity().getIntent();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    protected void onAny() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onCreate() {}

    /**
     * Unregisters so the finished activity's lifecycle no longer holds this presenter; any
     * exception is printed, not thrown. Overrides should call super to keep this.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        try {
            this.activity.getLifecycle().removeObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onStart() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStop() {}

    public T getActivity() {
        return this.activity;
    }

    /**
     * Each call starts a new thread, so the runnable runs off the UI thread and must use runOnUi
     * for view work.
     */
    protected final void runInBackground(@NonNull final Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * This method's type parameter T shadows the class's T; the result is cast to whatever type
     * the caller assigns it to.
     */
    public <T extends View> T findView(@IdRes int id) {
        return getActivity().findViewById(id);
    }

    protected void finishActivity() {
        if (this.activity != null) {
            this.activity.finish();
        }
    }
}
