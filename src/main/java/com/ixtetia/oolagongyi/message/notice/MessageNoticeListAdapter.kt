/*
 * Renders message notices through three item delegates, each chosen by the message's categoryId.
 * Comment rows (11) and like rows (12) share the item_comment_list layout, and official notices
 * (2) use item_official_notice. The two formatters, the paddings and the name width are created
 * lazily once per adapter and shared by every delegate. Clickable detail views are registered with
 * addOnClickListener, so taps go to the owning screen's OnItemChildClickListener.
 */
package com.ixtetia.oolagongyi.message.notice

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.Message
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat

class MessageNoticeListAdapter(context: Context?, datas: List<Message>?) : MultiItemTypeAdapter<Message>(context, datas) {

    /**
     * These are the top padding values for official rows: 25dp for the first row and 10dp for
     * every later row.
     */
    private val defaultPadding by lazy { ResourceUtils.getDimen(R.dimen.dp_10) }
    private val topPadding by lazy { ResourceUtils.getDimen(R.dimen.dp_25) }
    /**
     * Both formatters are passed to getMessageTime for every row's date. Creating them lazily
     * avoids building new formatters during binding.
     */
    private val dateTimeFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }
    private val dateFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd") }
    /**
     * This scales a 168-unit width on a 375-unit-wide screen to the device. For example, 1080px
     * gives 1080*168/375 = 483.84, which toInt turns into a 483px maximum width for the name.
     */
    private val coverWidth: Float by lazy {
        ResourceUtils.getScreenWidth() * 168F / 375
    }

    /**
     * Delegates are picked by isForViewType. A message whose categoryId matches none of 11, 12 or
     * 2 has no delegate.
     */
    init {
        addItemViewDelegate(CommentBinder())
        addItemViewDelegate(LikeBinder())
        addItemViewDelegate(OfficialBinder())
    }

    inner class CommentBinder : ItemViewDelegate<Message> {
        override fun convert(holder: ViewHolder?, t: Message?, position: Int) {
            holder?.apply {
                t?.apply {
                    //评论 回复 对象
                    targetRelationInfo?.apply {
                        ImageLoader.loadBitmap(getView(R.id.iv_head) as CircleImageView, userAvatar, R.mipmap.default_head)
                        setText(R.id.tv_comment, commentContent)
                        // Views are recycled, so visibility is set in both branches. Otherwise a
                        // hidden or shown state would leak from another row.
                        if (!TextUtils.isEmpty(becommentContent)) {
                            setVisible(R.id.tv_dynamic_detail, true)
                            setText(R.id.tv_dynamic_detail, becommentContent)
                        } else {
                            setVisible(R.id.tv_dynamic_detail, false)
                        }
                        val tvName = getView(R.id.tv_name) as TextView
                        tvName.text = commentUserName
                        tvName.maxWidth = this@MessageNoticeListAdapter.coverWidth.toInt()
                    }
                    // A first-level comment leaves the right label empty. Otherwise the label
                    // reads "回复了你" when the commented-on user is the signed-in user, and "回复了
                    // <name>" for anyone else.
                    if (TextUtils.equals("community.firstlevel.comment", t.eventCode)) {
                        setText(R.id.tv_name_right, "")
                    } else {
                        if (currentUserId == t.targetRelationInfo?.becommentUserId) {
                            setText(R.id.tv_name_right, "回复了你")
                        } else {
                            setText(R.id.tv_name_right, "回复了  ${t.targetRelationInfo?.becommentUserName}")
                        }
                    }
                }
                setText(R.id.tv_date, t?.getMessageTime(this@MessageNoticeListAdapter.dateTimeFormat, this@MessageNoticeListAdapter.dateFormat))
                // The bottom divider is hidden only on the last row.
                if (position == itemCount - 1) {
                    setVisible(R.id.v_bottom, false)
                } else {
                    setVisible(R.id.v_bottom, true)
                }
                addOnClickListener(R.id.tv_dynamic_detail)
            }
        }

        override fun getItemViewLayoutId(): Int = R.layout.item_comment_list

        override fun isForViewType(t: Message?, position: Int): Boolean = t?.categoryId == 11

        /**
         * The signed-in user's id is read once, on first use, and then reused for every bind.
         */
        private val currentUserId by lazy {
            UserManager.getInstance().userInfo?.id
        }
    }

    private inner class LikeBinder : ItemViewDelegate<Message> {
        override fun convert(holder: ViewHolder?, t: Message?, position: Int) {
            holder?.apply {
                t?.apply {
                    //回复 对象信息
                    targetRelationInfo?.apply {
                        ImageLoader.loadBitmap(getView(R.id.iv_head) as CircleImageView, upUserHeadImgUrl, R.mipmap.default_head)
                        setVisible(R.id.tv_comment, false)
                        // The preview text is activeInformationContent when it is present,
                        // otherwise commentContent. When both are empty the detail view is hidden
                        // and its text is left unset.
                        val dynamicContent = if (TextUtils.isEmpty(activeInformationContent)) {
                            if (TextUtils.isEmpty(commentContent)) {
                                setVisible(R.id.tv_dynamic_detail, false)
                                null
                            } else {
                                setVisible(R.id.tv_dynamic_detail, true)
                                commentContent
                            }
                        } else {
                            setVisible(R.id.tv_dynamic_detail, true)
                            activeInformationContent
                        }
                        if (!TextUtils.isEmpty(dynamicContent)) {
                            setText(R.id.tv_dynamic_detail, dynamicContent)
                        }
                        val tvName = getView(R.id.tv_name) as TextView
                        tvName.text = upUserNickname
                        tvName.maxWidth = this@MessageNoticeListAdapter.coverWidth.toInt()
                        setText(R.id.tv_name_right, "点赞了你")
                    }

                }
                setText(R.id.tv_date, t?.getMessageTime(this@MessageNoticeListAdapter.dateTimeFormat, this@MessageNoticeListAdapter.dateFormat))
                if (position == itemCount - 1) {
                    setVisible(R.id.v_bottom, false)
                } else {
                    setVisible(R.id.v_bottom, true)
                }
                addOnClickListener(R.id.tv_dynamic_detail)
            }
        }

        override fun getItemViewLayoutId(): Int = R.layout.item_comment_list

        override fun isForViewType(t: Message?, position: Int): Boolean = t?.categoryId == 12

    }

    private inner class OfficialBinder : ItemViewDelegate<Message> {
        override fun convert(holder: ViewHolder?, t: Message?, position: Int) {
            holder?.apply {
                // Padding is reset on every bind because recycled rows can move between position 0
                // and later positions.
                if (position == 0) {
                    getConvertView().setPadding(0, this@MessageNoticeListAdapter.topPadding, 0, 0)
                } else {
                    getConvertView().setPadding(0, this@MessageNoticeListAdapter.defaultPadding, 0, 0)
                }
                t?.apply {
                    val canOpen = isCanClickJump
                    setText(R.id.tv_title, title)
                    setText(R.id.tv_date, getMessageTime(this@MessageNoticeListAdapter.dateTimeFormat, this@MessageNoticeListAdapter.dateFormat))
                    // The content is parsed as HTML and reduced to plain text, which drops tags
                    // and styling.
                    setText(R.id.tv_notice_detail, Html.fromHtml(content).toString())
                    setVisible(R.id.tv_open_detail, canOpen)
                    addOnClickListener(R.id.tv_open_detail)
                    // The link label is set only for eventType 2 (progress) and eventType 4 or 5
                    // (order). These match the types the screen's click handler opens.
                    if (canOpen) {
                        if (eventType == 2) {
                            setText(R.id.tv_open_detail, "点击查看进展详情")
                        } else if (eventType == 4 || eventType == 5) {
                            setText(R.id.tv_open_detail, "点击查看订单详情")
                        }
                    }

                }

            }
        }

        override fun getItemViewLayoutId(): Int = R.layout.item_official_notice

        override fun isForViewType(t: Message?, position: Int): Boolean = t?.categoryId == 2
    }
}
