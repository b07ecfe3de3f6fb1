/*
 * Connects MyOlaBeansActivity's layout to its web view field and its click handler. The
 * constructor finds both required views, assigns the web view to the activity and routes
 * support-button clicks through a debouncing listener to onClick. unbind undoes this exactly once.
 */
package com.ixtetia.oolagongyi.oolabeans;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

import com.tencent.smtt.sdk.WebView;

public class MyOlaBeansActivity_ViewBinding implements Unbinder {
  private MyOlaBeansActivity target;

  private View supportView;

  @UiThread
  public MyOlaBeansActivity_ViewBinding(MyOlaBeansActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOlaBeansActivity_ViewBinding(final MyOlaBeansActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.tv_support, "method 'onClick'");
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOlaBeansActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    supportView.setOnClickListener(null);
    supportView = null;
  }
}
