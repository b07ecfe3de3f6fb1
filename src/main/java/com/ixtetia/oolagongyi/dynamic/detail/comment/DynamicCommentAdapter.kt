/*
 * Renders a comment thread as a RecyclerView list in which each row's type comes from the item's
 * itemType field: 0 parent, 1 reply, 2 and 3 "more" rows, 4 a similar-posts title, 5 a similar
 * post, 6 the empty state, and a null item for the list end. One delegate per type binds its row.
 * Parent and reply rows register child-view clicks on the ViewHolder, while the similar-post and
 * empty-state rows call OnCommentActionListener directly. The delegates share the two lazy date
 * formats, selectedPosition and isHideTopicName, and parent and reply rows look ahead at
 * mDatas[position + 1] to draw connecting lines and spacing.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailHeadLayout
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat

/**
 * 文件描述：评论 主适配器
 */
class DynamicCommentAdapter constructor(
  context: Context?,
  list: List<DetailComment?>?,
  private var listener: OnCommentActionListener?
) : MultiItemTypeAdapter<DetailComment?>(context, list) {

  /**
   * Read by SimilarCommentDelegate on every bind and inverted into the head layout's
   * isShowTopicName, so a change only reaches rows bound after it.
   */
  var isHideTopicName = false

  /**
   * Created on first use and shared by every row: passed to getCommentTime for parent rows and
   * handed to DynamicDetailHeadLayout through the listener's getTimeFormat.
   */
  private val dateTimeFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }
  /**
   * Date-only counterpart, returned from the head layout listener's getDateFormat and also passed
   * to getCommentTime.
   */
  private val dateFormat by lazy { SimpleDateFormat("yyyy-MM-dd") }
  /**
   * -1 means no row is highlighted; parent and reply rows compare it with their own position to
   * pick the grey background, so only rows bound after a change show the new state.
   */
  var selectedPosition = -1


  /**
   * Each delegate matches a distinct itemType (or null), so the order of registration does not
   * decide between them; an item with any other itemType matches no delegate.
   */
  init {
    //父评论
    addItemViewDelegate(ParentCommentDelegate())
    //子评论
    addItemViewDelegate(ChildCommentDelegate())
    //更多评论类型
    addItemViewDelegate(MoreCommentDelegate())
    //排重标题
    addItemViewDelegate(SimilarTitleDelegate())
    //排重评论
    addItemViewDelegate(SimilarCommentDelegate())
    //没评论
    addItemViewDelegate(NoDataDelegate())
    //列表结束
    addItemViewDelegate(ListEndDelegate())
  }

  /**
   * Callbacks for the similar-post rows and the empty-state row; parent, reply and "more" rows
   * report clicks only through addOnClickListener on the holder.
   */
  interface OnCommentActionListener {
    /**
     * 话题点击
     */
    fun onTopicClick(topicId: Int?, name: String?)

    /**
     * 评论点击
     */
    fun onCommentClick(dynamicComment: DetailComment, position: Int)

    /**
     * text 点击
     */
    fun onTextClick(dynamicComment: DetailComment, position: Int)

    /**
     * 回复点击
     */
    fun onReplyClick(dynamicComment: DetailComment, position: Int)

    /**
     * 点击评论
     */
    fun onCommentItemClick(item: DetailComment, position: Int)

    /**
     * 点赞
     */
    fun onLikeClick(
        data: DetailComment,
        position: Int,
        textAnim: TextView?,
        ivIcon: ImageView?,
        tvCount: TextView?
    )

    /**
     * 投票点击
     */
    fun onVoteClick(
        item: DetailComment,
        pos: Int,
        voteDetail: VoteDetail,
        optionIndex: Int,
        selected: Boolean,
        cancel: Boolean
    )

    /**
     * 链接点击
     */
    fun onLinkClick(businessId: Int?, name: String?, linkTo: Int?)

    /**
     * 还没写第一条评论,点击"点击写第一条评论"
     */
    fun onWriteCommentClick(view: View)

  }

  /**
   * 父 评论
   */
  private inner class ParentCommentDelegate : com.zad.adapter.base.ItemViewDelegate<DetailComment?> {

    override fun getItemViewLayoutId(): Int {
      return R.layout.item_dynamic_comment_parent
    }

    override fun isForViewType(item: DetailComment?, position: Int): Boolean {
      // Type 0 is a top-level comment.
      return item?.itemType == 0
    }

    /**
     * 适配器绑定
     */
    override fun convert(holder: ViewHolder?, data: DetailComment?, position: Int) {
      // With a null holder nothing is bound; with null data the text and icons keep whatever the
      // recycled view showed, but the click listeners and line visibility are still set.
      holder?.let {
        data?.apply {
          ImageLoader.loadBitmap(
            it.getView(R.id.iv_head) as CircleImageView,
            userAvatar,
            R.mipmap.default_head
          )

          //名字
          it.setText(R.id.tv_name, userName)

          //时间
          it.setText(R.id.tv_date, getCommentTime(dateTimeFormat, dateFormat))

          //内容
          it.setText(R.id.tv_content, content)

          //点赞数
          if (praiseNumber != null)
            // The null check above guards the !! here; a missing count shows "0" instead.
            it.setText(R.id.tv_like, StringUtils.formatCount(praiseNumber!!))
          else
            it.setText(R.id.tv_like, "0")

          //点赞图标
          it.setImageResource(R.id.iv_like, if (praiseStatus) R.mipmap.infor_heart else R.mipmap.icon_like_no)
        }

        //点赞与取消点赞
        it.addOnClickListener(R.id.iv_like)
        it.addOnClickListener(R.id.tv_like)
        it.addOnClickListener(R.id.tv_content)
        //内容长按控制
        it.addOnLongClickListener(R.id.tv_content)
        //head
        it.addOnClickListener(R.id.iv_head)
        //name
        it.addOnClickListener(R.id.tv_name)

        //处理竖向的线,如果是列表最后一个,则隐藏,否则要判断下一个
        if (position != itemCount - 1) {
          //当前评论不是最后一条评论
          val nextPositionComment = mDatas[position + 1]
          // A null next item is the list-end row, so the line is hidden. Example: at position 3 of
          // 6 with position 4 of type 1, the centre line shows and links the parent to its
          // replies; if position 4 is type 0, it is hidden.
          if (nextPositionComment != null) {

            if (nextPositionComment.itemType == 0) {
              //下面一条仍然是评论,隐藏竖线
              it.setVisible(R.id.v_center_line, false)
            } else {
              //下面一条不是评论,所以应该有竖线
              it.setVisible(R.id.v_center_line, true)
            }
          } else {
            //隐藏线
            it.setVisible(R.id.v_center_line, false)
          }

        } else {
          //当前评论最后一条评论
          it.setVisible(R.id.v_center_line, false)
        }

        //背景色
        val textView = it.getView(R.id.tv_content) as TextView
        // The row equal to selectedPosition gets a flat grey fill, and every other row gets the
        // white selector that turns grey only while pressed.
        if (selectedPosition == position) {
          textView.setBackgroundResource(R.color.color_F1F1F1)

        } else {
          textView.setBackgroundResource(R.drawable.selector_bg_ffffff_f1f1f1)
        }

        //顶端
        if (position == 0) {
          // The first row has nothing above it, so its top line is hidden.
          it.setVisible(R.id.v_top_line, false)
        } else {
          it.setVisible(R.id.v_top_line, true)
        }
      }
    }

  }

  /**
   * 子 评论
   */
  internal inner class ChildCommentDelegate : com.zad.adapter.base.ItemViewDelegate<DetailComment?> {


    override fun getItemViewLayoutId(): Int {
      return R.layout.item_dynamic_comment_child
    }

    override fun isForViewType(item: DetailComment?, position: Int): Boolean {
      // Type 1 is a reply shown under its parent.
      return item?.itemType == 1
    }


    private val textColor by lazy {
      ResourceUtils.getColor(R.color.color_666666)
    }

    /**
     * Spacing in pixels placed under the last reply before a new parent or a similar-posts title.
     */
    private val bottomMargin by lazy {
      ResourceUtils.getDimen(R.dimen.dp_12)
    }

    /**
     * 适配器绑定
     */
    override fun convert(holder: ViewHolder?, data: DetailComment?, position: Int) {
      holder?.let {

        // Declared outside apply so the margin and background code below can reach the view after
        // the data block.
        var tvContentReply: TextView? = null
        data?.apply {

          //名字
          it.setText(R.id.tv_name_reply, userName)

          //点赞
          it.setText(R.id.tv_like_reply, (praiseNumber ?: 0).toString())

          //点赞图标
          it.setImageResource(R.id.iv_like_reply, if (praiseStatus) R.mipmap.infor_heart else R.mipmap.icon_like_no)

          //构造span
          val reply = "@$targetUserName："
          // Example: targetUserName "Li" and content "ok" give "回复@Li：ok", and then only the
          // "@Li：" keyword is recoloured.
          val spanContent = ("回复" + reply + this.content)
          tvContentReply = it.getView(R.id.tv_content_reply) as TextView
          //@ 关注人变色
          tvContentReply?.text = spanContent
          TextSpanUtils.colorAllKeywords(
            tvContentReply,
            textColor,
            reply
          )


        }

        //点赞与取消点赞
        it.addOnClickListener(R.id.iv_like_reply)
        it.addOnClickListener(R.id.tv_like_reply)
        it.addOnClickListener(R.id.tv_content_reply)
        //name
        it.addOnClickListener(R.id.tv_name_reply)
        //内容长按控制
        it.addOnLongClickListener(R.id.tv_content_reply)


        // The reply text view's constraint params are edited in place, and the margin takes effect
        // when the row is laid out.
        val layoutParams = tvContentReply?.layoutParams as ConstraintLayout.LayoutParams

        //设置bottom margin，根据下一个的类型判断
        if (position != itemCount - 1) {
          //当前评论不是最后一条评论
          val nextPositionComment = mDatas[position + 1]
          if (nextPositionComment != null) {

            // A following parent (0) or similar title (4) gets the dp_12 gap. A following reply or
            // "more" row gets 0, so a chain of replies and its "more" link sit flush.
            if (nextPositionComment.itemType == 0 ||
              nextPositionComment.itemType == 4
            ) {
              //下面一条是父评论或排重标题
              layoutParams.bottomMargin = bottomMargin
            } else {
              //下面一条其他类型
              layoutParams.bottomMargin = 0
            }
          } else {
            // The next item is the null list-end row, so the gap is kept.
            layoutParams.bottomMargin = bottomMargin
          }
        } else {
          //当前评论最后一条评论
          layoutParams.bottomMargin = bottomMargin
        }


        // Same selection rule as parent rows, applied to the reply text.
        if (selectedPosition == position) {
          tvContentReply?.setBackgroundResource(R.color.color_F1F1F1)
        } else {
          tvContentReply?.setBackgroundResource(R.drawable.selector_bg_ffffff_f1f1f1)
        }


      }

    }

  }

  /**
   * 更多评论
   */
  private inner class MoreCommentDelegate : com.zad.adapter.base.ItemViewDelegate<DetailComment?> {

    override fun getItemViewLayoutId(): Int {
      return R.layout.item_dynamic_comment_more
    }

    override fun isForViewType(item: DetailComment?, position: Int): Boolean {
      // Types 2 and 3 share one layout and differ only in label and icon.
      return (item?.itemType == 2
              || item?.itemType == 3)
    }

    /**
     * 适配器绑定
     */
    override fun convert(holder: ViewHolder?, data: DetailComment?, position: Int) {
      holder?.let {
        data?.let { comment ->
          if (comment.itemType == 2) {
            // Type 2 leads to more top-level comments, and type 3 leads to more replies on one
            // comment.
            it.setText(R.id.tv_more, "查看更多精彩评论")
            it.setImageResource(R.id.iv_more, R.mipmap.icon_more_comment)
          } else {
            it.setText(R.id.tv_more, "查看更多回复")
            it.setImageResource(R.id.iv_more, R.mipmap.icon_more_right)
          }
        }

        // The tap is reported through the holder's child-click mechanism, not through the
        // listener.
        it.addOnClickListener(R.id.tv_more)
      }
    }

  }

  /**
   * 排重标题item
   */
  private inner class SimilarTitleDelegate : com.zad.adapter.base.ItemViewDelegate<DetailComment?> {

    override fun getItemViewLayoutId(): Int {
      return R.layout.item_dynamic_comment_similar_title
    }

    override fun isForViewType(item: DetailComment?, position: Int): Boolean {
      return item?.itemType == 4
    }

    /**
     * The title row is static, with nothing to bind.
     */
    override fun convert(holder: ViewHolder?, data: DetailComment?, position: Int) {

    }
  }

  /**
   * 排重详情
   */
  private inner class SimilarCommentDelegate : com.zad.adapter.base.ItemViewDelegate<DetailComment?> {

    override fun getItemViewLayoutId(): Int {
      return R.layout.item_dynamic_comment_similar
    }

    override fun isForViewType(item: DetailComment?, position: Int): Boolean {
      // Type 5 is a similar post embedded in the comment list.
      return item?.itemType == 5
    }

    /**
     * 适配器绑定
     */
    override fun convert(holder: ViewHolder?, data: DetailComment?, position: Int) {
      holder?.let {
        val layout = it.getView(R.id.ly_similar) as DynamicDetailHeadLayout?
        layout?.isShowTopicName = !isHideTopicName
        // Items of type 5 must be DynamicDetail instances, otherwise the cast throws. The head
        // layout gets an anonymous listener that forwards each action to the adapter listener with
        // this row's data and position.
        layout?.bindDetail(
          data as DynamicDetail,
          object : DynamicDetailHeadLayout.DetailActionListener {
            override fun onTopicClicked(topicId: Int?, topicName: String?) {
              listener?.onTopicClick(topicId, topicName)
              // Topic clicks log the post's list position and topic id, while the other tracked
              // actions log the post id.
              EventTracker.trackEventFull(
                mContext,
                "page_push_detail",
                "click",
                "push_topic_alike",
                data.dynamicPosition.toString(),
                data.topicId.toString()
              )
            }

            // Hands the head layout the adapter's shared date-only format.
            override fun getDateFormat(): SimpleDateFormat {
              return dateFormat
            }

            override fun onRightClicked() {
              // The right-hand action on the head layout maps to onReplyClick.
              listener?.onReplyClick(data, position)
            }

            override fun onContentClicked() {
              listener?.onTextClick(data, position)

              EventTracker.trackEventFull(
                mContext,
                "page_push_detail",
                "click",
                "push_text_alike",
                data.dynamicPosition.toString(),
                data.id.toString()
              )
            }

            override fun onUserClicked() {
              // Tapping the user area maps to onCommentItemClick.
              listener?.onCommentItemClick(data, position)
            }

            override fun onMsgClicked() {
              // The message icon maps to onCommentClick.
              listener?.onCommentClick(data, position)

              EventTracker.trackEventFull(
                mContext,
                "page_push_detail",
                "click",
                "push_comment_alike",
                data.dynamicPosition.toString(),
                data.id.toString()
              )
            }

            override fun onOfficialClicked(businessId: Int?, name: String?, linkTo: Int?) {
              listener?.onLinkClick(businessId, name, linkTo)

              EventTracker.trackEventFull(
                mContext,
                "page_push_detail",
                "click",
                "push_link_alike",
                data.dynamicPosition.toString(),
                data.id.toString()
              )
            }

            override fun onLikeClicked(tvAddOne: TextView, ivLike: ImageView, tvLike: TextView) {
              // Uses a different tracking call and page name from the other actions; the label
              // carries the adapter position, for example position 7 gives "push_like_7".
              listener?.onLikeClick(data, position, tvAddOne, ivLike, tvLike)
              //传的动态id
              EventTracker.trackEventWithParams(
                mContext,
                "page_article_detail",
                "click",
                "push_like_" + position,
                data.id.toString()
              )
            }

            override fun onVoteChanged(
              voteDetail: VoteDetail,
              optionIndex: Int,
              voteCount: Int,
              selected: Boolean,
              cancel: Boolean
            ) {
              // The layout's voteCount is not forwarded; the listener receives only the option
              // index and the selection flags.
              listener?.onVoteClick(
                data,
                position,
                voteDetail,
                optionIndex,
                selected,
                cancel
              )
            }

            // Hands the head layout the shared date-time format.
            override fun getTimeFormat(): SimpleDateFormat {
              return dateTimeFormat
            }
          },
          readOnly = false //内容是否全展示
        )
      }

    }

  }

  /**
   * 列表为空,点击写第一条评论
   */
  internal inner class NoDataDelegate : com.zad.adapter.base.ItemViewDelegate<DetailComment?> {

    private val highlightColor by lazy {
      ResourceUtils.getColor(R.color.color_FFC21A)
    }

    override fun getItemViewLayoutId(): Int {
      return R.layout.item_dynamic_comment_no_data
    }

    override fun isForViewType(item: DetailComment?, position: Int): Boolean {
      // Type 6 is the empty-state row shown when there are no comments.
      return item?.itemType == 6
    }

    /**
     * 适配器绑定
     */
    override fun convert(holder: ViewHolder?, data: DetailComment?, position: Int) {
      holder?.let {
        val tvContent = it.getView(R.id.tv_content) as TextView
        // Keeps the text from the layout and turns the keyword "点击写第一条评论" into a highlighted
        // clickable span; the callback passes the whole TextView rather than the clicked view.
        tvContent?.let {
          //设置为单点
          TextSpanUtils.clickSingleKeyword(
            tvContent,
            tvContent.text.toString(),//内容
            "点击写第一条评论",//变色的文字
            highlightColor,
            false,
            object : TextSpanUtils.OnViewClickListener {
              override fun onViewClick(view: View?) {
                listener?.onWriteCommentClick(tvContent)
              }
            }
          )
        }


      }
    }
  }

  /**
   * 列表已加载完
   */
  internal class ListEndDelegate : com.zad.adapter.base.ItemViewDelegate<DetailComment?> {

    /**
     * Paddings in pixels, applied to the row's root on every bind.
     */
    private val topPadding by kotlin.lazy { ResourceUtils.getDimen(R.dimen.dp_23) }
    private val bottomPadding by kotlin.lazy { ResourceUtils.getDimen(R.dimen.dp_22) }

    override fun getItemViewLayoutId(): Int {
      return R.layout.layout_list_end_tip
    }

    override fun isForViewType(item: DetailComment?, position: Int): Boolean {
      // The list-end row is represented by a null item rather than by an itemType.
      return item == null
    }

    override fun convert(holder: ViewHolder, t: DetailComment?, position: Int) {
      // Padding is set on the root on each bind, so the layout's own padding is overridden.
      holder.getConvertView().setPadding(0, topPadding, 0, bottomPadding)
      //"- 没有更多评论了 -" 文字
      holder.setText(R.id.tv_bottom_line, "- 没有更多评论了 -")
      val tvBottomLine = holder.getView(R.id.tv_bottom_line) as TextView
      // getDimen's result is used as a pixel size, so the sp dimension is applied with
      // COMPLEX_UNIT_PX and not scaled a second time.
      tvBottomLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_11).toFloat());
    }

  }
}
