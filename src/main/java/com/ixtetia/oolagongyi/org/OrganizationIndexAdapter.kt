/*
 * Renders an organization index as one RecyclerView list driven by a VirtualLayoutManager, where
 * each Organization's itemType picks both the row layout and how it is bound. onCreateViewHolder
 * and onBindViewHolder must agree on that mapping, since binding casts the holder to the class
 * created for the same type. Title rows look at the following item to set their padding. Project
 * and gift rows report taps through an optional OnItemClickListener that can be set at any time.
 */
package com.ixtetia.oolagongyi.org

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.VirtualLayoutAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.bean.Organization
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.org.view.OrganizationHeaderLayout
import com.ixtetia.oolagongyi.org.view.OrganizationInfoLayout
import com.ixtetia.oolagongyi.org.view.TitleTagLayout

class OrganizationIndexAdapter(
    context: Context,
    layoutManager: VirtualLayoutManager,
    data: MutableList<Organization>
) : VirtualLayoutAdapter<RecyclerView.ViewHolder>(layoutManager) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Dimensions and the theme colour are resolved through ResourceUtils on first use, not at
     * construction.
     */
    private val dp20 by lazy { ResourceUtils.getDimen(R.dimen.dp_20) }
    private val dp15 by lazy { ResourceUtils.getDimen(R.dimen.dp_15) }
    private val themeColor by lazy { ResourceUtils.getColor(R.color.color_F56535) }
    private val dp30 by lazy { ResourceUtils.getDimen(R.dimen.dp_30) }

    var selectedIndex = 0
    private var items: MutableList<Organization> = data
    private var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The row's own itemType is the view type, so the data decides the layout; values outside
        // 0 to 4 fall through to the end-tip row in onCreateViewHolder.
        return items[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // view types: 0 header, 1 info, 2 title, 3 project, 4 gift
        when (getItemViewType(position)) {
            1 -> {
                // The cast holds only while onCreateViewHolder builds an InfoViewHolder for type
                // 1; changing one mapping without the other throws ClassCastException here.
                val infoHolder = holder as InfoViewHolder
                infoHolder.infoLayout.showOrganization(item)
            }
            3 -> {
                val projectHolder = holder as ProjectViewHolder
                ImageLoader.loadImage(
                    projectHolder.logoView,
                    item.detailPic,
                    R.mipmap.loading_failure_517_270
                )
                projectHolder.titleView.text = item.name
                projectHolder.describeView.text = item.detailIntro
                // The listener is set again on every bind, so a recycled view reports the item it
                // now shows. itemClickListener is read at tap time, so a listener registered after
                // binding still receives clicks.
                holder.itemView.setOnClickListener {
                    itemClickListener?.onItemClick(item)
                }
            }
            0 -> {
                val headerHolder = holder as HeaderViewHolder
                headerHolder.headerLayout.bindOrganization(item)
            }
            2 -> {
                val titleHolder = holder as TitleViewHolder
                titleHolder.titleLayout.setTitleContent(item.name)
                // Bottom padding depends on the next row: half of dp20 before a project, none
                // before a gift, and the full dp20 when this is the last row or anything else
                // follows. With dp20 at 40 px that gives 20, 0 or 40. The itemCount check keeps
                // items[position + 1] in range.
                if (itemCount > position + 1 && items[position + 1].itemType == 3) {
                    titleHolder.titleLayout.setPadding(dp20, dp20, 0, dp20 / 2)
                } else if (itemCount > position + 1 && items[position + 1].itemType == 4) {
                    titleHolder.titleLayout.setPadding(dp20, dp20, 0, 0)

                } else {
                    titleHolder.titleLayout.setPadding(dp20, dp20, 0, dp20)
                }
            }
            4 -> {
                val bigHolder = holder as GiftViewHolder
                ImageLoader.loadImage(
                    bigHolder.imageView,
                    item.giftPic,
                    R.drawable.loading_failure_bg
                )
                bigHolder.titleView.text = item.giftName
                bigHolder.detailView.text = item.giftIntro
                val payType = item.payType
                // pay type 1 is paid in credits, anything else in money
                if (payType == null || payType != 1) {
                    // A missing needMoney is shown as zero. The bracketed figure is needMoney
                    // times ten, truncated by toInt: 1.25 gives 12.5 and shows 12 followed by the
                    // suffix literal.
                    val needMoney = item.needMoney?.toDouble() ?: 0.0
                    val hd = "(" + (needMoney * 10).toInt() + "噢啦豆)"
                    bigHolder.priceRemarksView.text = hd
                    // The same formatted amount goes into the price text after the currency sign
                    // and is passed as the keyword that TextSpanUtils styles with themeColor and
                    // size 16.
                    val lovePrice = StringUtils.formatMoney(needMoney)
                    bigHolder.priceView.text = "¥$lovePrice"
                    TextSpanUtils.setKeywordSizeAndColor(
                        bigHolder.priceView,
                        lovePrice,
                        themeColor,
                        16
                    )

                } else {
                    // Credit-priced gifts show needCredit alone, and the remark becomes the bare
                    // suffix literal without brackets or a money figure.
                    bigHolder.priceView.text = item.needCredit.toString()
                    bigHolder.priceRemarksView.text = "噢啦豆"
                }
                // Same bind-time listener as project rows; title, header and info rows get no
                // click handler.
                bigHolder.itemView.setOnClickListener { itemClickListener?.onItemClick(item) }
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Views are inflated with a null parent, which drops the layout root's own layout
        // parameters. Each holder's init therefore sets full-width, wrap-height
        // RecyclerView.LayoutParams itself.
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.item_org_index_4, null)
                InfoViewHolder(view)
            }
            0 -> {
                val view = inflater.inflate(R.layout.item_org_index_3, null)
                HeaderViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_org_index_0, null)
                TitleViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.item_org_index_1, null)
                ProjectViewHolder(view)
            }
            4 -> {
                val view = inflater.inflate(R.layout.item_good_thing_recommend_2, null)
                GiftViewHolder(view)
            }
            else -> {
                // Any unrecognised type gets the end-tip row; onBindViewHolder has no branch for
                // it, so it shows the layout as inflated.
                val view = inflater.inflate(R.layout.item_list_end_tip, null)
                EndViewHolder(view)
            }
        }
    }

    /**
     * Replaces any earlier listener; rows already bound use the new one on their next tap because
     * they read the field then.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }


    /**
     * Holds the info layout for type 1 rows; it is looked up once in init and then given each
     * bound item through showOrganization.
     */
    inner class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val infoLayout: OrganizationInfoLayout

        init {
            val lp =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.layoutParams = lp
            infoLayout = itemView.findViewById(R.id.ll_org_index_info)
        }
    }

    /**
     * Type 0 row; bindOrganization receives the bound item.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerLayout: OrganizationHeaderLayout

        init {
            val lp =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.layoutParams = lp
            headerLayout = itemView.findViewById(R.id.ll_org_index_header)
        }
    }

    /**
     * Type 2 section title; its padding is rewritten on every bind rather than fixed here.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleLayout: TitleTagLayout

        init {
            val lp =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.layoutParams = lp
            titleLayout = itemView.findViewById(R.id.ll_tag_title)
        }
    }

    /**
     * Type 3 project row with image, name and detail intro views.
     */
    inner class ProjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val logoView: ImageView
        val titleView: TextView
        val describeView: TextView

        init {
            val lp =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.layoutParams = lp
            logoView = itemView.findViewById(R.id.iv_logo)
            titleView = itemView.findViewById(R.id.tv_title)
            describeView = itemView.findViewById(R.id.tv_project_describe)
        }
    }

    /**
     * Type 4 gift row; price and remark views are filled per pay type in onBindViewHolder.
     */
    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView
        val detailView: TextView
        val priceView: TextView
        val priceRemarksView: TextView
        val imageView: ImageView
        val containerLayout: ConstraintLayout

        init {
            val lp =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.layoutParams = lp
            titleView = itemView.findViewById(R.id.tv_title)
            detailView = itemView.findViewById(R.id.tv_detail)
            priceView = itemView.findViewById(R.id.tv_price)
            priceRemarksView = itemView.findViewById(R.id.tv_price_remarks)
            imageView = itemView.findViewById(R.id.iv_image)
            containerLayout = itemView.findViewById(R.id.cl_container)
        }
    }

    /**
     * Row for any type other than 0 to 4; it is never bound, so the dp15 top and bottom padding
     * set here is its only styling.
     */
    inner class EndViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            val lp =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.layoutParams = lp
            itemView.setPadding(0, dp15, 0, dp15)
        }
    }


    /**
     * Called with the Organization of a tapped project or gift row, the only row types that set a
     * click handler.
     */
    interface OnItemClickListener {
        fun onItemClick(organization: Organization)
    }

}
