/*
 * Shows a recruiting section made of a clickable header, a horizontal strip of image items and a
 * vertical list of school names, each list backed by its own lazily built list and adapter. The
 * school flag, set through setSchool and read at click time, decides which extendsFieldList entry
 * an image click opens and which event label is tracked. It also decides whether name clicks do
 * anything at all. Header and name clicks first go through UserAgreementHelper.checkAgreement and
 * act only inside onAgreed. Callers fill mImageList and mSchoolList, from which the adapters are
 * built.
 */
package com.ixtetia.oolagongyi.main.action.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.links.WeChatShare
import com.ixtetia.oolagongyi.main.action.adapter.UniversityNameAdapter
import com.ixtetia.oolagongyi.main.action.adapter.UniversityRecruitImgAdapter
import com.ixtetia.oolagongyi.upload.EventTracker
import com.ixtetia.oolagongyi.web.WebViewActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.layout_university_recruit.view.*

class UniversityRecruitLayout(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {

    // Children are inflated in the constructor, so the synthetic view references used in
    // onFinishInflate and the bind methods resolve against this view.
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_university_recruit, this)
    }

    val mImageList: ArrayList<IndexInstitution> by lazy {
        ArrayList<IndexInstitution>()
    }

    val mImageAdapter: UniversityRecruitImgAdapter by lazy {
        UniversityRecruitImgAdapter(context, mImageList)
    }

    val mSchoolList: ArrayList<IndexInstitution> by lazy {
        ArrayList<IndexInstitution>()
    }

    val mSchoolAdapter: UniversityNameAdapter by lazy {
        UniversityNameAdapter(context, mSchoolList)
    }

    private var school: Boolean = true

    // The framework calls this only when this view is itself inflated from XML. Creating it in
    // code skips this setup and leaves both RecyclerViews without layout managers, adapters or
    // click listeners.
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Nested scrolling is turned off on both lists so they do not take scroll gestures from an
        // enclosing scrolling parent.
        rvImage.isNestedScrollingEnabled = false
        rvImage.addItemDecoration(HorizontalSpacesItemDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), false))
        rvImage.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvImage.adapter = mImageAdapter

        rvUniversity.isNestedScrollingEnabled = false
        rvUniversity.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvUniversity.adapter = mSchoolAdapter

        mImageAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position indexes mImageList directly, so the list must stay in the same
                // order as the adapter's items.
                val image = mImageList[position]
                // School images open the second extendsFieldList entry and other images the first.
                // With too few entries no page opens but the event is still tracked: a school item
                // with one field only logs btn_school_activity_ plus its title.
                if (isSchool()) {
                    if (image.extendsFieldList.size > 1) {
                        WebViewActivity.startWithTitle(context, image.extendsFieldList[1].content, "", false)
                    }
                    EventTracker.trackEventWithLabel(context, "page_activity", "btn_school_activity_" + image.title)
                } else {
                    if (image.extendsFieldList.size > 0) {
                        WebViewActivity.startWithTitle(context, image.extendsFieldList[0].content, "", false)
                    }
                    EventTracker.trackEventWithLabel(context, "page_activity", "btn_enterprise_activity_" + image.title)
                }
            }
        })

        mSchoolAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val image = mSchoolList[position]

                // Name clicks do nothing unless the school flag is set.
                if (isSchool()) {
                    UserAgreementHelper.checkAgreement(context, object : UserAgreementHelper.AgreedCallback {
                        override fun onAgreed() {
                            // Both entries are read, so with fewer than two the launch is skipped,
                            // but the tracking below still runs once the user has agreed.
                            if (image.extendsFieldList.size > 1) {
                                // first field holds the mini program id, second its path
                                image.extendsFieldList?.run {
                                    val wxId = get(0).content
                                    val wxPath = get(1).content
                                    WeChatShare.openMiniProgram(context, wxId, wxPath)
                                }
                            }
                            EventTracker.trackEventWithLabel(context, "page_activity", "btn_school_channel_" + image.title)
                        }
                    })
                }
            }
        })
    }

    // Reads the flag when asked, so calling setSchool after binding changes how later clicks
    // behave.
    fun isSchool() = school


    fun setSchool(school: Boolean) {
        this.school = school
    }

    // Each of the three header views gets its own listener carrying the same webUrl and title, and
    // a later call replaces them.
    fun bindHeader(title: String?, desc: String?, typeName: String, webUrl: String?) {
        gp_tvTitle.text = title
        gp_tvRecruitDesc.text = desc
        gp_tvRecruitType.text = typeName
        gp_tvTitle.setOnClickListener(RecruitClickListener(webUrl, title))
        gp_tvRecruitType.setOnClickListener(RecruitClickListener(webUrl, title))
        gp_tvRecruitDesc.setOnClickListener(RecruitClickListener(webUrl, title))
    }

    fun bindRecentActivity(title: String?, count: Int?, originalId: String, extra: String?) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the whole
        // recent-activity block.
        if (TextUtils.isEmpty(title)) {
            lyRecentActivity.visibility = View.GONE
        } else {
            lyRecentActivity.visibility = View.VISIBLE
            tvActivityName.text = title
        }
    }

    // Declared inner so it can reach context and isSchool(). The url and title are captured at
    // bind time, while the school flag is read only when the view is clicked.
    private inner class RecruitClickListener(var webUrl: String?, var title: String?) : View.OnClickListener {
        override fun onClick(v: View?) {
            UserAgreementHelper.checkAgreement(context, object : UserAgreementHelper.AgreedCallback {
                override fun onAgreed() {
                    // The page opens only after agreement, and the tracked label then depends on
                    // the school flag at that moment.
                    WebViewActivity.startWithTitle(context, webUrl, title, false)
                    if (isSchool()) {
                        EventTracker.trackEventWithLabel(context, "page_activity", "btn_school_recruit")
                    } else {
                        EventTracker.trackEventWithLabel(context, "page_activity", "btn_enterprise_recruit")
                    }
                }
            })
        }
    }

}
