/*
 * Binds the seven views of an OrganizationInfoLayout (five text views and two recycler views)
 * through ButterKnife. The constructor finds each id under the source view and assigns it to the
 * layout's field; unbind clears those fields and the stored target. Once unbind has run, the
 * layout's view fields are null and must not be used, and calling unbind again throws.
 */
package com.ixtetia.oolagongyi.org.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class OrganizationInfoLayout_ViewBinding implements Unbinder {
  private OrganizationInfoLayout target;

  @UiThread
  public OrganizationInfoLayout_ViewBinding(OrganizationInfoLayout target) {
    // Uses the layout as its own search root.
    this(target, target);
  }

  @UiThread
  public OrganizationInfoLayout_ViewBinding(OrganizationInfoLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view cannot be cast, so renaming a view id or
    // changing a view's type in XML breaks construction.
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mTvCreditCode = Utils.findRequiredViewAsType(source, R.id.tv_credit_Code, "field 'mTvCreditCode'", TextView.class);
    target.mTvCreateDate = Utils.findRequiredViewAsType(source, R.id.tv_create_date, "field 'mTvCreateDate'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mRvCert = Utils.findRequiredViewAsType(source, R.id.rv_cert, "field 'mRvCert'", RecyclerView.class);
    target.mRvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'mRvFiles'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrganizationInfoLayout target = this.target;
    // target is set to null first, which is how a second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvIntro = null;
    target.mTvCreditCode = null;
    target.mTvCreateDate = null;
    target.mTvLocation = null;
    target.mTvAddress = null;
    target.mRvCert = null;
    target.mRvFiles = null;
  }
}
