/*
 * Binds fifteen views of a TopicDetailActivity into its fields by id, and unbind sets all of them
 * back to null. Lookups go through the activity's window decor view unless a root view is passed.
 * Each lookup throws when its id is absent or the view has the wrong type. After unbind the target
 * reference is dropped, so a second unbind throws instead of clearing the fields twice.
 */
package com.ixtetia.oolagongyi.topic.topicDetail;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.topic.topicDetail.view.StackSubTileView;

public final class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.peopleNumber = Utils.findRequiredViewAsType(source, R.id.people_number, "field 'peopleNumber'", TextView.class);
    target.detailBack = Utils.findRequiredViewAsType(source, R.id.detail_back, "field 'detailBack'", ImageView.class);
    target.docNumber = Utils.findRequiredViewAsType(source, R.id.doc_number, "field 'docNumber'", TextView.class);
    target.topicDetailDes = Utils.findRequiredViewAsType(source, R.id.topic_detail_des, "field 'topicDetailDes'", TextView.class);
    target.hot = Utils.findRequiredViewAsType(source, R.id.hot, "field 'hot'", TextView.class);
    target.newest = Utils.findRequiredViewAsType(source, R.id.newest, "field 'newest'", TextView.class);
    // The frame field is bound to the id_topic_detail_list id, not to an id named after the field.
    target.frame = Utils.findRequiredViewAsType(source, R.id.id_topic_detail_list, "field 'frame'", FrameLayout.class);
    target.stackView = Utils.findRequiredViewAsType(source, R.id.stackView, "field 'stackView'", StackSubTileView.class);
    // realTag, leftTag and rightTag are bound as plain View, so no type is checked for them.
    target.realTag = Utils.findRequiredView(source, R.id.realTag, "field 'realTag'");
    target.leftTag = Utils.findRequiredView(source, R.id.leftTag, "field 'leftTag'");
    target.rightTag = Utils.findRequiredView(source, R.id.rightTag, "field 'rightTag'");
    // The error field holds the ViewStub itself; the layout it would inflate is not looked up
    // here.
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", ViewStub.class);
    // The send field is bound to the sendDy id, whose name differs from the field's.
    target.send = Utils.findRequiredView(source, R.id.sendDy, "field 'send'");
    // navOuter is found through the id_topic_detail_nav id and must be a ConstraintLayout.
    target.navOuter = Utils.findRequiredViewAsType(source, R.id.id_topic_detail_nav, "field 'navOuter'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the check above.
    this.target = null;

    target.name = null;
    target.peopleNumber = null;
    target.detailBack = null;
    target.docNumber = null;
    target.topicDetailDes = null;
    target.hot = null;
    target.newest = null;
    target.frame = null;
    target.stackView = null;
    target.realTag = null;
    target.leftTag = null;
    target.rightTag = null;
    target.error = null;
    target.send = null;
    target.navOuter = null;
  }
}
