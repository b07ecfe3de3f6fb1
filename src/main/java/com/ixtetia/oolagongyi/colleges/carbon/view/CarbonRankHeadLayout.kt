/*
 * Builds the header of a carbon-reduction school ranking, with two remote images, three podium
 * slots for the first three schools and a vertical list for every school after them. initView
 * creates the backing lists and wires the adapter and all click handlers. setRanks later refills
 * those same lists in place, so the adapter keeps reading the list it was built with. Taps on
 * slots, rows and the rule text go to the optional RankListener. setRanks needs initView to have
 * run first, because the lateinit fields are assigned there.
 */
package com.ixtetia.oolagongyi.colleges.carbon.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.colleges.search.adapter.CollegesSearchAdapter
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.zad.adapter.base.MultiItemTypeAdapter

class CarbonRankHeadLayout(context: Context?) : BaseConstraintLayout(context) {

    /**
     * Holds every ranked school in order, and the podium taps index into its first three entries.
     */
    private lateinit var mCarbonRankList: ArrayList<RecycleSchool>
    /**
     * Holds only the schools from the fourth onward. It is the instance the adapter was built
     * with, so it is mutated and never replaced.
     */
    private lateinit var mCarbonRank45List: ArrayList<RecycleSchool>
    private lateinit var mRank45Adapter: CollegesSearchAdapter

    override fun getLayoutId() = R.layout.layout_carbon_rank_head

    override fun initView() {
        ImageLoader.loadImage(findViewById<ImageView>(R.id.ivBg), "https://images.app.example/android/activity/img_background_list_of_colleges.png", R.drawable.shape_default_bg)
        ImageLoader.loadImage(findViewById<ImageView>(R.id.ivTitle), "https://images.app.example/android/activity/img_title_list_of_colleges2.png", 0)

        mCarbonRankList = ArrayList()
        mCarbonRank45List = ArrayList()

        mRank45Adapter = CollegesSearchAdapter(context, mCarbonRank45List).apply {
            setSideMarginEnabled(true)
        }

        findViewById<RecyclerView>(R.id.rvBottomRank)?.run {
            // Keeps a second spacing decoration from stacking if initView runs again on the same
            // RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimen(R.dimen.dp_5), false))
            }
            layoutManager = LinearLayoutManager(context)
            adapter = mRank45Adapter
        }

        findViewById<View>(R.id.viewRank1)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each podium tap checks the size first, so with only two schools a tap on slot
                // three does nothing.
                if (mCarbonRankList.size > 0) {
                    listener?.onSchoolClicked(mCarbonRankList[0])
                }
            }
        })
        findViewById<View>(R.id.viewRank2)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mCarbonRankList.size > 1) {
                    listener?.onSchoolClicked(mCarbonRankList[1])
                }
            }
        })
        findViewById<View>(R.id.viewRank3)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mCarbonRankList.size > 2) {
                    listener?.onSchoolClicked(mCarbonRankList[2])
                }
            }
        })

        mRank45Adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ) {
                // The row position maps straight onto mCarbonRank45List because the adapter
                // renders that list, so position 0 is the fourth-ranked school.
                listener?.onSchoolClicked(mCarbonRank45List[position])
            }
        })

        findViewById<TextView?>(R.id.tvRightRule)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onRuleClicked()
            }

        })

    }

    /**
     * 设置排名：前三名及其余名次
     */
    fun setRanks(ranks : List<RecycleSchool>?) {
        // Both lists are cleared even for null input, so null empties the bottom list and leaves
        // every podium slot unbound.
        mCarbonRankList.clear()
        mCarbonRank45List.clear()
        ranks?.let {
            mCarbonRankList.addAll(it)
            // With five schools, subList(3, 5) adds the fourth and fifth. With three or fewer, the
            // bottom list stays empty.
            if (it.size > 3) {
                mCarbonRank45List.addAll(it.subList(3, it.size))
            }
        }

        mRank45Adapter.notifyDataSetChanged()

        // A slot is filled when a school exists for it; otherwise its tip and help views are
        // hidden. With two schools, slots one and two are bound and slot three loses both views.
        if (mCarbonRankList.size > 0) {
            bindSchool(mCarbonRankList[0], findViewById(R.id.ivRank1), findViewById(R.id.tvRankName1), findViewById(R.id.tvCarbonNum1))
        } else {
            findViewById<TextView?>(R.id.tvCarbonNumTip1)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvHelp1).visibility = View.GONE
        }

        if (mCarbonRankList.size > 1) {
            bindSchool(mCarbonRankList[1], findViewById(R.id.ivRank2), findViewById(R.id.tvRankName2), findViewById(R.id.tvCarbonNum2))
        } else {
            findViewById<TextView?>(R.id.tvCarbonNumTip2)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvHelp2).visibility = View.GONE
        }

        if (mCarbonRankList.size > 2) {
            bindSchool(mCarbonRankList[2], findViewById(R.id.ivRank3), findViewById(R.id.tvRankName3), findViewById(R.id.tvCarbonNum3))
        } else {
            findViewById<TextView?>(R.id.tvCarbonNumTip3)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvHelp3).visibility = View.GONE
        }
    }

    /**
     * Uses the default background shape as the logo placeholder and shows the carbon reduction
     * through StringUtils.toPlainDecimal with a "kg" suffix.
     */
    private fun bindSchool(school: RecycleSchool, ivRank: ImageView, tvName: TextView?, tvCarbonNum: TextView?) {
        ImageLoader.loadImage(ivRank, school.logoImg, R.drawable.shape_default_bg)
        tvName?.text = school.name
        tvCarbonNum?.text = StringUtils.toPlainDecimal("${school.carbonReduction}") + "kg"
    }

    /**
     * Stays null until the host sets it, and taps are ignored until then.
     */
    var listener: RankListener? = null


    interface RankListener {
        fun onRuleClicked()

        fun onSchoolClicked(record : RecycleSchool)
    }
}
