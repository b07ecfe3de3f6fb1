/*
 * Binds one school row: it loads the logo and shows the ranking, the name and the carbon reduction
 * in kg. Two flags, set through their setters before rows are drawn, decide in convert whether the
 * logo gets a bottom margin and whether the row gets side margins. Both margins use the dp_13
 * dimension, read lazily.
 */
package com.ixtetia.oolagongyi.colleges.search.adapter

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class CollegesSearchAdapter(context: Context?, datas: MutableList<RecycleSchool>?)
    : CommonAdapter<RecycleSchool>(context, R.layout.item_colleges_search, datas) {

    private var bottomMarginEnabled = false
    private var sideMarginEnabled = false
    /**
     * Read from resources once, on first use inside convert, and reused for every later row.
     */
    private val bottomMarginProvider by lazy { ResourceUtils.getDimension(R.dimen.dp_13) }
    private val sideMarginProvider by lazy { ResourceUtils.getDimension(R.dimen.dp_13) }

    fun setBottomMarginEnabled(enabled: Boolean) {
        bottomMarginEnabled = enabled
    }

    fun setSideMarginEnabled(enabled: Boolean) {
        sideMarginEnabled = enabled
    }

    fun isBottomMarginEnabled(): Boolean {
        return bottomMarginEnabled
    }

    fun isSideMarginEnabled(): Boolean {
        return sideMarginEnabled
    }

    /**
     * Margins are applied before the null check on school, so a row with no data still has its
     * layout adjusted.
     */
    override fun convert(holder: ViewHolder?, school: RecycleSchool?, position: Int) {
        if (holder == null) return
        val ivLogo = holder.getView<ImageView>(R.id.ivLogo)
        val itemContainer = holder.getView<ConstraintLayout>(R.id.itemContainer)

        if (bottomMarginEnabled) {
            val lp = ivLogo?.layoutParams as? ConstraintLayout.LayoutParams
            // With the flag on, the first row gets no bottom gap and every other row gets dp_13.
            // With the flag off, the existing params are left as they were.
            lp?.bottomMargin = if (position == 0) 0 else bottomMargin
        }

        if (sideMarginEnabled) {
            // The cast only succeeds when the container is the item's root view inside the
            // RecyclerView; otherwise the side margins are skipped.
            val lp2 = itemContainer?.layoutParams as? RecyclerView.LayoutParams
            lp2?.let {
                it.leftMargin = sideMargin
                it.rightMargin = sideMargin
            }
        }
        if (school == null) return
        ImageLoader.loadImage(ivLogo, school.logoImg, R.drawable.shape_default_bg)
        holder.setText(R.id.tvRankNum, "${school.ranking}")
        holder.setText(R.id.tvSchoolName, "${school.name}")
        // A missing carbon value is shown as the formatted zero followed by kg.
        holder.setText(R.id.tvCarbonNum, StringUtils.formatNumber(school.carbonReduction ?: 0.0) + "kg")
    }

    private val sideMargin: Int
        get() {
            return sideMarginProvider
        }

    private val bottomMargin: Int
        get() {
            return bottomMarginProvider
        }
}
