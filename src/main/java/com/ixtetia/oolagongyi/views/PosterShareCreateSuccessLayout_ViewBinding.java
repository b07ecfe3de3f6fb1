/*
 * Looks up the seven views of PosterShareCreateSuccessLayout by id and stores them in its fields,
 * and clears those fields on unbind. The field names and view types here must match the layout
 * class's declarations and the ids in its inflated layout.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class PosterShareCreateSuccessLayout_ViewBinding implements Unbinder {
  private PosterShareCreateSuccessLayout target;

  @UiThread
  public PosterShareCreateSuccessLayout_ViewBinding(PosterShareCreateSuccessLayout target) {
    // Single-argument form treats the layout as its own view tree, the usual path when the view
    // binds itself.
    this(target, target);
  }

  @UiThread
  public PosterShareCreateSuccessLayout_ViewBinding(PosterShareCreateSuccessLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of a different type, naming the
    // quoted field in the error.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    // The header is held as a CardView, so the layout must declare cv_header as a CardView or a
    // subclass of it.
    target.mCvHeader = Utils.findRequiredViewAsType(source, R.id.cv_header, "field 'mCvHeader'", CardView.class);
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvCarbonKg = Utils.findRequiredViewAsType(source, R.id.tv_carbon_kg, "field 'mTvCarbonKg'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_bottom_qrcode, "field 'mIvQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    PosterShareCreateSuccessLayout target = this.target;
    // Unbind works once; after the target is nulled, any further call throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mCvHeader = null;
    target.mIvHeader = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvCarbonKg = null;
    target.mIvQrCode = null;
  }
}
