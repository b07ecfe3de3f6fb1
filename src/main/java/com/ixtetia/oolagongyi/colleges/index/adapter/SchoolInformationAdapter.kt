/*
 * Binds each SchoolInformation into a row of item_project_progress_index, loading the cover image
 * (with a default background) and setting the title and author text. When marginsEnabled is on, it
 * also sets the top and bottom margins of the outer card to the dp_15 dimension. InformationLayout
 * uses it with margins off, and SchoolInformationListActivity turns them on.
 */
package com.ixtetia.oolagongyi.colleges.index.adapter

import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class SchoolInformationAdapter(context: Context?, datas: MutableList<SchoolInformation>?)
    : CommonAdapter<SchoolInformation>(context, R.layout.item_project_progress_index, datas) {

    /**
     * Read on every convert call, so it must be set before rows are bound; when false, the card's
     * layout params are left as inflated.
     */
    var marginsEnabled = false

    /**
     * Lazy, so the dimension is looked up once, on the first row bound with margins enabled.
     */
    private val marginProvider by lazy { ResourceUtils.getDimen(R.dimen.dp_15) }

    override fun convert(holder: ViewHolder?, information: SchoolInformation?, i: Int) {
        if(holder == null) return

        if (information != null) {
            ImageLoader.loadImage(holder.getView<ImageView>(R.id.ivLogo), information.coverImg,R.drawable.shape_default_bg)
            holder.setText(R.id.tvTitle, information.title)
            holder.setText(R.id.tvContent, information.author)
        }

        if(marginsEnabled) {
            holder.getView<CardView>(R.id.cvCardOuter)?.layoutParams?.apply {
                (this as? ConstraintLayout.LayoutParams)?.apply {
                    topMargin = marginProvider
                    bottomMargin = marginProvider
                }
            }
        }
    }

}
