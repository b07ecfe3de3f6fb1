/*
 * Shows donation records as list rows, with a null entry standing for the empty-state row. Two
 * item delegates are registered, and for each item the base adapter picks the delegate whose
 * isForViewType accepts it: non-null items go to DataItemDelegate and null goes to
 * EmptyItemDelegate. A record row shows the project image and name, the pay time in a shorter
 * layout and the amount in bold theme color. Its tvLook view, and the empty row's tvButton, are
 * registered as child-click targets, so the hosting screen handles those taps.
 */
package com.ixtetia.oolagongyi.mine.donation

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.DonateInformation
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import java.text.SimpleDateFormat

class DonationRecordAdapter(context: Context?, datas: List<DonateInformation?>?) :
    MultiItemTypeAdapter<DonateInformation?>(context, datas) {

    /**
     * Resolved on the first bind and reused for every later row.
     */
    private val themeColor by lazy { ResourceUtils.getColor(R.color.color_F79900) }
    /**
     * The longer pattern and the shorter one below are both handed to DateUtils on each bind, to
     * turn payAt into the date text that is shown.
     */
    private val fullDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }
    private val shortDateFormat by lazy { SimpleDateFormat("yyyy.MM.dd HH:mm") }

    /**
     * The two predicates exclude each other, so a given item matches one delegate whichever is
     * added first.
     */
    init {
        addItemViewDelegate(DataItemDelegate())
        addItemViewDelegate(EmptyItemDelegate())
    }

    private inner class DataItemDelegate : ItemViewDelegate<DonateInformation?> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_donation_record
        }

        override fun isForViewType(information: DonateInformation?, position: Int): Boolean {
            return information != null
        }

        override fun convert(holder: ViewHolder?, information: DonateInformation?, position: Int) {
            // A missing holder or record leaves the row unbound and does not throw.
            if (holder == null || information == null) {
                return
            }
            ImageLoader.loadImage(holder.getView(cn.jzvd.R.id.ivLogo) as ImageView?, information.projectDetailImg, R.drawable.loading_failure_bg)
            holder.setText(R.id.tvName, information.projectName)
            // toString turns whatever DateUtils returns into the text set on tvDate.
            holder.setText(R.id.tvDate, DateUtils.reformatDateWith(information.payAt, fullDateFormat, shortDateFormat).toString())
            (holder.getView(R.id.tvBean) as TextView).run {
                // The amount is written into the sentence, and the same amount string is then
                // given as the keyword, so only those digits get bold theme color; for example,
                // amount 30 puts 30 in the text and highlights just 30.
                text = "捐赠 ${information.amount} 豆"
                TextSpanUtils.boldColorKeywords(this, themeColor, information.amount.toString())
            }
            // The tap is passed to the adapter's child-click listener, where the activity opens
            // the certificate for this record.
            holder.addOnClickListener(R.id.tvLook)
        }

    }

    // A null entry stands for the empty-state row
    private inner class EmptyItemDelegate : ItemViewDelegate<DonateInformation?> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.layout_no_data_medium
        }

        override fun isForViewType(information: DonateInformation?, position: Int): Boolean {
            return information == null
        }

        override fun convert(holder: ViewHolder?, information: DonateInformation?, position: Int) {
            holder?.run {
                (getView(cn.jzvd.R.id.ivLogo) as ImageView).run {
                    ((layoutParams as? LinearLayout.LayoutParams)?.apply {
                        // The margin changes only when the image sits in a LinearLayout; any other
                        // parent makes the as? cast give null, and the layout is left as it is.
                        topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_100)
                    })
                }
                setText(R.id.tvNoDataTip, "您还没有捐赠记录\n快去献出你的爱心吧~")
                setText(R.id.tvButton, "参与支持")
                // The activity handles this tap by leaving for the welfare screen.
                addOnClickListener(R.id.tvButton)
            }
        }

    }

}
