/*
 * Binds the add-address button of AddressManagerListActivity from the window's decor view, and
 * unbind() clears it again. unbind() can run only once.
 */
package com.ixtetia.oolagongyi.address.manager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class AddressManagerListActivity_ViewBinding implements Unbinder {
  private AddressManagerListActivity target;

  @UiThread
  public AddressManagerListActivity_ViewBinding(AddressManagerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressManagerListActivity_ViewBinding(AddressManagerListActivity target, View source) {
    this.target = target;

    target.btnAddAddress = Utils.findRequiredViewAsType(source, R.id.btnAddAddress, "field 'btnAddAddress'", AddAddressButtonLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressManagerListActivity target = this.target;
    // A second unbind() call fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddAddress = null;
  }
}
