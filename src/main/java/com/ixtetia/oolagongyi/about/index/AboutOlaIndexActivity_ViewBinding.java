/*
 * Looks up each annotated view of AboutOlaIndexActivity by id and assigns it to the matching
 * field, then clears those fields on unbind. The one-argument constructor searches the window's
 * decor view. Every lookup is required, so a layout lacking one of these ids fails at bind time
 * with an error naming the field.
 */
package com.ixtetia.oolagongyi.about.index;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class AboutOlaIndexActivity_ViewBinding implements Unbinder {
  private AboutOlaIndexActivity target;

  @UiThread
  public AboutOlaIndexActivity_ViewBinding(AboutOlaIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutOlaIndexActivity_ViewBinding(AboutOlaIndexActivity target, View source) {
    this.target = target;

    target.goto_know = Utils.findRequiredView(source, R.id.goto_know, "field 'goto_know'");
    target.goto_score = Utils.findRequiredView(source, R.id.goto_score, "field 'goto_score'");
    target.goto_update = Utils.findRequiredView(source, R.id.goto_update, "field 'goto_update'");
    target.pros = Utils.findRequiredViewAsType(source, R.id.pros, "field 'pros'", TextView.class);
    target.pri = Utils.findRequiredViewAsType(source, R.id.pri, "field 'pri'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutOlaIndexActivity target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind finds it null and
    // throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goto_know = null;
    target.goto_score = null;
    target.goto_update = null;
    target.pros = null;
    target.pri = null;
    target.version = null;
  }
}
