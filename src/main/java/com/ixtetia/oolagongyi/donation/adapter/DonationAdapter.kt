/*
 * Renders donation rows with two row types chosen by position: row 0 uses item_donation_1 and adds
 * a total amount, and every later row uses item_donation_2. Both delegates share bindDonation for
 * the date, amount, organisation name, image thumbnail and project link. bindDonation also
 * registers the child click ids that the hosting screen handles. DashLineView's showFront and
 * showBehind are set per position, so the first row has no front segment and the last row has no
 * behind segment.
 */
package com.ixtetia.oolagongyi.donation.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.donation.view.DashLineView
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class DonationAdapter(
    context: Context?,
    datas: MutableList<Donation>?
) : MultiItemTypeAdapter<Donation>(context, datas) {

    /**
     * The colour and size are resolved once per adapter, on first use, and shared by every later
     * row.
     */
    private val projectMoneyColorRes by lazy { ResourceUtils.getColor(R.color.color_F7B500) }
    private val projectMoneySizePx by lazy { ResourceUtils.dpToPx(21f) }

    init {
        addItemViewDelegate(FirstItemDelegate())
        addItemViewDelegate(OtherItemDelegate())
    }

    private inner class OtherItemDelegate : ItemViewDelegate<Donation> {
        override fun convert(holder: ViewHolder?, t: Donation?, position: Int) {
            holder?.run {
                // This is false only on the last row. For example, with 5 items, position 4 hides
                // the behind segment.
                getView<DashLineView>(R.id.view_dash).showBehind = position != itemCount - 1
                bindDonation(this, t)
            }
        }

        override fun getItemViewLayoutId(): Int = R.layout.item_donation_2

        /**
         * This complements FirstItemDelegate's check of position 0, so each position matches
         * exactly one delegate.
         */
        override fun isForViewType(item: Donation?, position: Int): Boolean = position != 0
    }

    private fun bindDonation(holder: ViewHolder, data: Donation?) {
        data?.run {
            holder.setText(R.id.tv_date, dateTime)
            holder.getView<TextView>(R.id.tv_money).apply {
                // The text becomes the amount followed by 元. The amount substring is then restyled
                // in bold, in the F7B500 colour, at 21dp.
                projectMoney.let {
                    text = "${it}元"
                    TextSpanUtils.boldSizeColorKeywords(
                        this, projectMoneyColorRes,
                        projectMoneySizePx, it
                    )
                }
            }
            holder.setText(R.id.tv_org_name, "$orgName")
            // With 3 images, the card shows the first image and tv_image_sum shows 3. With 1 image
            // the count is hidden, and with none or null the whole card is hidden.
            imageList.let { images ->
                val size = images?.size ?: 0
                if (size > 0) {
                    holder.setVisible(R.id.cv_image, true)
                    ImageLoader.loadImage(
                        holder.getView<ImageView>(R.id.iv_image),
                        images?.get(0),
                        R.drawable.loading_failure_bg
                    )
                    if (size > 1) {
                        holder.setVisible(R.id.tv_image_sum, true)
                        holder.setText(R.id.tv_image_sum, size.toString())
                    } else {
                        holder.setVisible(R.id.tv_image_sum, false)
                    }
                    // The click is registered only for rows with an image, so the activity's
                    // iv_image branch never fires for rows without one.
                    holder.addOnChildClickListener(R.id.iv_image)
                } else {
                    holder.setVisible(R.id.cv_image, false)
                }
            }
            projectId.let {
                // A projectId of null or 0 hides the link and registers no click. Visibility is
                // set in both branches because holders are reused across rows.
                if (it != null && it != 0) {
                    holder.setVisible(R.id.tv_project, true)
                    holder.setVisible(R.id.v_right_more, true)
                    holder.addOnChildClickListener(R.id.tv_project)
                    holder.addOnChildClickListener(R.id.v_right_more)
                } else {
                    holder.setVisible(R.id.tv_project, false)
                    holder.setVisible(R.id.v_right_more, false)
                }
            }
        }
    }

    private inner class FirstItemDelegate : ItemViewDelegate<Donation> {
        override fun convert(holder: ViewHolder?, t: Donation?, position: Int) {
            holder?.run {
                // Passing 0 removes the container background on the first row only.
                getView<ConstraintLayout>(R.id.cl_item).setBackgroundResource(0)
                getView<DashLineView>(R.id.view_dash).apply {
                    showFront = false
                    // With a single item, the first row is also the last, so its behind segment is
                    // hidden.
                    showBehind = itemCount != 1
                }
                getView<TextView>(R.id.tv_total_money).apply {
                    // If t is null, the text reads "null元", and bindDonation then binds nothing.
                    t?.totalMoney.let {
                        text = "${it}元"
                        TextSpanUtils.boldSizeColorKeywords(
                            this, totalMoneyColorRes,
                            totalMoneySizePx, it
                        )
                    }
                }
                bindDonation(this, t)
            }
        }

        override fun getItemViewLayoutId(): Int = R.layout.item_donation_1

        override fun isForViewType(item: Donation?, position: Int): Boolean = position == 0

        /**
         * The total amount uses a darker colour and a 28dp size, compared with 21dp for the
         * per-row amount.
         */
        private val totalMoneyColorRes by lazy { ResourceUtils.getColor(R.color.color_080808) }
        private val totalMoneySizePx by lazy { ResourceUtils.dpToPx(28f) }
    }
}
