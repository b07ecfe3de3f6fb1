/*
 * Binds the settings activity's annotated fields to views in its layout and releases them again.
 * The one-argument constructor uses the activity's decor view as the root, and the two-argument
 * one looks each id up inside the given root view. unbind clears every bound field and can run
 * only once per binding.
 */
package com.ixtetia.oolagongyi.mine.seting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineSettingActivity_ViewBinding implements Unbinder {
  private MineSettingActivity target;

  @UiThread
  public MineSettingActivity_ViewBinding(MineSettingActivity target) {
    // Binding against the decor view covers the whole window's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSettingActivity_ViewBinding(MineSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout, and the quoted field name
    // identifies the field. The typed variants also check the view's class.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircleImageView.class);
    target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick_name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", TextView.class);
    target.oolaID = Utils.findRequiredViewAsType(source, R.id.oolaid, "field 'oolaID'", TextView.class);
    target.nickNameOuter = Utils.findRequiredView(source, R.id.nick_name_outer, "field 'nickNameOuter'");
    target.sexOuter = Utils.findRequiredView(source, R.id.sex_outer, "field 'sexOuter'");
    target.birthOuter = Utils.findRequiredView(source, R.id.birth_outer, "field 'birthOuter'");
    target.showIcon = Utils.findRequiredView(source, R.id.show_icon, "field 'showIcon'");
    target.safeOuter = Utils.findRequiredView(source, R.id.safe_outer, "field 'safeOuter'");
    target.auto = Utils.findRequiredViewAsType(source, R.id.auto_add, "field 'auto'", LinearLayout.class);
    target.privateLawOuter = Utils.findRequiredView(source, R.id.private_law_outer, "field 'privateLawOuter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSettingActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.icon = null;
    target.nick_name = null;
    target.sex = null;
    target.birth = null;
    target.oolaID = null;
    target.nickNameOuter = null;
    target.sexOuter = null;
    target.birthOuter = null;
    target.showIcon = null;
    target.safeOuter = null;
    target.auto = null;
    target.privateLawOuter = null;
  }
}
