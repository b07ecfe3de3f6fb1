/*
 * Fills ImagesShowActivity's pager and dot indicator fields with views found by id, and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view. unbind
 * works once: a second call throws IllegalStateException.
 */
package com.ixtetia.oolagongyi.images;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.PhotoViewPager;

import me.relex.circleindicator.CircleIndicator;

public class ImagesShowActivity_ViewBinding implements Unbinder {
  private ImagesShowActivity target;

  @UiThread
  public ImagesShowActivity_ViewBinding(ImagesShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagesShowActivity_ViewBinding(ImagesShowActivity target, View source) {
    this.target = target;

    // Fails if the id is absent or the view has a different class; the quoted text names the field
    // in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mViewPager'", PhotoViewPager.class);
    target.dots = Utils.findRequiredViewAsType(source, R.id.dots, "field 'dots'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind reaches the guard above.
    this.target = null;

    target.mViewPager = null;
    target.dots = null;
  }
}
