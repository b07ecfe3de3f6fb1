/*
 * Custom ConstraintLayout that inflates a project-set card and fills it from an
 * IndexFactoryProject: a project count, the category cover and title, and a list of projects.
 * Clicks on the cover and on list items both go through UserAgreementHelper.checkAgreement. They
 * act only in onAgreed, which opens either the category welfare page or the project detail and
 * logs an event.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryProject
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.main.index.adapter.FactoryProjectSetAdapter
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.layout_factory_project_set.view.*

class FactoryProjectSetLayout : ConstraintLayout {

    // This is the only constructor, and it is the two-argument form used when the view is inflated
    // from XML.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Runs after the super constructor and inflates the card into this view, so the synthetic view
    // references used by bindFactoryProject resolve.
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_factory_project_set, this)
    }

    fun bindFactoryProject(factoryProject: IndexFactoryProject) {
        tvProjectCount.setText("共 ${factoryProject.countByCategory} 个项目")
        // A null category leaves the previous cover, title and click listener in place.
        factoryProject.projectCategory?.let { category ->
            ImageLoader.loadImage(ivBg, category.categoryCoverImg, R.drawable.loading_failure_bg)
            tvTitle.setText(category.cateName)
            ivBg.setOnClickListener {
                UserAgreementHelper.checkAgreement(context, object : UserAgreementHelper.AgreedCallback {
                    override fun onAgreed() {
                        EventTracker.trackEventWithParams(context, "page_homepage", "click", "btn_project_list_", category.cateName.toString())
                        OlaWelfareActivity.start(context, category.id)
                    }
                })
            }
        }
        factoryProject.projectDetailVoList?.let {
            // Binding can run again on the same view, so the earlier decoration is removed to keep
            // spacing from stacking. Only index 0 is removed, which matches the one decoration
            // added below.
            if (rvProjectSet.itemDecorationCount > 0) {
                rvProjectSet.removeItemDecorationAt(0)
            }
            val adapter = FactoryProjectSetAdapter(context, it)
            // A single project gets a horizontal linear list with 15dp spacing. Any other size,
            // including zero, gets a two-column grid; for example, three projects fill one full
            // row and one half row.
            if (it.size == 1) {
                rvProjectSet.addItemDecoration(HorizontalSpacesItemDecoration(ResourceUtils.getDimension(R.dimen.dp_15), false))
                rvProjectSet.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            } else {
                rvProjectSet.addItemDecoration(GridSpacingItemDecoration(2, ResourceUtils.getDimension(R.dimen.dp_15), false))
                rvProjectSet.layoutManager = GridLayoutManager(context, 2)
            }
            rvProjectSet.adapter = adapter
            // Disabling nested scrolling leaves scrolling to the enclosing scrolling parent.
            rvProjectSet.isNestedScrollingEnabled = false
            adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    UserAgreementHelper.checkAgreement(context, object : UserAgreementHelper.AgreedCallback {
                        override fun onAgreed() {
                            // The clicked position indexes the list captured at bind time.
                            val id = it[position].id
                            WelfareProjectDetailActivity.openSingleTop(context, id)
                            EventTracker.trackEventWithLabel(context, "page_homepage", "project_detail_$id")
                        }
                    })
                }
            })
        }
    }
}
