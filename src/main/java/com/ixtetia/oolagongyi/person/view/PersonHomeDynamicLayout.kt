/*
 * A card view that inflates a dynamic-post layout, binds its children with ButterKnife and fills
 * them from a DetailComment in bindComment. Message, like, topic, official-link and body-text taps
 * are forwarded to the DynamicLayoutListener stored by the latest bindComment call. Image taps
 * open ImagesShowActivity directly. Vote changes arrive through the VoteCallback implementation
 * and are relayed to the same listener. Until bindComment runs, the listener is null and those
 * taps do nothing.
 */
package com.ixtetia.oolagongyi.person.view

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
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.PicBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicImageAdapter
import com.ixtetia.oolagongyi.images.ImagesShowActivity
import com.ixtetia.oolagongyi.links.HighlightTextHelper
import com.ixtetia.oolagongyi.newInformation.a.VoteCallback
import com.ixtetia.oolagongyi.newInformation.view.mutivote.MultiVoteOuter
import com.zad.adapter.base.MultiItemTypeAdapter
import java.text.SimpleDateFormat

/**
 * 动态
 */
class PersonHomeDynamicLayout(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context!!, attrs), View.OnClickListener, VoteCallback {

    @BindView(R.id.tv_link)
    lateinit var mTvLink: TextView
    @BindView(R.id.tv_detail)
    lateinit var mTvDetail: TextView
    @BindView(R.id.tv_date)
    lateinit var mTvDate: TextView
    @BindView(R.id.tv_msg)
    lateinit var mTvMsg: TextView
    @BindView(R.id.tv_like)
    lateinit var mTvLike: TextView
    @BindView(R.id.iv_like)
    lateinit var mIvLike: ImageView
    /**
     * Reset to GONE on every bind. It is handed to the listener on a like tap, together with the
     * heart icon and the count text.
     */
    @BindView(R.id.tv_add_one)
    lateinit var mTvAddOne: TextView
    @BindView(R.id.iv_msg)
    lateinit var mIvMsg: ImageView
    @BindView(R.id.rv_image)
    lateinit var mRvImages: RecyclerView
    @BindView(R.id.vote_title)
    lateinit var mTvVoteTitle: TextView
    @BindView(R.id.vote_item_outer)
    lateinit var mVoteItemOuter: MultiVoteOuter
    @BindView(R.id.ly_vote_outer)
    lateinit var mLyVoteOuter: LinearLayout

    /**
     * Backing list shared with dynamicImageAdapter. bindComment clears and refills this same
     * instance, so the adapter never needs a new list.
     */
    private val imageList = arrayListOf<PicBean>()

    private val dynamicImageAdapter by lazy { DynamicImageAdapter(context, imageList) }
    /**
     * Screen width minus twice dp_20; e.g. a 1080 px screen with dp_20 at 60 px gives 1080 − 120 =
     * 960 px, the width used to lay out and ellipsize mTvDetail.
     */
    private val textViewWidth by lazy { ScreenUtils.getScreenWidth() - ResourceUtils.getDimenPx(R.dimen.dp_20) * 2 }
    private val colorFF8282 by lazy { ResourceUtils.getColor(R.color.color_FF8282) }
    private val colorFFFFFF by lazy { ResourceUtils.getColor(R.color.color_white) }
    private val colorFFBB00 by lazy { ResourceUtils.getColor(R.color.color_FFBB00) }

    /**
     * Replaced on every bindComment call and used by all click paths through safe calls.
     */
    private var listener: DynamicLayoutListener? = null

    init {
        // Inflating with this as root attaches the children, and must happen before
        // ButterKnife.bind resolves the @BindView fields; touching a field before that throws.
        LayoutInflater.from(context).inflate(R.layout.layout_person_home_dynamic, this)
        ButterKnife.bind(this)
    }

    /**
     * Set by a topic span tap so that the following tap on mTvDetail's own click listener is
     * consumed once instead of calling onTextClick.
     */
    private var topicClicked: Boolean = false

    /**
     * Ids with no case here, such as tv_link, are ignored; mTvLink gets its real handler in
     * bindComment.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_msg, R.id.iv_msg -> listener?.onMsgClick()

            //点赞
            R.id.tv_like, R.id.iv_like -> listener?.onLikeClick(mTvAddOne, mIvLike, mTvLike)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTvLink.setOnClickListener(this)
        mTvMsg.setOnClickListener(this)
        mIvMsg.setOnClickListener(this)
        mTvLike.setOnClickListener(this)
        mIvLike.setOnClickListener(this)
        // Caps the link at 43.7% of the screen; e.g. 1080 × 0.437 = 471.96, truncated to 471 px.
        mTvLink.maxWidth = (ScreenUtils.getScreenWidth() * 0.437f).toInt()

        mRvImages.adapter = dynamicImageAdapter
        // Keeps the image grid from taking part in nested scrolling with an outer scroll
        // container.
        mRvImages.isNestedScrollingEnabled = false
    }

    fun bindComment(comment: DetailComment?, listener: DynamicLayoutListener?) {
        this.listener = listener
        // Runs before the null check so a reused card never stacks spacing. Each bind adds at most
        // one decoration, so removing index 0 is enough.
        if (mRvImages.itemDecorationCount > 0) mRvImages.removeItemDecorationAt(0)
        if (comment == null) {
            return
        }
        // These style lists are passed together with linkData, one entry per linkData position.
        val colors = arrayListOf<Int?>(colorFF8282, null)
        val textColors = arrayListOf(colorFFFFFF, colorFFBB00)
        val textSizes =
                arrayListOf(ResourceUtils.getDimenPx(R.dimen.sp_11), ResourceUtils.getDimenPx(R.dimen.sp_14))

        val linkData = arrayListOf<String?>(null)
        if (TextUtils.isEmpty(comment.topicName)) {
            linkData.add("")
        } else {
            linkData.add("#${comment.topicName}#")
        }

        val topic = linkData[0]
        // linkData[0] is null, so the text is linkData[1] plus the content; e.g. topic "news" and
        // content "hi" give "#news#hi", and an empty topic gives just the content.
        val fullString = if (topic == null) {
            linkData[1] + comment.content
        } else {
            topic
        }

        HighlightTextHelper().setEllipsizedHighlight(mTvDetail, textViewWidth, fullString, 80, colors, textColors, textSizes, linkData, object : TextSpanUtils.OnViewClickListener {
            override fun onViewClick(view: View) {
                topicClicked = true
                listener?.onTopicClick(comment.topicId, comment.topicName)
            }
        })

        mTvDetail.setOnClickListener {
            if (topicClicked) {
                topicClicked = false
            } else {
                listener?.onTextClick()
            }
        }

        // Both formats come from the listener, so a null listener or a null date format throws
        // here.
        mTvDate.text = comment.getCommentTime(listener?.getDateFormat()!!, listener!!.getTimeFormat())

        // INVISIBLE rather than GONE keeps the link's space in the layout. The local official
        // gives the click lambda a fixed reference.
        if (null == comment.official || comment.official?.type == 0) {
            mTvLink.visibility = View.INVISIBLE
        } else {
            run {
                val official = comment.official
                if (null != official) {
                    mTvLink.text = comment.official?.linkName
                    mTvLink.setOnClickListener { listener?.onOfficialClick(official.type, official.url, official.objectId) }
                }
                mTvLink.visibility = View.VISIBLE
            }
        }

        mTvMsg.text = comment.getUserDynamicCommentNumber()

        mTvLike.text = comment.getUserDynamicLikeNumber()

        comment.setLastIsUnLike()

        mIvLike.setImageResource(if (comment.praiseStatus) R.mipmap.infor_heart else R.mipmap.icon_like_no)

        mTvAddOne.visibility = View.GONE
        imageList.clear()
        comment.pics?.let { imageList.addAll(it) }

        // Layout by count: 1 image uses one column at full width. 2 or 4 images use two columns at
        // 221/375 of the screen; e.g. 1080 → 636 px. Three or more other counts use three
        // full-width columns. Any decoration added here is removed at the start of the next bind.
        if (imageList.size > 0) {
            mRvImages.visibility = View.VISIBLE

            when (imageList.size) {
                1 -> {
                    mRvImages.layoutManager = GridLayoutManager(context, 1)
                    mRvImages.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                2, 4 -> {
                    mRvImages.addItemDecoration(GridSpacingItemDecoration(2, ResourceUtils.getDimenPx(R.dimen.dp_7), false))
                    mRvImages.layoutManager = GridLayoutManager(context, 2)
                    mRvImages.layoutParams.width = (ScreenUtils.getScreenWidth() * 221f / 375f).toInt()
                }
                else -> {
                    mRvImages.addItemDecoration(GridSpacingItemDecoration(3, ResourceUtils.getDimenPx(R.dimen.dp_7), false))
                    mRvImages.layoutManager = GridLayoutManager(context, 3)
                    mRvImages.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            // 更新尺寸
            dynamicImageAdapter.updateItemSize().notifyDataSetChanged()
            // Rebuilt on each bind. It reads imageList at tap time, turns null urls into empty
            // strings and opens the viewer at the tapped position.
            dynamicImageAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    val stringList = arrayListOf<String>()
                    imageList.forEach {
                        stringList.add(it.url ?: "")
                    }
                    ImagesShowActivity.start(context, stringList, position)
                }
            })
        } else {
            mRvImages.visibility = View.GONE
        }

        // The vote items are bound only on KITKAT and above; on older versions the block is shown
        // with just its title. Setting listener to this routes updates through onVoteUpdated.
        if (comment.voteDetail != null) {
            mLyVoteOuter.visibility = View.VISIBLE
            mTvVoteTitle.text = comment.voteDetail?.voteOutputVo?.vote?.title

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mVoteItemOuter.bindDetail(comment.voteDetail!!)
                mVoteItemOuter.listener = this
            }
        } else {
            mLyVoteOuter.visibility = View.GONE
        }

    }

    /**
     * Callbacks the host supplies per bind; it also provides the date and time formats used for
     * the post time.
     */
    interface DynamicLayoutListener {
        fun onTopicClick(topicId: Int?, topicName: String?)

        fun onOfficialClick(type: Int?, url: String?, objectId: Int?)

        fun onLikeClick(addOne: TextView, like: ImageView, likeCount: TextView)

        fun onMsgClick()

        fun onTextClick()

        fun getDateFormat(): SimpleDateFormat

        fun getTimeFormat(): SimpleDateFormat

        fun onVoteChanged(voteDetail: VoteDetail, position: Int, addNum: Int, percentChanged: Boolean, picsChanged: Boolean)
    }

    /**
     * Passes vote updates from MultiVoteOuter straight to the host listener unchanged.
     */
    override fun onVoteUpdated(voteDetail: VoteDetail, position: Int, addNum: Int, percentChanged: Boolean, picsChanged: Boolean) {
        listener?.onVoteChanged(voteDetail, position, addNum, percentChanged, picsChanged)
    }

    /**
     * Refreshes only the vote items, without rebinding the whole card, under the same KITKAT gate;
     * a null detail is passed through as is.
     */
    fun bindVoteDetail(detail: VoteDetail?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mVoteItemOuter.updateVotes(detail)
        }
    }
}
