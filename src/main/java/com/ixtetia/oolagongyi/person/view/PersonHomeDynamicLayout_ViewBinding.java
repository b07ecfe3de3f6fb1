/*
 * Wires the views of a PersonHomeDynamicLayout to its fields and releases them again, following
 * the ButterKnife Unbinder contract. A constructor looks up each field's view by id inside a
 * source view and stores it on the target. unbind later nulls the same fields so the layout no
 * longer holds them. The binding keeps only the target, and it can be unbound at most once.
 */
package com.ixtetia.oolagongyi.person.view;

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

public final class PersonHomeDynamicLayout_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private PersonHomeDynamicLayout target;

    /**
     * Uses the layout itself as the view tree to search, for when the target is its own root view.
     */
    @UiThread
    public PersonHomeDynamicLayout_ViewBinding(PersonHomeDynamicLayout target) {
        this(target, target);
    }

    @UiThread
    public PersonHomeDynamicLayout_ViewBinding(PersonHomeDynamicLayout target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing from source or its view is not of the
        // given class, the error raised names the field by the quoted description.
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
        target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'mRvImages'", RecyclerView.class);
        target.mLyVoteOuter = Utils.findRequiredViewAsType(source, R.id.ly_vote_outer, "field 'mLyVoteOuter'", LinearLayout.class);
        target.mTvVoteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'mTvVoteTitle'", TextView.class);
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
        PersonHomeDynamicLayout target = this.target;
        // A second unbind fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDate = null;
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
