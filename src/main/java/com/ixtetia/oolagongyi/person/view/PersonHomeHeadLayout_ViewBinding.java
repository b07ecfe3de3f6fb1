/*
 * Binds the header views of a PersonHomeHeadLayout to its fields and clears them on unbind,
 * following the ButterKnife Unbinder contract. Binding finds each view by id under a source view.
 * unbind drops the binding's own target reference first and then nulls each bound field, so the
 * layout keeps none of these views through the binding afterwards.
 */
package com.ixtetia.oolagongyi.person.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PersonHomeHeadLayout_ViewBinding implements Unbinder {
    private PersonHomeHeadLayout target;

    /**
     * Searches the layout's own tree, treating the target as its source view.
     */
    @UiThread
    public PersonHomeHeadLayout_ViewBinding(PersonHomeHeadLayout target) {
        this(target, target);
    }

    @UiThread
    public PersonHomeHeadLayout_ViewBinding(PersonHomeHeadLayout target, View source) {
        this.target = target;
        // Every lookup here is required; a missing id or a view of a different class raises an
        // error that quotes the field description.
        target.mTvVisibleState = Utils.findRequiredViewAsType(source, R.id.tv_visible_state, "field 'mTvVisibleState'", TextView.class);
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIvStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'mIvStar'", ImageView.class);
        target.mTvCarbon = Utils.findRequiredViewAsType(source, R.id.tv_carbon, "field 'mTvCarbon'", TextView.class);
        target.mLyNumber = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'mLyNumber'", LinearLayout.class);
        target.mTvBeanCount = Utils.findRequiredViewAsType(source, R.id.tv_bean_count, "field 'mTvBeanCount'", TextView.class);
        target.mTvWelfareJoin = Utils.findRequiredViewAsType(source, R.id.tv_welfare_join, "field 'mTvWelfareJoin'", TextView.class);
        target.mTvProjectJoin = Utils.findRequiredViewAsType(source, R.id.tv_project_join, "field 'mTvProjectJoin'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonHomeHeadLayout target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvVisibleState = null;
        target.mIvHead = null;
        target.mTvName = null;
        target.mIvStar = null;
        target.mTvCarbon = null;
        target.mLyNumber = null;
        target.mTvBeanCount = null;
        target.mTvWelfareJoin = null;
        target.mTvProjectJoin = null;
    }
}
