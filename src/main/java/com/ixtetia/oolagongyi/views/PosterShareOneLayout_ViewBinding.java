/*
 * Connects PosterShareOneLayout's nine fields to the views with matching ids in its layout and
 * releases them on unbind. ButterKnife.bind in the layout's constructor creates this binding;
 * populate reads the fields only after this constructor has filled them.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PosterShareOneLayout_ViewBinding implements Unbinder {
  private PosterShareOneLayout target;

  @UiThread
  public PosterShareOneLayout_ViewBinding(PosterShareOneLayout target) {
    // Passes the layout as both target and source, so lookups search the layout's own inflated
    // children.
    this(target, target);
  }

  @UiThread
  public PosterShareOneLayout_ViewBinding(PosterShareOneLayout target, View source) {
    this.target = target;

    // Each lookup is required and type-checked; a missing id or a different view type raises an
    // error naming the quoted field.
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", CircleImageView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrCode'", ImageView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cv_image, "field 'mCardView'", CardView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvNickName'", TextView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mTvBrandDescribe = Utils.findRequiredViewAsType(source, R.id.tv_brand_describe, "field 'mTvBrandDescribe'", TextView.class);
    target.mIvPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'mIvPoster'", ImageView.class);
    target.mIvBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'mIvBrand'", ImageView.class);
    // The container is checked as a ConstraintLayout, so its type in the layout file must be one.
    target.mPosterContainer = Utils.findRequiredViewAsType(source, R.id.ll_poster_container, "field 'mPosterContainer'", ConstraintLayout.class);
  }

  /**
   * Subclasses overriding unbind must call this method so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    PosterShareOneLayout target = this.target;
    // Unbinding twice throws; the target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeader = null;
    target.mIvQrCode = null;
    target.mCardView = null;
    target.mTvNickName = null;
    target.mTvDescribe = null;
    target.mTvBrandDescribe = null;
    target.mIvPoster = null;
    target.mIvBrand = null;
    target.mPosterContainer = null;
  }
}
