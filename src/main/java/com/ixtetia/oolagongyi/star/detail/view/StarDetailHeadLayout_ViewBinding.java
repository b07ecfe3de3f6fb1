/*
 * Binds the child views of a StarDetailHeadLayout to its fields and clears them again. The
 * constructor looks up the head image, ranking and star value texts, video player and video frame
 * by id. It fails if any of them is missing or of the wrong type. unbind nulls those fields and
 * may be called only once.
 */
package com.ixtetia.oolagongyi.star.detail.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.ixtetia.oolagongyi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class StarDetailHeadLayout_ViewBinding implements Unbinder {
  private StarDetailHeadLayout target;

  @UiThread
  public StarDetailHeadLayout_ViewBinding(StarDetailHeadLayout target) {
    // The layout is both the owner of the fields and the view tree that is searched.
    this(target, target);
  }

  @UiThread
  public StarDetailHeadLayout_ViewBinding(StarDetailHeadLayout target, View source) {
    this.target = target;

    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mTvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'mTvRanking'", TextView.class);
    target.mTvStarValue = Utils.findRequiredViewAsType(source, R.id.tv_star_value, "field 'mTvStarValue'", TextView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", JzvdStd.class);
    target.mFyVideo = Utils.findRequiredViewAsType(source, R.id.fy_video, "field 'mFyVideo'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StarDetailHeadLayout target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvRanking = null;
    target.mTvStarValue = null;
    target.player = null;
    target.mFyVideo = null;
  }
}
