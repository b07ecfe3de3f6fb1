/*
 * Binds the certificate screen's views into the fields of a CertificateActivity, looking each up
 * by id with ButterKnife's Utils, and clears those fields again on unbind.
 */
package com.ixtetia.oolagongyi.cert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class CertificateActivity_ViewBinding implements Unbinder {
  private CertificateActivity target;

  @UiThread
  public CertificateActivity_ViewBinding(CertificateActivity target) {
    // Uses the window's decor view as the search root, so every view must already be in the
    // activity's window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity_ViewBinding(CertificateActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class fails here rather than
    // leaving a null field. The quoted field name labels that failure.
    target.contentWrap = Utils.findRequiredViewAsType(source, R.id.content_wrap, "field 'contentWrap'", ConstraintLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.cerId = Utils.findRequiredViewAsType(source, R.id.cer_id, "field 'cerId'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ImageView.class);
  }

  @Override
  public void unbind() {
    CertificateActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped first, then each bound field is nulled, so neither
    // side keeps the views after unbinding.
    this.target = null;

    target.contentWrap = null;
    target.back = null;
    target.head = null;
    target.name = null;
    target.content = null;
    target.time = null;
    target.cerId = null;
    target.code = null;
  }
}
