/*
 * ButterKnife view binding for TaskCenterHeaderLayout. The constructor looks up six views by id
 * under source and assigns them to the target's fields. findRequiredViewAsType throws when a view
 * is missing or has the wrong type, naming the field in the message. unbind nulls those fields and
 * forgets the target, so a second unbind throws IllegalStateException.
 */
package com.ixtetia.oolagongyi.task.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TaskCenterHeaderLayout_ViewBinding implements Unbinder {
  private TaskCenterHeaderLayout target;

  @UiThread
  public TaskCenterHeaderLayout_ViewBinding(TaskCenterHeaderLayout target) {
    // With no separate source view, the target itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public TaskCenterHeaderLayout_ViewBinding(TaskCenterHeaderLayout target, View source) {
    this.target = target;

    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", CircleImageView.class);
    target.mTvBeansNum = Utils.findRequiredViewAsType(source, R.id.tv_beans_num, "field 'mTvBeansNum'", TextView.class);
    target.mTvMethod = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'mTvMethod'", TextView.class);
    target.mIvRightBottom = Utils.findRequiredViewAsType(source, R.id.iv_right_bottom, "field 'mIvRightBottom'", ImageView.class);
    target.mLyLoveProject = Utils.findRequiredViewAsType(source, R.id.ll_love_project, "field 'mLyLoveProject'", LinearLayout.class);
    target.mLyLoveMarket = Utils.findRequiredViewAsType(source, R.id.ll_love_market, "field 'mLyLoveMarket'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskCenterHeaderLayout target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeader = null;
    target.mTvBeansNum = null;
    target.mTvMethod = null;
    target.mIvRightBottom = null;
    target.mLyLoveProject = null;
    target.mLyLoveMarket = null;
  }
}
