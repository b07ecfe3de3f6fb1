/*
 * Shows the header of a dynamic detail: author avatar and name, highlighted text with an optional
 * topic tag, date, an official link, like and comment counts, an image grid and an optional vote
 * block. The view inflates its children and binds them in its constructor, and wires click
 * handling and the image adapter in onFinishInflate. After that, bindDetail fills everything from
 * a DynamicDetail and stores a DetailActionListener, and every tap, vote change and date format
 * goes through that listener. The topicClicked flag is shared between the topic span handlers and
 * the text's own click handler, so one tap on the tag does not also count as a content click.
 */
package com.ixtetia.oolagongyi.dynamic.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.PicBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.images.ImagesShowActivity
import com.ixtetia.oolagongyi.links.HighlightTextHelper
import com.ixtetia.oolagongyi.newInformation.a.VoteCallback
import com.ixtetia.oolagongyi.newInformation.view.mutivote.MultiVoteOuter
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.MultiItemTypeAdapter

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat

/**
 * - 动态详情头部
 */
class DynamicDetailHeadLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), View.OnClickListener, VoteCallback {

    /**
     * Set by a topic span click and cleared by the next click on mTvDetail, so that click is
     * swallowed instead of reaching onContentClicked.
     */
    private var topicClicked = false

    @BindView(R.id.vote_title)
    lateinit var mTvVoteTitle: TextView
    @BindView(R.id.vote_item_outer)
    lateinit var mVoteItemOuter: MultiVoteOuter
    @BindView(R.id.ly_vote_outer)
    lateinit var mLyVoteOuter: LinearLayout
    @BindView(R.id.iv_head)
    lateinit var mIvHead: CircleImageView
    @BindView(R.id.tv_link)
    lateinit var mTvLink: TextView
    @BindView(R.id.tv_detail)
    lateinit var mTvDetail: TextView
    @BindView(R.id.rv_image)
    lateinit var mRvImages: RecyclerView
    @BindView(R.id.tv_date)
    lateinit var mTvDate: TextView
    @BindView(R.id.tv_like)
    lateinit var mTvLike: TextView
    @BindView(R.id.iv_like)
    lateinit var mIvLike: ImageView
    @BindView(R.id.tv_add_one)
    lateinit var mTvAddOne: TextView
    @BindView(R.id.tv_name)
    lateinit var mTvName: TextView
    @BindView(R.id.iv_star)
    lateinit var mIvStar: ImageView
    @BindView(R.id.iv_right)
    lateinit var mIvRight: ImageView
    @BindView(R.id.tv_msg)
    lateinit var mTvMsg: TextView
    @BindView(R.id.iv_msg)
    lateinit var mIvMsg: ImageView

    /**
     * Owned by this view and passed by reference to imageAdapter, so clearing and refilling it in
     * bindDetail changes what the adapter shows.
     */
    private val imageList: ArrayList<PicBean> by lazy { ArrayList<PicBean>() }
    private val imageAdapter: DynamicImageAdapter by lazy { DynamicImageAdapter(context, imageList) }
    /**
     * Available width for the ellipsized text: screen width minus twice dp_20. For example, if the
     * screen is 1080 px and dp_20 is 60 px, the width is 960 px.
     */
    private val textViewWidth: Int by lazy {
        ScreenUtils.getScreenWidth() - ResourceUtils.getDimen(R.dimen.dp_20) * 2
    }
    private val colorFF8282 by lazy {ResourceUtils.getColor(R.color.color_FF8282)}
    private val colorFFFFFF by lazy { ResourceUtils.getColor(R.color.color_white)}
    private val colorFFBB00 by lazy { ResourceUtils.getColor(R.color.color_FFBB00)}

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_dynamic_detail_head, this)
        ButterKnife.bind(this)
    }

    /**
     * Taps on the like, more, comment and user views are forwarded to the listener that the latest
     * bindDetail stored. The tv_link view has no branch here; bindDetail gives it its own handler.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_like, R.id.tv_like ->
                listener?.onLikeClicked(mTvAddOne, mIvLike, mTvLike)

            R.id.iv_right ->
                listener?.onRightClicked()

            R.id.iv_msg, R.id.tv_msg ->
                listener?.onMsgClicked()

            R.id.tv_name, R.id.iv_head ->
                listener?.onUserClicked()

        }
    }

    /**
     * Android calls this only when this view is itself inflated from XML, so an instance built in
     * code gets none of these listeners or the adapter.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mTvLink.setOnClickListener(this)
        mTvMsg.setOnClickListener(this)
        mIvMsg.setOnClickListener(this)

        mTvLike.setOnClickListener(this)
        mIvLike.setOnClickListener(this)
        mIvRight.setOnClickListener(this)
        mIvHead.setOnClickListener(this)
        mTvName.setOnClickListener(this)

        // Caps text widths as fractions of the screen. On a 1080 px screen this gives 471 px for
        // the link and 575 px for the name.
        mTvLink.maxWidth = (ScreenUtils.getScreenWidth() * 0.437f).toInt()
        mTvName.maxWidth = (ScreenUtils.getScreenWidth() * 0.533f).toInt()

        mRvImages.adapter = imageAdapter
        // Turned off so the grid does not take part in an enclosing scroll.
        mRvImages.isNestedScrollingEnabled = false
    }

    /**
     * Read only inside bindDetail, so a change takes effect only at the next bind.
     */
    var isShowTopicName = true

    /**
     * 绑定数据
     * readOnly：是否只读，如果只读，则下边的操作按钮信息隐藏
     */
    fun bindDetail(detail: DynamicDetail?, listener: DetailActionListener?, readOnly: Boolean = true, flagTwo: Boolean = false) {
        // Stored before the null check, so a null detail still replaces the previous listener.
        this.listener = listener

        // Each bind adds at most one decoration. Removing the old one first, even for a null
        // detail, stops the spacing from piling up over repeated binds.
        if (mRvImages.itemDecorationCount > 0) {
            mRvImages.removeItemDecorationAt(0)
        }
        detail ?: return
        //设置内容
        val colors = ArrayList<Int?>()
        // colors, colorsSecond and sizes each hold two entries, one for each slot in keywords.
        colors.add(colorFF8282)
        colors.add(null)

        val colorsSecond = ArrayList<Int>()
        colorsSecond.add(colorFFFFFF)
        colorsSecond.add(colorFFBB00)

        val sizes = ArrayList<Int>()
        sizes.add(ResourceUtils.getDimen(R.dimen.sp_11))
        sizes.add(ResourceUtils.getDimen(R.dimen.sp_14))

        val keywords = ArrayList<String?>()


        // The first keyword slot is always null. The second slot holds the "#topic#" tag, or an
        // empty string when there is no topic name or tags are hidden.
        keywords.add(null)
        if (!TextUtils.isEmpty(detail.topicName) && isShowTopicName) {
            keywords.add("#" + detail.topicName + "#")
        } else {
            keywords.add("")
        }


        // keywords[0] is always null, so the text is the tag followed by the content.
        val text = keywords[0] ?: (keywords[1] + detail.content)

        // When readOnly is true, the whole text is styled and TopicTagClickListener handles the
        // tag. Otherwise the text is ellipsized to textViewWidth, and an inline handler reports
        // the topic through the listener passed to this call.
        if (readOnly) {
            HighlightTextHelper().setColorSpans(mTvDetail, text, colors, colorsSecond, sizes, keywords,
                    TopicTagClickListener(detail.topicId, detail.topicName))
        } else {
            HighlightTextHelper().setEllipsizedHighlight(mTvDetail, this.textViewWidth, text, 80, colors, colorsSecond, sizes, keywords, object : TextSpanUtils.OnViewClickListener {
                override fun onViewClick(view: View?) {
                    topicClicked = true
                    listener?.onTopicClicked(detail.topicId, detail.topicName)
                }
            })
        }

        // This handler is replaced on every bind. It checks topicClicked so that a tap already
        // handled by a topic span is not reported again.
        mTvDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!topicClicked) {
                    listener?.onContentClicked()
                } else {
                    topicClicked = false
                }
            }

        })
        //加载头像
        ImageLoader.loadBitmap(
                mIvHead,
                detail.userAvatar,
                R.mipmap.default_head)
        //设置名字
        mTvName.text = detail.userName

        // Badge holders get the star icon and a gold name. Everyone else gets a dark name and no
        // star.
        if (detail.isShowBadge) {
            mIvStar.visibility = View.VISIBLE
            mTvName.setTextColor(ResourceUtils.getColor(R.color.color_FFBB00))
        } else {
            mIvStar.visibility = View.GONE
            mTvName.setTextColor(ResourceUtils.getColor(R.color.color_080808))
        }

        //更新时间
        mTvDate.text = listener?.let { detail.getDynamicTime(it.getTimeFormat(), it.getDateFormat()) }

        // A null official.type also counts as not 0 here, so the link is shown.
        if (detail.official != null && detail.official?.type != 0) {
            // The null-checked local is captured by the click handler, so the click reports this
            // bind's type, url and objectId.
            val official = detail.official
            if (official != null) {
                mTvLink.text = detail.official?.linkName
                mTvLink.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        listener?.onOfficialClicked(official.type, official.url, official.objectId)
                    }
                })
            }
            mTvLink.visibility = View.VISIBLE
            // readOnly hides the comment and like controls whether or not an official link exists.
            if (readOnly) {
                mTvMsg.visibility = View.GONE
                mIvMsg.visibility = View.GONE
                mTvLike.visibility = View.GONE
                mIvLike.visibility = View.GONE
            } else {
                mTvMsg.visibility = View.VISIBLE
                mIvMsg.visibility = View.VISIBLE
                mTvLike.visibility = View.VISIBLE
                mIvLike.visibility = View.VISIBLE
            }

        } else {
            if (readOnly) {
                mTvLink.visibility = View.GONE
                mTvMsg.visibility = View.GONE
                mIvMsg.visibility = View.GONE
                mTvLike.visibility = View.GONE
                mIvLike.visibility = View.GONE
            } else {
                // INVISIBLE rather than GONE keeps the empty link's space in the layout, while
                // readOnly removes it with GONE.
                mTvLink.visibility = View.INVISIBLE
                mTvMsg.visibility = View.VISIBLE
                mIvMsg.visibility = View.VISIBLE
                mTvLike.visibility = View.VISIBLE
                mIvLike.visibility = View.VISIBLE
            }
        }
        mTvMsg.text = detail.totalCommentNum
        mTvLike.text = detail.totalLikeNum

        detail.setLastIsUnLike()
        if (detail.praiseStatus) {//已点赞
            mIvLike.setImageResource(R.mipmap.infor_heart)
        } else {
            mIvLike.setImageResource(R.mipmap.icon_like_no)
        }

        // The +1 view starts hidden on every bind. Only onLikeClicked gets it, together with the
        // like icon and count.
        mTvAddOne.visibility = View.GONE

        // The shared list is refilled before the adapter is notified, so stale images from a
        // previous bind never stay.
        imageList.clear()
        if (detail.pics != null) {
            imageList.addAll(detail.pics!!)
        }

        if (imageList.size > 0) {
            mRvImages.visibility = View.VISIBLE
            // One image gets a single full-width column. Two or four images get 2 columns at
            // 221/375 of the screen, for example 636 px on a 1080 px screen. Three or five or more
            // get 3 full-width columns.
            when (imageList.size) {
                1 -> {
                    mRvImages.layoutManager = GridLayoutManager(context, 1)
                    mRvImages.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                2, 4 -> {
                    mRvImages.addItemDecoration(GridSpacingItemDecoration(2, ResourceUtils.getDimen(R.dimen.dp_7), false))
                    mRvImages.layoutManager = GridLayoutManager(context, 2)
                    mRvImages.layoutParams.width = (ScreenUtils.getScreenWidth() * 221f / 375f).toInt()
                }
                else -> {
                    mRvImages.addItemDecoration(GridSpacingItemDecoration(3, ResourceUtils.getDimen(R.dimen.dp_7), false))
                    mRvImages.layoutManager = GridLayoutManager(context, 3)
                    mRvImages.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }

            // Item sizes are recomputed after the column count and width are set, and only then is
            // the adapter refreshed.
            imageAdapter.updateItemSize().notifyDataSetChanged()
            imageAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, i: Int) {
                    val param = ArrayList<String>()
                    // A null url becomes an empty string, so the list stays the same length as
                    // imageList and index i still points at the tapped image.
                    for (item in imageList) {
                        param.add(item.url ?: "")
                    }
                    ImagesShowActivity.start(context, param, i)

                    // Read-only pages log the detail id twice. Other pages log the list position
                    // and then the id.
                    if (readOnly) {
                        EventTracker.trackEventFull(context, "page_push_detail", "click", "push_img", detail.id.toString(), detail.id.toString())
                    } else {
                        EventTracker.trackEventFull(context, "page_push_detail", "click", "push_img_alike", detail.dynamicPosition.toString(), detail.id.toString())
                    }
                }
            })
        } else {
            mRvImages.visibility = View.GONE
        }

        if (detail.voteDetail != null) {
            mLyVoteOuter.visibility = View.VISIBLE
            val voteDetail = detail.voteDetail
            val title = voteDetail?.voteOutputVo?.vote?.title
            mTvVoteTitle.text = title

            // Votes are bound only on KITKAT and newer. On older versions the block shows just the
            // title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mVoteItemOuter.bindDetail(detail.voteDetail!!)
                // With this view as the callback, vote changes come back through onVoteUpdated.
                mVoteItemOuter.listener = this
            }

        } else {
            mLyVoteOuter.visibility = View.GONE
        }
    }

    /**
     * Refreshes the counts of an already bound vote block, for example after a vote request
     * returns. It uses the same KITKAT check as bindDetail.
     */
    fun bindVote(voteDetail: VoteDetail?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mVoteItemOuter.updateVotes(voteDetail)
        }
    }

    /**
     * Passes the vote callback arguments unchanged and in the same order to onVoteChanged.
     */
    override fun onVoteUpdated(voteDetail: VoteDetail, position: Int, count: Int, selected: Boolean, changed: Boolean) {
        listener?.onVoteChanged(voteDetail, position, count, selected, changed)
    }

    /**
     * Inner class, so it reads the listener field at click time rather than keeping its own copy.
     */
    private inner class TopicTagClickListener(var topicId: Int?, var topicName: String?) : TextSpanUtils.OnViewClickListener {
        override fun onViewClick(view: View?) {
            topicClicked = true
            listener?.onTopicClicked(this.topicId, this.topicName)
        }
    }

    /**
     * Null until the first bindDetail, and while it is null every forwarded event is dropped.
     */
    private var listener: DetailActionListener? = null

    /**
     * Everything the header reports or needs from its host goes through this interface, including
     * the date formats.
     */
    interface DetailActionListener {

        fun onTopicClicked(topicId: Int?, topicName: String?)//标签点击
        fun onOfficialClicked(type: Int?, url: String?, objectId: Int?)//官方链接
        /**
         * Receives the +1 view, the like icon and the count text, so the host can animate the like
         * and update the count itself.
         */
        fun onLikeClicked(tvAddOne: TextView, ivLike: ImageView, numLike: TextView)//点赞

        fun onVoteChanged(vt: VoteDetail, itemId: Int, ids: Int, isAddOne: Boolean, isOneMore: Boolean)//vote发生变化了
        /**
         * Called on every bind that has a listener; the result is passed to
         * DynamicDetail.getDynamicTime together with getDateFormat.
         */
        fun getTimeFormat(): SimpleDateFormat
        fun getDateFormat(): SimpleDateFormat

        fun onRightClicked()
        fun onContentClicked()//内容被点击
        fun onUserClicked()//用户被点击
        fun onMsgClicked()//消息被点击
    }

}
