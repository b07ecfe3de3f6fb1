/*
 * Shows a list of DetailComment items, drawing each one as either a feed card or an empty-state
 * row, and picks between them with two view delegates registered in init. Each card is bound by
 * PersonHomeDynamicLayout. Its click and vote callbacks are passed on to the
 * DynamicActionListener, together with the item and its adapter position. The two date formats are
 * created lazily, once per adapter, and are shared by every card it binds.
 */
package com.ixtetia.oolagongyi.person

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.person.view.PersonHomeDynamicLayout
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import java.text.SimpleDateFormat

class PersonHomeDynamicAdapter(context: Context?, list: List<DetailComment>?, private var listener: DynamicActionListener?) :
    MultiItemTypeAdapter<DetailComment>(context, list) {

    /**
     * The two delegates' isForViewType checks are complementary, so every item, null included,
     * matches exactly one of them.
     */
    init {
        addItemViewDelegate(DynamicItemDelegate())
        addItemViewDelegate(EmptyItemDelegate())
    }

    private val dateTimeFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }
    private val dateFormat by lazy { SimpleDateFormat("yyyy.MM.dd") }

    private inner class DynamicItemDelegate : com.zad.adapter.base.ItemViewDelegate<DetailComment> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_person_home_dynamic
        }

        // item type 6 marks the empty-state placeholder
        override fun isForViewType(item: DetailComment?, position: Int): Boolean {
            // A null item falls to this delegate; for example, itemType 3 gets a card and itemType
            // 6 gets the empty row.
            return item == null || item.itemType != 6
        }

        /**
         * The layout listener is rebuilt on each bind and captures this row's item t and position,
         * so events report the row as it was last bound.
         */
        override fun convert(holder: ViewHolder?, t: DetailComment?, position: Int) {
            val dynamic = holder?.getView<PersonHomeDynamicLayout>(R.id.ly_dynamic)
            dynamic?.bindComment(t, object : PersonHomeDynamicLayout.DynamicLayoutListener {
                override fun onTopicClick(id: Int?, name: String?) {
                    listener?.onUserClicked(id, name)
                }

                override fun onOfficialClick(id: Int?, name: String?, type: Int?) {
                    listener?.onSubItemClicked(id, name, type)
                }

                override fun onVoteChanged(voteDetail: VoteDetail, index: Int, size: Int, selected: Boolean, changed: Boolean) {
                    // The size argument from the layout is dropped; the listener gets the item,
                    // position, vote detail, option index and both flags.
                    listener?.onVoteClicked(t, position, voteDetail, index, selected, changed)
                }

                override fun getTimeFormat(): SimpleDateFormat {
                    return dateFormat
                }

                override fun getDateFormat(): SimpleDateFormat {
                    return dateTimeFormat
                }

                override fun onTextClick() {
                    listener?.onShareClicked(t, position)
                }

                override fun onLikeClick(tvAddOne: TextView, ivLike: ImageView, tvLike: TextView) {
                    listener?.onLikeClicked(t, position, tvAddOne, ivLike, tvLike)
                }

                override fun onMsgClick() {
                    listener?.onCommentClicked(t, position)
                }
            })
        }
    }

    private inner class EmptyItemDelegate : com.zad.adapter.base.ItemViewDelegate<DetailComment> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_person_home_dynamic_no_data
        }

        override fun isForViewType(item: DetailComment?, position: Int): Boolean {
            return item != null && item.itemType == 6
        }

        override fun convert(holder: ViewHolder?, t: DetailComment?, position: Int) {
            // The placeholder uses the item's userName field as its tip text.
            holder?.setText(R.id.tv_tip, t?.userName)
        }
    }

    /**
     * Item parameters are nullable because the bound row's item may itself be null.
     */
    interface DynamicActionListener {
        fun onUserClicked(id: Int?, name: String?)
        fun onSubItemClicked(id: Int?, name: String?, type: Int?)
        fun onVoteClicked(item: DetailComment?, position: Int, voteDetail: VoteDetail, index: Int, selected: Boolean, changed: Boolean)
        fun onLikeClicked(item: DetailComment?, position: Int, tvAddOne: TextView?, ivLike: ImageView?, tvLike: TextView?)
        fun onShareClicked(item: DetailComment?, position: Int)
        fun onCommentClicked(item: DetailComment?, position: Int)
    }

}
