/*
 * Binds the views of AddressAddOrEditActivity into its fields and wires click handling, using the
 * ButterKnife Utils and Unbinder contract. The constructor looks up each required view under the
 * given root, stores it on the activity, and for clickable views installs a debouncing listener
 * that forwards to the activity's single onClick. Views that are only click sources are also kept
 * in this class's own fields. unbind() reverses this: it clears the activity fields, detaches the
 * listeners and drops the view references. It works only once per instance.
 */
package com.ixtetia.oolagongyi.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class AddressAddOrEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind(), which is how a second unbind() is
   * detected.
   */
  private AddressAddOrEditActivity target;

  /**
   * These fields hold each view that got a click listener, so unbind() can remove that listener
   * later. Some of them, such as the delete icon, save and location views, have no field on the
   * activity at all.
   */
  private View viewAddressDeleteText;

  private View viewTagCompany;

  private View viewTagHome;

  private View viewTagSchool;

  private View viewManText;

  private View viewManIcon;

  private View viewLadyText;

  private View viewLadyIcon;

  private View viewArea;

  private View viewSwitchDefault;

  private View viewSubmit;

  private View viewAddressDeleteIcon;

  private View viewSave;

  private View viewLocation;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's window.
   */
  @UiThread
  public AddressAddOrEditActivity_ViewBinding(AddressAddOrEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressAddOrEditActivity_ViewBinding(final AddressAddOrEditActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or the view has another type.
    // The quoted string names the field in that failure message.
    target.mEditContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'mEditContact'", EditText.class);
    target.mEditNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'mEditNumber'", EditText.class);
    // Looked up and cast in two steps because the same view is both stored on the activity and
    // used as a click source. The description therefore mentions both the field and the method.
    view = Utils.findRequiredView(source, R.id.gp_tv_address_delete, "field 'mTvAddressDelete' and method 'onClick'");
    target.mTvAddressDelete = Utils.castView(view, R.id.gp_tv_address_delete, "field 'mTvAddressDelete'", TextView.class);
    viewAddressDeleteText = view;
    // The debouncing listener keeps rapid repeated taps from each reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here forwards to the same target.onClick with the tapped view p0.
        // That method has to tell the sources apart from the view it receives.
        target.onClick(p0);
      }
    });
    // The delete Group is only stored, with no listener, so tapping it does nothing here.
    target.mGroupDelete = Utils.findRequiredViewAsType(source, R.id.gp_delete, "field 'mGroupDelete'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_tag_1, "field 'mTvTagCompany' and method 'onClick'");
    target.mTvTagCompany = Utils.castView(view, R.id.tv_tag_1, "field 'mTvTagCompany'", TextView.class);
    viewTagCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tag_2, "field 'mTvTagHome' and method 'onClick'");
    target.mTvTagHome = Utils.castView(view, R.id.tv_tag_2, "field 'mTvTagHome'", TextView.class);
    viewTagHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tag_3, "field 'mTvTagSchool' and method 'onClick'");
    target.mTvTagSchool = Utils.castView(view, R.id.tv_tag_3, "field 'mTvTagSchool'", TextView.class);
    viewTagSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_man, "field 'mTvMan' and method 'onClick'");
    target.mTvMan = Utils.castView(view, R.id.tv_man, "field 'mTvMan'", TextView.class);
    viewManText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_man, "field 'mIvMan' and method 'onClick'");
    target.mIvMan = Utils.castView(view, R.id.iv_man, "field 'mIvMan'", ImageView.class);
    viewManIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lady, "field 'mTvLady' and method 'onClick'");
    target.mTvLady = Utils.castView(view, R.id.tv_lady, "field 'mTvLady'", TextView.class);
    viewLadyText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lady, "field 'mIvLady' and method 'onClick'");
    target.mIvLady = Utils.castView(view, R.id.iv_lady, "field 'mIvLady'", ImageView.class);
    viewLadyIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'mTvArea' and method 'onClick'");
    target.mTvArea = Utils.castView(view, R.id.tv_area, "field 'mTvArea'", TextView.class);
    viewArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The address edit box and the two tip labels are plain fields without click handling.
    target.mEditAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", EditText.class);
    target.tvAreaTip = Utils.findRequiredViewAsType(source, R.id.tvAreaTip, "field 'tvAreaTip'", TextView.class);
    target.tvAddressTip = Utils.findRequiredViewAsType(source, R.id.tvAddressTip, "field 'tvAddressTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_default, "field 'mSwitchDefault' and method 'onClick'");
    target.mSwitchDefault = Utils.castView(view, R.id.switch_default, "field 'mSwitchDefault'", ImageView.class);
    viewSwitchDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete icon, save button and location views are bound for clicks only. This class is the
    // only place that keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.gp_iv_address_delete, "method 'onClick'");
    viewAddressDeleteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLocation, "method 'onClick'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAddOrEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call throw the IllegalStateException above instead of
    // running the cleanup twice.
    this.target = null;

    // Nulling the activity fields stops the activity from keeping its views after unbinding.
    target.mEditContact = null;
    target.mEditNumber = null;
    target.mTvAddressDelete = null;
    target.mGroupDelete = null;
    target.mTvTagCompany = null;
    target.mTvTagHome = null;
    target.mTvTagSchool = null;
    target.mTvMan = null;
    target.mIvMan = null;
    target.mTvLady = null;
    target.mIvLady = null;
    target.mTvArea = null;
    target.mEditAddress = null;
    target.tvAreaTip = null;
    target.tvAddressTip = null;
    target.mSwitchDefault = null;
    target.tvSubmit = null;

    // Each listener holds the activity through the captured target. Removing it from the view lets
    // the view stop keeping the activity reachable.
    viewAddressDeleteText.setOnClickListener(null);
    viewAddressDeleteText = null;
    viewTagCompany.setOnClickListener(null);
    viewTagCompany = null;
    viewTagHome.setOnClickListener(null);
    viewTagHome = null;
    viewTagSchool.setOnClickListener(null);
    viewTagSchool = null;
    viewManText.setOnClickListener(null);
    viewManText = null;
    viewManIcon.setOnClickListener(null);
    viewManIcon = null;
    viewLadyText.setOnClickListener(null);
    viewLadyText = null;
    viewLadyIcon.setOnClickListener(null);
    viewLadyIcon = null;
    viewArea.setOnClickListener(null);
    viewArea = null;
    viewSwitchDefault.setOnClickListener(null);
    viewSwitchDefault = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewAddressDeleteIcon.setOnClickListener(null);
    viewAddressDeleteIcon = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
  }
}
