/*
 * Binds the content editor, the photo and label lists and two linear layouts of a
 * SendDynamicActivity into its fields, and unbind sets them back to null once.
 */
package com.ixtetia.oolagongyi.dynamic.send;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class SendDynamicActivity_ViewBinding implements Unbinder {
  private SendDynamicActivity target;

  @UiThread
  public SendDynamicActivity_ViewBinding(SendDynamicActivity target) {
    // An activity is not a view, so the lookups search its window's decor view, the root of the
    // whole window. The content view must already be set before binding, or the ids are not found
    // and the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendDynamicActivity_ViewBinding(SendDynamicActivity target, View source) {
    this.target = target;

    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", EditText.class);
    target.mRvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'mRvPhoto'", RecyclerView.class);
    target.mRvLabel = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'mRvLabel'", RecyclerView.class);
    target.mLyBottom = Utils.findRequiredViewAsType(source, R.id.ly_bottom, "field 'mLyBottom'", LinearLayout.class);
    target.mLyContainer = Utils.findRequiredViewAsType(source, R.id.ly_container, "field 'mLyContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendDynamicActivity target = this.target;
    // A second unbind finds target already null here and throws rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtContent = null;
    target.mRvPhoto = null;
    target.mRvLabel = null;
    target.mLyBottom = null;
    target.mLyContainer = null;
  }
}
