/*
 * Binds the seven view fields of FeedBackActivity to views from its layout by id, failing with a
 * message that names the field if a required view is missing or has the wrong type. The
 * one-argument constructor searches from the window's decor view. unbind sets the same fields to
 * null and may run only once; a second call throws, because the target reference has already been
 * cleared.
 */
package com.ixtetia.oolagongyi.mine.FeedBack;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // Each lookup must succeed before the activity uses these fields; the quoted name appears in
    // the failure message.
    target.typeRecycle = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeRecycle'", RecyclerView.class);
    target.photos = Utils.findRequiredViewAsType(source, R.id.photos, "field 'photos'", RecyclerView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", EditText.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.sub, "field 'sub'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeRecycle = null;
    target.photos = null;
    target.submit = null;
    target.msg = null;
    target.sub = null;
    target.title = null;
    target.subTitle = null;
  }
}
