/*
 * Connects MainIndexTabLayout's five annotated fields to the card, content row, title, icon and
 * right text views found by id, each checked against its expected type. unbind drops its target
 * reference and then nulls those fields, so a second call throws IllegalStateException.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class MainIndexTabLayout_ViewBinding implements Unbinder {
  private MainIndexTabLayout target;

  @UiThread
  public MainIndexTabLayout_ViewBinding(MainIndexTabLayout target) {
    // The layout serves as its own search root because the tab content was inflated directly into
    // it.
    this(target, target);
  }

  @UiThread
  public MainIndexTabLayout_ViewBinding(MainIndexTabLayout target, View source) {
    this.target = target;

    target.mFlCardView = Utils.findRequiredViewAsType(source, R.id.fl_cardView, "field 'mFlCardView'", FrameLayout.class);
    // mLyChild is the row whose natural width setCardSize measures.
    target.mLyChild = Utils.findRequiredViewAsType(source, R.id.ll_child, "field 'mLyChild'", LinearLayout.class);
    target.mTvTabTitle = Utils.findRequiredViewAsType(source, R.id.tv_tab_title, "field 'mTvTabTitle'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mImageView'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainIndexTabLayout target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mFlCardView = null;
    target.mLyChild = null;
    target.mTvTabTitle = null;
    target.mImageView = null;
    target.mTvRight = null;

  }
}
