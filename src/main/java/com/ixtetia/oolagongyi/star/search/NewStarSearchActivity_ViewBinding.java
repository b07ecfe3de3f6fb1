/*
 * Binds the view with id ll_top_search into NewStarSearchActivity.mSearchLayout as a
 * CityListTopSearchLayout. The one-argument constructor uses the window's decor view as the search
 * root. unbind nulls both the stored target and the field, and a second unbind throws
 * IllegalStateException.
 */
package com.ixtetia.oolagongyi.star.search;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.views.CityListTopSearchLayout;

public final class NewStarSearchActivity_ViewBinding implements Unbinder {
  private NewStarSearchActivity target;

  @UiThread
  public NewStarSearchActivity_ViewBinding(NewStarSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewStarSearchActivity_ViewBinding(NewStarSearchActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the view is missing or is not of the given
    // type, and uses the quoted field name in its message.
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_search, "field 'mSearchLayout'", CityListTopSearchLayout.class);
  }

  @Override
  public void unbind() {
    NewStarSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchLayout = null;
  }
}
