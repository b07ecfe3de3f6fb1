/*
 * Shows a top-five carbon ranking. The first three schools fill fixed slots with a logo, a name
 * and a kg value. The 4th and 5th go into a small list that reuses the search adapter. initView
 * loads the fixed title and flag images from remote addresses. It must run before updateRanks,
 * because it creates the list and adapter that updateRanks fills.
 */
package com.ixtetia.oolagongyi.colleges.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.colleges.search.adapter.CollegesSearchAdapter
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import kotlinx.android.synthetic.main.layout_colleges_carbon_rank.view.*

class CollegesCarbonRankLayout(context: Context?, attrs: AttributeSet?)
    : BaseConstraintLayout(context, attrs) {

    // Public so the header can attach a click listener; touching it before initView throws
    // UninitializedPropertyAccessException.
    lateinit var mRank45Adapter: CollegesSearchAdapter
    private lateinit var mRank45List: ArrayList<RecycleSchool>

    override fun getLayoutId(): Int {
        return R.layout.layout_colleges_carbon_rank
    }

    override fun initView() {
        ImageLoader.loadImage(ivRankingTag, "https://images.recycle-app.example/android/activity/img_title_list_of_colleges1.png", 0)
        ImageLoader.loadImage(ivRank1, "https://images.recycle-app.example/android/activity/img_brocade_flag1.png", 0)
        ImageLoader.loadImage(ivRank2, "https://images.recycle-app.example/android/activity/img_brocade_flag2.png", 0)
        ImageLoader.loadImage(ivRank3, "https://images.recycle-app.example/android/activity/img_brocade_flag3.png", 0)
        mRank45List = ArrayList<RecycleSchool>()
        mRank45Adapter = CollegesSearchAdapter(context, mRank45List).apply {
            // With bottom margins on, rank 4 gets no bottom gap and rank 5 gets dp_13.
            setBottomMarginEnabled(true)
        }
        rvRank45?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mRank45Adapter
        }

    }

    // Each of the first three slots shows its tip and help labels only when the list reaches that
    // rank. For example, two schools fill slots 1 and 2, hide the labels of slot 3 and hide the
    // list for ranks 4 and 5.
    fun updateRanks(schoolRanks: List<RecycleSchool>) {
        try {
            if (schoolRanks.size > 0) {
                bindRankItem(schoolRanks[0], ivColleges1, tvColleges1, tvCarbonNum1)
                tvCarbonNumTip1?.visibility = View.VISIBLE
                tvHelp1?.visibility = View.VISIBLE
            } else {
                // Only the labels are hidden here; the slot's logo and texts are not touched.
                tvCarbonNumTip1?.visibility = View.GONE
                tvHelp1?.visibility = View.GONE
            }

            if (schoolRanks.size > 1) {
                bindRankItem(schoolRanks[1], ivColleges2, tvColleges2, tvCarbonNum2)
                tvCarbonNumTip2?.visibility = View.VISIBLE
                tvHelp2?.visibility = View.VISIBLE
            } else {
                tvCarbonNumTip2?.visibility = View.GONE
                tvHelp2?.visibility = View.GONE
            }

            if (schoolRanks.size > 2) {
                bindRankItem(schoolRanks[2], ivColleges3, tvColleges3, tvCarbonNum3)
                tvCarbonNumTip3?.visibility = View.VISIBLE
                tvHelp3?.visibility = View.VISIBLE
            } else {
                tvCarbonNumTip3?.visibility = View.GONE
                tvHelp3?.visibility = View.GONE
            }

            if (schoolRanks.size > 3) {
                // The list for ranks 4 and 5 is refilled only when the RecyclerView exists. Five
                // schools give two rows and four schools give one.
                rvRank45?.let {
                    it.visibility = View.VISIBLE
                    mRank45List.clear()
                    // 4
                    mRank45List.add(schoolRanks[3])
                    // 5
                    if (schoolRanks.size > 4) {
                        mRank45List.add(schoolRanks[4])
                    }
                    mRank45Adapter.notifyDataSetChanged()
                }
            } else {
                rvRank45?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindRankItem(school: RecycleSchool, ivLogo: ImageView?, tvSchoolName: TextView?, tvCarbonNum: TextView?) {
        ImageLoader.loadImage(ivLogo, school.logoImg, R.drawable.shape_default_bg)
        tvSchoolName?.text = school.name
        // Same kg formatting as the search list, with a missing value shown as zero.
        tvCarbonNum?.text = StringUtils.formatNumber(school.carbonReduction ?: 0.0) + "kg"
    }
}
