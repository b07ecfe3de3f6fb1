/*
 * Binds the comment input, like icon, add-one text and send button of a SendCommentLayout into its
 * fields. The one-argument constructor searches the layout itself, and unbind nulls the four
 * fields and throws if called a second time.
 */
package com.ixtetia.oolagongyi.dynamic.detail.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class SendCommentLayout_ViewBinding implements Unbinder {
  private SendCommentLayout target;

  @UiThread
  public SendCommentLayout_ViewBinding(SendCommentLayout target) {
    this(target, target);
  }

  @UiThread
  public SendCommentLayout_ViewBinding(SendCommentLayout target, View source) {
    this.target = target;

    // edt_comment must be an EditText or subclass, and the other three ids must match their
    // declared classes, or the lookup throws with the field name.
    target.mEdtComment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'mEdtComment'", EditText.class);
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    target.mTvAddOne = Utils.findRequiredViewAsType(source, R.id.tv_add_one, "field 'mTvAddOne'", TextView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
  }

  @Override
  public void unbind() {
    SendCommentLayout target = this.target;
    // The target is cleared on the first call, so this guard is what stops a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtComment = null;
    target.mIvLike = null;
    target.mTvAddOne = null;
    target.mTvSend = null;
  }
}
