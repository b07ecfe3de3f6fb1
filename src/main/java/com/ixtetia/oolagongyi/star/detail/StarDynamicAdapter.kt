/*
 * Renders a star's feed of dynamics as a multi-type list. Each DetailComment is routed by its
 * itemType to one of four delegates registered in init: a topic header for 1, an end-of-list tip
 * for 2, a dynamic entry for 5 and an empty-state row for 6. User actions inside rows are
 * forwarded to the optional TopicClickListener passed to the constructor. Most callbacks send the
 * item and its adapter position, and a null listener turns the clicks into no-ops.
 */
package com.ixtetia.oolagongyi.star.detail

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.dynamic.detail.comment.DynamicCommentAdapter
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailHeadLayout
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import java.text.SimpleDateFormat

/**
 * 爱豆动态
 */
class StarDynamicAdapter(context: Context?, list: List<DetailComment>?,
                         private var listener: TopicClickListener?)
    : MultiItemTypeAdapter<DetailComment>(context, list) {

    /**
     * When true, entry rows are bound with isShowTopicName false; the flag is read at bind time,
     * so it affects only rows bound after it changes.
     */
    var hideTopicName = false

    /**
     * Each delegate accepts a distinct itemType value, so an item matches at most one of them.
     */
    init {
        addItemViewDelegate(TopicTitleDelegate())
        addItemViewDelegate(SimilarCommentDelegate())
        addItemViewDelegate(EndTipDelegate())
        addItemViewDelegate(NoDataDelegate())
    }

    private inner class TopicTitleDelegate : ItemViewDelegate<DetailComment> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_star_topic_title
        }

        override fun isForViewType(item: DetailComment?, position: Int): Boolean {
            return item?.itemType == 1
        }

        override fun convert(holder: ViewHolder?, item: DetailComment?, position: Int) {
            // The row click listener is reset on every bind, replacing the previous one, and
            // passes the clicked row view to onTitleTopicDetailClick.
            holder?.convertView?.setOnClickListener {
                listener?.apply { onTitleTopicDetailClick(it) }
            }

            item?.run {
                holder?.setText(R.id.tv_title, topicName.toString())
                holder?.setText(R.id.tv_articles, "${totalNum}篇内容")
            }
        }
    }

    internal inner class SimilarCommentDelegate : ItemViewDelegate<DetailComment> {
        /**
         * Both formatters are built lazily once per delegate instance and then shared by every row
         * it binds, instead of being created per bind.
         */
        private val dateFormatter: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }
        private val dayFormatter: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd") }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_dynamic_comment_similar
        }

        override fun isForViewType(item: DetailComment?, position: Int): Boolean {
            return item?.itemType == 5
        }

        override fun convert(holder: ViewHolder?, item: DetailComment?, position: Int) {
            val layout = holder?.getView<DynamicDetailHeadLayout>(R.id.ly_similar)
            layout?.apply {
                isShowTopicName = !hideTopicName
                // Items whose itemType is 5 must be DynamicDetail instances; any other
                // DetailComment with that type throws ClassCastException at this cast.
                bindDetail(item as DynamicDetail,
                        object : DynamicDetailHeadLayout.DetailActionListener {

                            // Each callback in this object forwards to the listener using the item
                            // and position captured when this row was bound.
                            override fun onTopicClicked(topicId: Int?, topicName: String?) {
                                listener?.apply { onTopicClick(topicId, topicName) }
                            }

                            override fun getTimeFormat(): SimpleDateFormat {
                                return dateFormatter
                            }

                            override fun getDateFormat(): SimpleDateFormat {
                                return dayFormatter
                            }

                            override fun onMsgClicked() {
                                listener?.apply {
                                    onCommentClick(item, position)
                                }
                            }

                            override fun onRightClicked() {
                                listener?.apply {
                                    onReplyClick(item, position)
                                }
                            }

                            override fun onContentClicked() {
                                listener?.apply {
                                    onTextClick(item, position)
                                }
                            }

                            override fun onUserClicked() {
                                listener?.apply { onCommentItemClick(item, position) }
                            }

                            override fun onLikeClicked(tvAddOne: TextView,
                                                       ivLike: ImageView,
                                                       tvLike: TextView) {
                                listener?.apply {
                                    onLikeClick(item, position, tvAddOne, ivLike, tvLike)
                                }
                            }

                            // voteCount is not forwarded; the listener gets the vote detail,
                            // option index, checked state and fromUser flag.
                            override fun onVoteChanged(voteDetail: VoteDetail, index: Int, voteCount: Int, checked: Boolean, fromUser: Boolean) {
                                listener?.apply {
                                    onVoteClick(item, position, voteDetail, index, checked, fromUser)
                                }
                            }

                            // Link clicks carry only goodId, title and replyType, not the row item
                            // or position.
                            override fun onOfficialClicked(goodId: Int?, title: String?, replyType: Int?) {
                                listener?.apply { onLinkClick(goodId, title, replyType) }
                            }
                        }, false)
            }
        }
    }

    private inner class EndTipDelegate : ItemViewDelegate<DetailComment> {
        override fun convert(holder: ViewHolder?, comment: DetailComment?, position: Int) {
            holder?.run {
                val textView = getView<TextView>(R.id.tv_end_tip)
                // Text, colour and the dp_30 vertical padding are reapplied on every bind.
                textView.text = "没有更多关于爱豆的动态了～"
                textView.setTextColor(ResourceUtils.getColor(R.color.color_CCCCCC))
                val d = ResourceUtils.getDimen(R.dimen.dp_30)
                textView.setPadding(0, d, 0, d)
            }
        }

        override fun isForViewType(comment: DetailComment?, position: Int): Boolean {
            return comment?.itemType == 2
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_list_end_tip
        }
    }

    internal inner class NoDataDelegate : ItemViewDelegate<DetailComment> {
        private val paddingSizeSupplier by lazy { ResourceUtils.getDimen(R.dimen.dp_60) }
        private val iconSizeSupplier by lazy { ResourceUtils.getDimen(R.dimen.dp_120) }

        override fun convert(holder: ViewHolder?, comment: DetailComment?, position: Int) {

            holder?.run {
                // The empty-state message comes from the item's userName field, so an empty-state
                // item has to carry its tip text there.
                setText(R.id.tv_tip, comment?.userName)
                // The padding and icon size are resolved on the first bind through lazy and reused
                // afterwards.
                convertView?.setPadding(0, paddingSizeSupplier, 0, paddingSizeSupplier)
                val ivLogo = getView<ImageView>(R.id.iv_icon)
                // Width and height are written onto the icon view's existing layout params object.
                ivLogo.layoutParams.width = iconSizeSupplier
                ivLogo.layoutParams.height = iconSizeSupplier
                ivLogo.setImageResource(R.mipmap.mine_empty)
            }
        }

        override fun isForViewType(comment: DetailComment?, position: Int): Boolean {
            return comment?.itemType == 6
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_person_home_dynamic_no_data
        }
    }

    /**
     * Adds header click handling to the comment action callbacks, so one listener object serves
     * both the header delegate and the entry delegate.
     */
    interface TopicClickListener : DynamicCommentAdapter.OnCommentActionListener {
        fun onTitleTopicDetailClick(view: View?)
    }
}
