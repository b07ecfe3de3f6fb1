/*
 * Binds the four views of an OrganizationHeaderLayout through ButterKnife. The constructor looks
 * up each id under the source view and writes the view into the layout's fields, and unbind sets
 * those fields back to null. The fields must be visible to this class, and unbind can run only
 * once per binding.
 */
package com.ixtetia.oolagongyi.org.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class OrganizationHeaderLayout_ViewBinding implements Unbinder {
  private OrganizationHeaderLayout target;

  @UiThread
  public OrganizationHeaderLayout_ViewBinding(OrganizationHeaderLayout target) {
    // The layout itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public OrganizationHeaderLayout_ViewBinding(OrganizationHeaderLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, so the
    // layout XML and these field types must stay in step.
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mRvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'mRvTag'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
  }

  @Override
  public void unbind() {
    OrganizationHeaderLayout target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLogo = null;
    target.mRvTag = null;
    target.mTvTitle = null;
    target.mTvTitleRight = null;
  }
}
