/*
 * Binds eight views of the coin-list screen from a root view into the activity's fields, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root and hands off to the two-argument constructor. That constructor looks up each id
 * under the root and casts it to the field's type; Butter Knife's findRequiredViewAsType throws if
 * a view is missing or has another type. unbind nulls the same fields and can run only once.
 */
package com.ixtetia.oolagongyi.mine.OolaCoinList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class OolaCoinListActivity_ViewBinding implements Unbinder {
  private OolaCoinListActivity target;

  @UiThread
  public OolaCoinListActivity_ViewBinding(OolaCoinListActivity target) {
    // The decor view holds the whole window, so this lookup only finds the views once the
    // activity's content layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OolaCoinListActivity_ViewBinding(OolaCoinListActivity target, View view) {
    this.target = target;
    target.user_image = Utils.findRequiredViewAsType(view, R.id.user_image, "field 'user_image'", CircleImageView.class);
    target.totalText = Utils.findRequiredViewAsType(view, R.id.total, "field 'totalText'", TextView.class);
    target.supportText = Utils.findRequiredViewAsType(view, R.id.support, "field 'supportText'", TextView.class);
    target.all_list = Utils.findRequiredViewAsType(view, R.id.list, "field 'all_list'", RecyclerView.class);
    target.know_oola = Utils.findRequiredViewAsType(view, R.id.know_oola, "field 'know_oola'", TextView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(view, R.id.scroll, "field 'scrollView'", NestedScrollView.class);
    target.goto_mission =  Utils.findRequiredViewAsType(view, R.id.goto_mission, "field 'goto_mission'", TextView.class);
  }

  @Override
  public void unbind() {
    OolaCoinListActivity target = this.target;
    // A second unbind throws instead of passing silently, because target was already nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_image = null;
    target.totalText = null;
    target.supportText = null;
    target.all_list = null;
    target.know_oola = null;
    target.refresh_layout = null;
    target.scrollView =null;
    target.goto_mission =null;
  }
}
