/*
 * Binds the layout's eight child views by id into its own fields, among them a web view and a vote
 * container, and nulls all of them again on unbind. The layout is both the target and the root
 * searched, and the binding holds it until unbind, which may run only once.
 */
package com.ixtetia.oolagongyi.information.detail.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixtetia.oolagongyi.newInformation.view.mutivote.MultiVoteOuter;
import de.hdodenhof.circleimageview.CircleImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class InformationDetailHeadLayout_ViewBinding implements Unbinder {
  private InformationDetailHeadLayout target;

  @UiThread
  public InformationDetailHeadLayout_ViewBinding(InformationDetailHeadLayout target) {
    // The layout searches its own children, so this must run after its content has been inflated
    // into it; called earlier, the required lookups fail.
    this(target, target);
  }

  @UiThread
  public InformationDetailHeadLayout_ViewBinding(InformationDetailHeadLayout target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing id or mismatched type aborts the
    // constructor, so no field after it is set.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mLyVoteOuter = Utils.findRequiredViewAsType(source, R.id.ly_vote_outer, "field 'mLyVoteOuter'", LinearLayout.class);
    target.mTvDateRead = Utils.findRequiredViewAsType(source, R.id.tv_date_read, "field 'mTvDateRead'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvVoteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'mTvVoteTitle'", TextView.class);
    target.mVoteItemOuter = Utils.findRequiredViewAsType(source, R.id.vote_outer, "field 'mVoteItemOuter'", MultiVoteOuter.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    InformationDetailHeadLayout target = this.target;
    // Clearing the target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references are dropped; the views themselves stay in the layout.
    target.mIvHead = null;
    target.mLyVoteOuter = null;
    target.mTvDateRead = null;
    target.mTvName = null;
    target.mTvTitle = null;
    target.mTvVoteTitle = null;
    target.mVoteItemOuter = null;
    target.mWebView = null;
  }
}
