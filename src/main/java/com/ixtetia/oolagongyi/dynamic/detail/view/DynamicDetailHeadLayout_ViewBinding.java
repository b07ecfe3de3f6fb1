/*
 * Binds the sixteen child views of a DynamicDetailHeadLayout into its fields with ButterKnife,
 * looking each one up by resource id and class, and sets them all back to null in unbind. The
 * two-argument constructor does the lookups, and the one-argument form delegates to it with the
 * layout as its own search root. A binding can be unbound only once: unbind drops its target
 * reference, so a second call fails.
 */
package com.ixtetia.oolagongyi.dynamic.detail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.newInformation.view.mutivote.MultiVoteOuter;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DynamicDetailHeadLayout_ViewBinding implements Unbinder {
  private DynamicDetailHeadLayout target;

  @UiThread
  public DynamicDetailHeadLayout_ViewBinding(DynamicDetailHeadLayout target) {
    // The layout is itself the view tree to search, so it is passed as both target and source.
    this(target, target);
  }

  @UiThread
  public DynamicDetailHeadLayout_ViewBinding(DynamicDetailHeadLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'mIvStar'", ImageView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'mRvImages'", RecyclerView.class);
    target.mLyVoteOuter = Utils.findRequiredViewAsType(source, R.id.ly_vote_outer, "field 'mLyVoteOuter'", LinearLayout.class);
    target.mTvVoteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'mTvVoteTitle'", TextView.class);
    // The vote_item_outer element in the layout must be a MultiVoteOuter or a subclass, or this
    // lookup throws.
    target.mVoteItemOuter = Utils.findRequiredViewAsType(source, R.id.vote_item_outer, "field 'mVoteItemOuter'", MultiVoteOuter.class);
    target.mTvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'mTvLink'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    target.mTvAddOne = Utils.findRequiredViewAsType(source, R.id.tv_add_one, "field 'mTvAddOne'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    target.mIvMsg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'mIvMsg'", ImageView.class);
  }

  @Override
  public void unbind() {
    DynamicDetailHeadLayout target = this.target;
    // Because target is cleared just below, a second unbind reaches this check and throws instead
    // of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released even while the layout object itself
    // stays alive.
    target.mIvHead = null;
    target.mTvName = null;
    target.mIvStar = null;
    target.mTvDate = null;
    target.mIvRight = null;
    target.mTvDetail = null;
    target.mRvImages = null;
    target.mLyVoteOuter = null;
    target.mTvVoteTitle = null;
    target.mVoteItemOuter = null;
    target.mTvLink = null;
    target.mTvLike = null;
    target.mIvLike = null;
    target.mTvAddOne = null;
    target.mTvMsg = null;
    target.mIvMsg = null;
  }
}
