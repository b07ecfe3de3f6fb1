/*
 * Shows an organization's header: its logo, its name, an optional type label and a horizontal row
 * of tag labels. Each constructor inflates the header layout into this view and binds the
 * annotated fields with ButterKnife, so the fields are ready before bindOrganization is called.
 * Each bind replaces the tag row's spacing decoration, layout manager and adapter.
 */
package com.ixtetia.oolagongyi.org.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.bean.Organization
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration

class OrganizationHeaderLayout : ConstraintLayout {
    @BindView(R.id.iv_logo)
    lateinit var mIvLogo: ImageView

    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    @BindView(R.id.tv_title_right)
    lateinit var mTvTitleRight: TextView

    @BindView((R.id.rv_tag))
    lateinit var mRvTag: RecyclerView

    private lateinit var headerAdapter: HeaderTagAdapter

    constructor(context: Context) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_organization_header, this)
        ButterKnife.bind(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_organization_header, this)
        ButterKnife.bind(this)
    }

    /**
     * 绑定实体类
     */
    fun bindOrganization(organization: Organization?) {
        // A null organization leaves whatever an earlier bind showed untouched.
        if (organization == null) return
        ImageLoader.loadImage(mIvLogo, organization.imgLogo, R.mipmap.mine_head_big)
        mTvTitle.text = organization.name
        // Only the codes "1" and "2" show the right-hand type label, each with its own text; any
        // other value hides it.
        when (organization.characters) {
            "1" -> {
                mTvTitleRight.setText(R.string.institution_type1)
                mTvTitleRight.visibility = VISIBLE
            }
            "2" -> {
                mTvTitleRight.setText(R.string.institution_type2)
                mTvTitleRight.visibility = VISIBLE
            }
            else -> mTvTitleRight.visibility = GONE
        }
        // Drops the decoration added by an earlier bind so spacing does not stack on repeated
        // calls; only index 0 is removed, which keeps the count at one while this method is the
        // only place that adds one.
        if (mRvTag.itemDecorationCount > 0) {
            mRvTag.removeItemDecorationAt(0)
        }
        mRvTag.addItemDecoration(
            HorizontalSpacesItemDecoration(
                ResourceUtils.getDimen(R.dimen.dp_10),
                false
            )
        )
        mRvTag.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A new adapter is built on every call from the organization's labelList.
        headerAdapter = HeaderTagAdapter(context, organization.labelList)
        mRvTag.adapter = headerAdapter
    }
}
