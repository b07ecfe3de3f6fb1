/*
 * Presenter base that keeps its view only through a weak reference, so the view can be collected
 * while the presenter lives, plus a model that detachView destroys and drops. Lifecycle hooks are
 * empty for subclasses to override. attachView must run before getView or isViewAttached.
 */
package com.ixtetia.oolagongyi.comm.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V, M extends Destroyable> {

  private WeakReference<V> viewRef;

  private M model;

  public void attachView(V view) {
    this.viewRef = new WeakReference<>(view);
    this.model = getModel();
  }

  public void restoreState(Bundle savedState, PersistableBundle persistentState) {

  }

  public void onStart() {

  }

  public void onResume() {

  }

  public void onPause() {

  }

  public void detachView() {
    if (viewRef != null) {
      viewRef.clear();
    }

    if (model != null) {
      model.onDestroy();
      model = null;
    }
  }

  /**
   * The attached view must be an AppCompatActivity or the cast fails; returns null once the view
   * is gone.
   */
  public <T extends View> T findViewById2(int id) {
    return getView() == null ? null : ((AppCompatActivity) getView()).findViewById(id);
  }

  public V getView() {
    return viewRef.get();
  }

  public boolean isViewAttached() {
    return viewRef.get() != null;
  }

  public boolean isViewAlive() {
    return viewRef != null && viewRef.get() != null;
  }

  public M getModel() {
    return model;
  }

  public M getModel2() {
    return model;
  }
}
