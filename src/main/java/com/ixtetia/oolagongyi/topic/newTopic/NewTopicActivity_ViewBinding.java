/*
 * Binds four views of a NewTopicActivity into its fields by id and clears them again in unbind.
 * The one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches the given root. Each lookup throws when the id is absent or the view has the wrong
 * type. After unbind the target reference is dropped, so a second unbind throws.
 */
package com.ixtetia.oolagongyi.topic.newTopic;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class NewTopicActivity_ViewBinding implements Unbinder {
  private NewTopicActivity target;

  @UiThread
  public NewTopicActivity_ViewBinding(NewTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTopicActivity_ViewBinding(NewTopicActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", EditText.class);
    target.upload = Utils.findRequiredView(source, R.id.upload, "field 'upload'");
  }

  @Override
  public void unbind() {
    NewTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.left = null;
    target.msg = null;
    target.upload = null;
  }
}
