/*
 * Looks up the certificate layout view by its id with Butterknife and assigns it to the activity's
 * field. Unbinding later clears that field again.
 */
package com.ixtetia.oolagongyi.env;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.views.PosterShareEnvCertLayout;

public final class EnvCertificateActivity_ViewBinding implements Unbinder {
  private EnvCertificateActivity target;

  @UiThread
  public EnvCertificateActivity_ViewBinding(EnvCertificateActivity target) {
    // Uses the window's decor view as the search root, so the whole activity content is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnvCertificateActivity_ViewBinding(EnvCertificateActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or if the view is not that layout type.
    target.mEnvCertLayout = Utils.findRequiredViewAsType(source, R.id.ly_env_cert, "field 'mEnvCertLayout'", PosterShareEnvCertLayout.class);
  }

  @Override
  public void unbind() {
    EnvCertificateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnvCertLayout = null;
  }
}
