/*
 * Connects MineSetingActivity's annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument
 * constructor looks each id up in the given source view and assigns it to the matching field,
 * checking the type where the field needs a specific class. unbind sets every field and the stored
 * target to null, so the binding can be used only once.
 */
package com.ixtetia.oolagongyi.mine.seting;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.ui.ItemActivityBindAccountView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineSetingActivity_ViewBinding implements Unbinder {
  private MineSetingActivity target;

  @UiThread
  public MineSetingActivity_ViewBinding(MineSetingActivity target) {
    // Searching the decor view lets any id inside the activity's window resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSetingActivity_ViewBinding(MineSetingActivity target, View source) {
    this.target = target;

    // Each lookup must succeed: a missing view or wrong type fails with the quoted field name in
    // the message, so the layout must contain all thirteen ids.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field \'icon\'", CircleImageView.class);
    target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field \'nick_name\'", TextView.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field \'exit\'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field \'sex\'", TextView.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field \'birth\'", TextView.class);
    target.oolaID = Utils.findRequiredViewAsType(source, R.id.oolaid, "field \'oolaID\'", TextView.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.v_wechat, "field \'wechat\'", ItemActivityBindAccountView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.v_phone, "field \'phone\'", ItemActivityBindAccountView.class);
    target.nickNameOuter = Utils.findRequiredView(source, R.id.nick_name_outer, "field \'nickNameOuter\'");
    target.sexOuter = Utils.findRequiredView(source, R.id.sex_outer, "field \'sexOuter\'");
    target.birthOuter = Utils.findRequiredView(source, R.id.birth_outer, "field \'birthOuter\'");
    target.showIcon = Utils.findRequiredView(source, R.id.show_icon, "field \'showIcon\'");
    target.auto = Utils.findRequiredViewAsType(source, R.id.auto_add, "field 'auto'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSetingActivity target = this.target;
    // target doubles as the bound flag; it is cleared right away, so a second unbind reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.nick_name = null;
    target.exit = null;
    target.sex = null;
    target.birth = null;
    target.oolaID = null;
    target.wechat = null;
    target.phone = null;
    target.nickNameOuter = null;
    target.sexOuter = null;
    target.birthOuter = null;
    target.showIcon = null;
    target.auto = null;
  }
}
