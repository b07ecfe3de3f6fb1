/*
 * Binds the nine views of PosterShareEnvCertLayout: header card and image, title, description,
 * carbon figure, divider, QR code, certificate number and bottom tip. Binding runs once when
 * constructed; unbind nulls every field and may be called only once.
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

public final class PosterShareEnvCertLayout_ViewBinding implements Unbinder {
  private PosterShareEnvCertLayout target;

  @UiThread
  public PosterShareEnvCertLayout_ViewBinding(PosterShareEnvCertLayout target) {
    // The layout serves as both the object receiving fields and the tree searched for views.
    this(target, target);
  }

  @UiThread
  public PosterShareEnvCertLayout_ViewBinding(PosterShareEnvCertLayout target, View source) {
    this.target = target;

    target.mCvHeader = Utils.findRequiredViewAsType(source, R.id.cv_header, "field 'mCvHeader'", CardView.class);
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The field mTvDesc1 is filled from the id tv_tv_desc_1, so renaming that id in the layout
    // file means updating this lookup too.
    target.mTvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_tv_desc_1, "field 'mTvDesc1'", TextView.class);
    target.mTvCarbonKg = Utils.findRequiredViewAsType(source, R.id.tv_carbon_kg, "field 'mTvCarbonKg'", TextView.class);
    // The divider is fetched with the untyped lookup, so it is stored as a plain View with no type
    // check.
    target.mViewLine = Utils.findRequiredView(source, R.id.v_line, "field 'mViewLine'");
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_bottom_qrcode, "field 'mIvQrCode'", ImageView.class);
    target.mTvCertNo = Utils.findRequiredViewAsType(source, R.id.tv_cert_no, "field 'mTvCertNo'", TextView.class);
    // Every lookup is required; a missing id stops binding with an exception naming the quoted
    // field.
    target.mTvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'mTvBottomTip'", TextView.class);
  }

  @Override
  public void unbind() {
    PosterShareEnvCertLayout target = this.target;
    // Guards against double unbinding, which would otherwise silently null already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCvHeader = null;
    target.mIvHeader = null;
    target.mTvTitle = null;
    target.mTvDesc1 = null;
    target.mTvCarbonKg = null;
    target.mViewLine = null;
    target.mIvQrCode = null;
    target.mTvCertNo = null;
    target.mTvBottomTip = null;
  }
}
