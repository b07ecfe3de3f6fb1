/*
 * Binds this activity's views: it finds the WebView and the support button under a source view,
 * stores the WebView in the activity field, and routes debounced clicks on the button to onClick.
 * unbind reverses this and may run only once.
 */
package com.ixtetia.oolagongyi.oolabeans;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

import com.tencent.smtt.sdk.WebView;

public class OlaBeansIntroActivity_ViewBinding implements Unbinder {
  private OlaBeansIntroActivity target;

  private View sourceView;

  @UiThread
  public OlaBeansIntroActivity_ViewBinding(OlaBeansIntroActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OlaBeansIntroActivity_ViewBinding(final OlaBeansIntroActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.tv_support, "method 'onClick'");
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OlaBeansIntroActivity target = this.target;
    // A second unbind throws, because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    // Removes the listener, so the button no longer points back at the activity.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
