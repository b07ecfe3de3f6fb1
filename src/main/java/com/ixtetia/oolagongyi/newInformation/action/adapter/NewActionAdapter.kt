/*
 * Shows a list of NewAction records as feed rows in a RecyclerView, with a separate empty-state
 * row for records flagged showEmptyInMine. A full bind runs onBindViewHolder, then
 * bindActionContent, then either bindPictures or hideImages. Partial binds use a String payload to
 * redraw only likes, counts or votes. Clicks, nested picture adapters and the vote view all report
 * through this adapter to actionListener. The data setters only change the list, so the caller
 * must notify afterwards. likeInProgress and lastClickTime are shared by all rows and gate the
 * like button.
 */
package com.ixtetia.oolagongyi.newInformation.action.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.comm.beans.kotlin.Pic
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.send.SendDynamicActivity
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.newInformation.a.ActionCallback
import com.ixtetia.oolagongyi.newInformation.a.PicCallback
import com.ixtetia.oolagongyi.newInformation.a.VoteCallback
import com.ixtetia.oolagongyi.newInformation.view.expend.CollapsibleTextView
import com.ixtetia.oolagongyi.newInformation.view.mutivote.MultiVoteOuter
import com.ixtetia.oolagongyi.ui.ThrottledClickListener

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Also acts as the VoteCallback and PicCallback for the nested vote view and picture adapters, and
 * forwards their events to actionListener. In the shown code, displayType is only compared with 2
 * and 3.
 */
class NewActionAdapter(
    val actions: ArrayList<NewAction>,
    val context: Context,
    var displayType: Int,
    var pageType: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    VoteCallback, PicCallback{

    val inflater: LayoutInflater
    /**
     * May stay null; every call site reads it into a local and uses a safe call, so events are
     * dropped while it is unset.
     */
    var actionListener: ActionCallback? = null//行为操作回调

    private val itemSpace: Int//图片间隔
    private val drawableRightPadding: Int//图标间距
    private val horizontalMargin: Int
    private val headTopMargin: Int
    /**
     * Read once at construction, so content widths do not follow later screen-size changes.
     */
    private val screenWidth//屏幕宽度
        : Int
    /**
     * alphaAnim is loaded here, but the "like" payload branch loads its own copy for each row.
     * scaleAnim is one instance shared by every row's like icon.
     */
    val alphaAnim: Animation
    val scaleAnim: Animation
    val officialColor: Int
    val normalColor: Int
    /**
     * Lazy, so the drawable is only loaded for the first official account row. One instance is
     * reused by every row, which is why its bounds are set before each use.
     */
    val drawableOfficial: Drawable by lazy {
        context.getResources().getDrawable(R.mipmap.tag_office)//官方图标
    }
    val drawableCircle: Drawable by lazy {
        context.getResources().getDrawable(R.drawable.gray_6_circle)//点图标
    }

    /**
     * Any view type other than VIEW_TYPE_INNER gets the empty-state layout in onCreateViewHolder.
     */
    val VIEW_TYPE_NO: Int = 1  //空view
    var VIEW_TYPE_INNER = 0 //行为item
        private set
    /**
     * Created on first use and handed to DateUtils.formatRelativeTime together with the date-only
     * formatter.
     */
    private val formatterForYearAndMonth by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }
    private val formatterForYear by lazy { SimpleDateFormat("yyyy-MM-dd") }

    /**
     * Time in ms of the last accepted like click, shared by all rows. -1 means no click has been
     * accepted yet.
     */
    var lastClickTime = -1L

    init {
        inflater = LayoutInflater.from(context)
        itemSpace = ResourceUtils.dpToPx(8f)
        drawableRightPadding = ResourceUtils.dpToPx(5f)
        horizontalMargin = ResourceUtils.dpToPx(20f)
        headTopMargin = ResourceUtils.dpToPx(15f)
        screenWidth = ResourceUtils.getScreenWidth()
        alphaAnim = AnimationUtils.loadAnimation(context, R.anim.anim_out_alpha)
        scaleAnim = AnimationUtils.loadAnimation(context, R.anim.image_scale)
        officialColor = Color.parseColor("#FFBB00")
        normalColor = Color.parseColor("#080808")
    }

    override fun getItemCount(): Int {
        return actions.size
    }

    /**
     * A record with showEmptyInMine set is drawn as the empty-state row, whatever its other fields
     * are.
     */
    override fun getItemViewType(position: Int): Int {
        return if (actions[position].showEmptyInMine) {
            VIEW_TYPE_NO
        } else {
            VIEW_TYPE_INNER
        }
    }

    /**
     * Returns false for any position outside the list instead of throwing.
     */
    fun isPraised(pos: Int): Boolean {
        return if (pos < 0 || pos >= actions.size) {
            false
        } else actions[pos].praiseStatus
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position)
            return
        }
        if (holder is InnerViewHolder) {
            val action = actions[position]
            // Counts are read from the record when the payload is handled. So updatePraise or
            // setCommentNumber must run before the notify that carries the payload.
            val praiseNum = action.praiseNumber
            val commentNum = action.commentNumber

            when (payloads[0] as String) {
                "like" -> {//点赞
                    holder.addOneView.visibility = View.VISIBLE
                    holder.likeImage.setImageResource(R.mipmap.infor_heart)
                    holder.liked = true
                    holder.likeImage.startAnimation(scaleAnim)
                    val rowAlphaAnim = AnimationUtils.loadAnimation(context, R.anim.anim_out_alpha)
                    holder.addOneView.startAnimation(rowAlphaAnim)
                    // Each like gets its own fade animation, so rows never replace each other's
                    // listener. When the +1 fade ends, the new count is shown and likeInProgress
                    // is cleared, which ends the 350 ms guard on the like button.
                    rowAlphaAnim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            holder.addOneView.visibility = View.GONE
                            // Uses praiseNum as read when the bind started, not any value written
                            // while the fade ran.
                            holder.likeNumView.text = formatCount(praiseNum)
                            holder.praiseNumber = praiseNum
                            likeInProgress = false
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                    })
                }
                "unlike" -> {
                    holder.likeNumView.text = formatCount(praiseNum)
                    holder.commentNumberView.text = formatCount(commentNum)
                    holder.praiseNumber = praiseNum
                    // Icon and holder.liked follow the record's praiseStatus, so a later like
                    // click sends the state shown here.
                    if (action.praiseStatus) {
                        holder.likeImage.setImageResource(R.mipmap.infor_heart)
                        holder.liked = true
                    } else {
                        holder.likeImage.setImageResource(R.mipmap.no_like)
                        holder.liked = false
                    }
                    likeInProgress = false
                }
                "vote" -> {
                    if (action.voteDetail != null) {
                        holder.voteItemOuter.updateVotes(actions[position].voteDetail)
                    }
                }
                else -> {
                    // Fallback for any other payload string: redraws the votes, both counts and
                    // the like state together.
                    if (action.voteDetail != null) {
                        holder.voteItemOuter.updateVotes(actions[position].voteDetail)
                    }
                    holder.likeNumView.text = formatCount(praiseNum)
                    holder.commentNumberView.text = formatCount(commentNum)
                    holder.praiseNumber = praiseNum
                    if (action.praiseStatus) {
                        holder.likeImage.setImageResource(R.mipmap.infor_heart)
                        holder.liked = true
                    } else {
                        holder.likeImage.setImageResource(R.mipmap.no_like)
                        holder.liked = false
                    }
                }
            }
        }
    }

    /**
     * Inflates without attaching, which RecyclerView requires of onCreateViewHolder.
     */
    override fun onCreateViewHolder(group: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (type == VIEW_TYPE_INNER) {
            val view = inflater.inflate(R.layout.item_infor_action, group, false)
            viewHolder = InnerViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_no_action_new, group, false)
            viewHolder = NoViewHolder(view)
        }
        return viewHolder
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Notifies the whole list rather than one removal. Later rows' positions shift, and the
     * positions captured in their click listeners are only renewed by rebinding them. The new last
     * row also needs a rebind to hide its divider.
     */
    fun removeAction(pos:Int){
        actions.removeAt(pos)
        notifyDataSetChanged()
    }

    /**
     * setVoteDetail, setCommentNumber and updatePraise only write the record. The row changes
     * after a notify, for example notifyItemChanged with a "vote", "unlike" or other payload.
     */
    fun setVoteDetail(pos:Int, voteDetail: VoteDetail){
        actions[pos].voteDetail = voteDetail
    }

    fun setCommentNumber(pos:Int,num:Int){
        actions[pos].commentNumber = num
    }

    private fun hideImages(holder: InnerViewHolder) {
        //图片列表隐藏
        holder.imageList.visibility = View.GONE
    }

    /**
     * 设置行为内容
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun bindActionContent(holder: InnerViewHolder, action: NewAction, position: Int) {
        // Example: if 20dp is 60px on a 1080px screen, normal rows get 1080 - 120 = 960px and
        // displayType 3 gets 1080 - 180 = 900px. The width is passed to setTextWithCollapse.
        val contentWidth: Int
        if (displayType != 3) {
            contentWidth = screenWidth - horizontalMargin * 2
            //头像显示
            holder.avatar.visibility = View.VISIBLE
            // The avatar URL is resized against twice the horizontal margin, in pixels.
            ImageLoader.loadBitmap(holder.avatar,
                ImageUrlUtils.resizeWidthLimit(action.userAvatar, horizontalMargin * 2),
                R.mipmap.mine_head_big)
            //设置名称
            holder.nameView.visibility = View.VISIBLE
            holder.nameView.text = action.userName
            // userAttribute 3 gets the tag icon to the right of the name plus the highlight
            // colour. Other values clear both, because a recycled holder may still show them.
            if (action.userAttribute == 3) {//官方账号
                drawableOfficial.setBounds(0,0,
                    drawableOfficial.intrinsicWidth,
                    drawableOfficial.intrinsicHeight)
                holder.nameView.setCompoundDrawables(null, null, drawableOfficial,
                    null)
                holder.nameView.compoundDrawablePadding = drawableRightPadding
                holder.nameView.setTextColor(officialColor)
            } else {
                holder.nameView.setCompoundDrawables(null, null, null, null)
                holder.nameView.setTextColor(normalColor)
            }
        } else {
            contentWidth = screenWidth - horizontalMargin * 3
            //隐藏头像
            holder.avatar.visibility = View.GONE
            //名称
            holder.nameView.visibility = View.GONE
            // displayType 3 indents the time by the horizontal margin and puts the dot icon before
            // it, since avatar and name are hidden.
            val timeLayout = holder.timeView.getLayoutParams() as RelativeLayout.LayoutParams
            timeLayout.setMargins(horizontalMargin, headTopMargin, 0, 0)
            //点图标
            drawableCircle.setBounds(0, 0, drawableCircle.intrinsicWidth,
                drawableCircle.intrinsicHeight)
            holder.timeView.setCompoundDrawables(drawableCircle, null, null, null)
            holder.timeView.compoundDrawablePadding = drawableRightPadding

            holder.moreButton.setVisibility(View.GONE)
        }

        //时间显示
        var date = action.releaseTime
        // Falls back to createTime when releaseTime is null or empty.
        if (TextUtils.isEmpty(date)) {
            date = action.createTime
        }
        holder.timeView.text = DateUtils.formatRelativeTime(date, formatterForYearAndMonth, formatterForYear)

        //点击名称、时间、头像等回调
        val listener = object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                val listener = actionListener
                listener?.onActionRemoved(action, position)
            }
        }
        holder.nameView.setOnClickListener(listener)
        holder.timeView.setOnClickListener(listener)
        holder.avatar.setOnClickListener(listener)

        //内容显示
        var content = action.content
        // 关联话题
        if (!TextUtils.isEmpty(action.topicName) && displayType != 2) {
            // Topics are not shown when displayType is 2. When topStatus is 1, the pin marker goes
            // in front of the topic. For example, topic "A" with content "hi" becomes "置顶 #A# hi".
            content = "#" + action.topicName + "# " + content
            //设置话题
            holder.contentView.setTopic(action.topicName)
            holder.contentView.setTopicId(action.topicId)
        } else {
            holder.contentView.setTopic("")
        }
        if (action.topStatus == 1) {//置顶标识
            content = "置顶 $content"
            holder.contentView.setTop(true)
        } else {
            holder.contentView.setTop(false)
        }
        // 设置内容 并做折叠处理
        holder.contentView.setTextWithCollapse(content, contentWidth)
        // The id, index and pageType are stored on the text view for use by CollapsibleTextView
        // itself.
        holder.contentView.actionId = action.id
        holder.contentView.index = position
        holder.contentView.pageType = pageType
        // Clicks on the text and on the whole row both call onCountChanged with this position.
        holder.contentView.setOnClickListener(object: ThrottledClickListener(){
            override fun onThrottledClick(v: View) {
                super.onThrottledClick(v)
                val listener = actionListener
                listener?.onCountChanged(position)
            }
        })
        holder.itemView.setOnClickListener(object: ThrottledClickListener(){
            override fun onThrottledClick(v: View) {
                super.onThrottledClick(v)
                val listener = actionListener
                listener?.onCountChanged(position)
            }
        })
        //是否关联官方
        if (action.official != null && action.official?.type != 0) {
            holder.linkOuter.visibility = View.VISIBLE
            holder.officialName.text = action.official?.linkName
            //点击官方
            holder.linkOuter.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View) {
                    super.onThrottledClick(v)
                    val listener = actionListener
                    listener?.onActionSelected(action, position)
                }
            })
        } else {
            holder.linkOuter.visibility = View.GONE
        }
        //点赞
        val praiseNum = action.praiseNumber
        holder.likeNumView.text = formatCount(praiseNum)
        // holder.praiseNumber and holder.liked copy what the row shows. The like click sends these
        // copies, not the record's values.
        holder.praiseNumber = praiseNum
        if (action.praiseStatus) {//点赞了
            holder.likeNumView.visibility = View.VISIBLE
            holder.likeImage.setImageResource(R.mipmap.infor_heart)
            holder.liked = true
        } else {//未点赞
            holder.likeNumView.visibility = View.VISIBLE
            holder.likeImage.setImageResource(R.mipmap.no_like)
            holder.liked = false
        }
        //评论
        val commentNum = action.realCommentNum + action.officialCommentNum + action.vestCommentNum
        holder.commentNumberView.visibility = View.VISIBLE
        holder.commentNumberView.text = formatCount(commentNum)
        holder.commentOuter.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                super.onThrottledClick(v)
                val listener = actionListener
                listener?.onActionLiked(action, position)
            }
        })
        //点赞，350ms内的重复点击忽略
        holder.likeOuter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(likeInProgress){
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime < 350) {
                        return
                    }
                }
                likeInProgress = true
                var listener = actionListener
                listener?.onActionStateChanged(position, action, holder.praiseNumber, holder.liked)
                // Timestamp taken after the callback, so the 350 ms window is measured from when
                // the callback returns.
                lastClickTime = System.currentTimeMillis()
            }
        })
        //投票
        if (action.voteDetail != null) {
            holder.voteOuter.visibility = View.VISIBLE
            // The title shows only if every step of the voteDetail chain is present and the title
            // is not empty.
            if (!TextUtils.isEmpty(action.voteDetail?.voteOutputVo?.vote?.title)) {
                holder.voteTitleView.visibility = View.VISIBLE
                holder.voteTitleView.text = action.voteDetail?.voteOutputVo?.vote?.title
            } else {
                holder.voteTitleView.visibility = View.GONE
            }
            //绑定
            holder.voteItemOuter.bindAction(action)
            holder.voteItemOuter.position = position
            // The listener is cleared for rows without a vote, so a recycled vote view cannot
            // report into another record.
            holder.voteItemOuter.listener = this
        } else {
            holder.voteOuter.visibility = View.GONE
            holder.voteItemOuter.listener = null
        }
        //更多按钮
        holder.moreButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = actionListener
                listener?.onActionShared(action, position)
            }
        })
        // INVISIBLE keeps the divider's space on the last row. Because this depends on list size,
        // a removal has to rebind the new last row.
        if (position != actions.size - 1) {//最后一个不显示分割线
            holder.lineView.setVisibility(View.VISIBLE)
        } else {
            holder.lineView.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * 绑定图片列表
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindPictures(holder: InnerViewHolder, action: NewAction, position: Int) {
        //显示图片列表
        holder.imageList.visibility = View.VISIBLE
        // Turns off nested scrolling so the inner grid does not scroll apart from the feed.
        holder.imageList.isNestedScrollingEnabled = false
        val photos = action.pics
        // Null pics count as zero and fall into the else branch. From onBindViewHolder, this
        // method only runs for a non-empty list.
        val picturesCount = photos?.size ?: 0
        when (picturesCount) {
            1 -> {
                //一张图片显示
                holder.imageList.layoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL,
                    false)
                val adapter = OneAdapter(action, context)
                adapter.listener = this
                adapter.selectedPosition = position
                holder.imageList.adapter = adapter
                // Clears any touch listener set by a grid layout on this recycled holder.
                holder.imageList.setOnTouchListener(null)
            }
            4 -> {
                //四张图片显示
                holder.imageList.layoutManager = GridLayoutManager(context, 3)
                val copyList = ArrayList<Pic>()
                photos?.let { copyList.addAll(it) }
                // Inserts a blank Pic at index 2. In three columns, [a,b,c,d] becomes [a,b,blank]
                // / [c,d], which gives a 2x2 look. The copy leaves action.pics unchanged.
                copyList.add(2, Pic())
                val adapter = MutilAdapter(copyList, context, true)
                adapter.listener = this
                adapter.selectedPosition = position
                holder.imageList.adapter = adapter
                // Adds the spacing decoration only once per RecyclerView, because recycled holders
                // keep their decorations between binds.
                if (holder.imageList.getItemDecorationCount() == 0) {
                    holder.imageList.addItemDecoration(GridSpacingItemDecoration(3,
                        itemSpace, false))
                }
                // Returns false so the touch still reaches the child views. On ACTION_UP, when the
                // list's id is not 0, it also calls onCountChanged with this position.
                holder.imageList.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        if (v.id != 0){
                            if(event.action == MotionEvent.ACTION_UP){
                                var listener = actionListener
                                listener?.onCountChanged(position)
                            }
                        }
                        return false
                    }
                })
            }
            else -> {
                //剩下的其他九宫格显示
                holder.imageList.layoutManager = GridLayoutManager(context, 3)
                if (photos != null) {
                    val adapter = MutilAdapter(photos, context, false)
                    adapter.listener = this
                    adapter.selectedPosition = position
                    holder.imageList.setAdapter(adapter)
                    if (holder.imageList.getItemDecorationCount() == 0) {
                        holder.imageList.addItemDecoration(GridSpacingItemDecoration(3,
                            itemSpace, false))
                    }
                    holder.imageList.setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View, event: MotionEvent): Boolean {
                            if (v.id != 0){
                                if(event.action == MotionEvent.ACTION_UP){
                                    var listener = actionListener
                                    listener?.onCountChanged(position)
                                }
                            }
                            return false
                        }
                    })
                }
            }
        }
    }

    /**
     * Changes the record only. A notify with a "like", "unlike" or other payload is needed to
     * redraw the row.
     */
    fun updatePraise(position:Int,praiseNumber:Int,status:Boolean){
        actions[position].praiseNumber = praiseNumber
        actions[position].praiseStatus = status
    }

    /**
     * 数量格式化，过万以 w 为单位保留一位小数
     */
    fun formatCount(count: Int?): String {
        if (count != null) {
            val text: String
            // Example: 12345 becomes 1.2345, formatted "1.2", giving "1.2w". 20000 becomes "2.0",
            // a whole number, giving "2w". 99999 rounds to "10.0", giving "10w". Values under
            // 10000 are printed as-is, and null gives "0".
            if (count >= 10000) {
                // Locale.US makes sure the decimal separator is a dot, so toFloat can parse the
                // formatted text.
                val formatted = String.format(Locale.US, "%.1f", count * 1.0f / 10000)
                val value = formatted.toFloat()
                text = if (value % 1.0f == 0.0f) "${value.toInt()}w" else "${value}w"
            } else {
                text = count.toString()
            }
            return text
        }
        return "0"
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {
        //列表依据viewType不同 分支显示
        if (viewHolder is InnerViewHolder) {
            val action = actions[index]
            val holder = viewHolder
            //内容显示
            bindActionContent(holder, action, index)
            //图片显示
            if (action.pics != null && action.pics?.isEmpty() == false) {
                bindPictures(holder, action, index)
            } else {
                this.hideImages(holder)
            }
        } else {
            //空view显示
            viewHolder as NoViewHolder
            // The empty-state row opens the post screen for a logged-in user and the login screen
            // otherwise. The login check runs at click time, not bind time.
            viewHolder.itemView.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    //发动态
                    if (UserHelper.isLoggedIn()) {
                        //跳转发布动态页
                        SendDynamicActivity.start(context, null, null, -1)
                    } else {//跳转登录页
                        LoginLauncher.startLogin(context)
                    }
                }
            })
        }
    }

    /**
     * Maps the option index to that option's id, and gives -1 for either id when part of the
     * voteOutputVo chain is null. optionCount and voted are passed on as-is, and newVote is not
     * used.
     */
    override fun onVoteUpdated(voteDetail: VoteDetail, optionIndex: Int, optionCount: Int, voted: Boolean, newVote: Boolean) {
        val voteId = voteDetail.voteOutputVo?.voteOptionList?.get(optionIndex)?.id ?: -1
        val id = voteDetail.voteOutputVo?.vote?.id ?: -1
        val listener = actionListener
        listener?.onStateChanged(voteId, id, optionCount, voted)
    }

    /**
     * Passes the picture list, row position and tapped index straight to actionListener.
     */
    override fun onPicsLoaded(photos: List<Pic>, position: Int, index: Int) {
        val listener = actionListener
        listener?.onPicsLoaded(photos, position, index)
    }

    /**
     * Called with the row position set as selectedPosition on the nested picture adapter, and
     * forwarded as onCountChanged.
     */
    override fun onIndexChanged(index: Int) {
        val listener = actionListener
        listener?.onCountChanged(index)
    }

    /**
     * Looks up every child view once at creation. liked and praiseNumber hold the like state the
     * row currently shows, for the like click to send.
     */
    class InnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var liked:Boolean = false
        var praiseNumber:Int = 0
        var imageList: RecyclerView = itemView.findViewById<RecyclerView>(R.id.imgs)//图片list
        var avatar: CircleImageView = itemView.findViewById<CircleImageView>(R.id.icon)//头像
        var moreButton: View = itemView.findViewById<View>(R.id.more)//更多按钮
        var nameView: TextView = itemView.findViewById<TextView>(R.id.name)//用户名称
        var timeView: TextView = itemView.findViewById<TextView>(R.id.time)//时间显示
        var contentView: CollapsibleTextView = itemView.findViewById<CollapsibleTextView>(R.id.content)//内容
        var linkOuter: View = itemView.findViewById<View>(R.id.link_outer)//关联官方布局
        var officialName: TextView = itemView.findViewById<TextView>(R.id.showTitle)//官方的名称
        var likeOuter: View = itemView.findViewById<View>(R.id.like_outer)//点赞布局
        var likeNumView: TextView = itemView.findViewById<TextView>(R.id.like_num)//点赞数量
        var likeImage: ImageView = itemView.findViewById<ImageView>(R.id.like_img)//点赞图标
        var addOneView: TextView = itemView.findViewById<TextView>(R.id.add_one)//点赞加一视图
        var lineView: View = itemView.findViewById<View>(R.id.line)//底部线
        var commentOuter: View = itemView.findViewById<View>(R.id.comment_outer)//评论
        var commentNumberView: TextView = itemView.findViewById<TextView>(R.id.information_comment_number)//评论数量
        var voteOuter: View = itemView.findViewById<View>(R.id.vote_outer)//投票布局
        var voteTitleView: TextView = itemView.findViewById<TextView>(R.id.vote_title)//投票主题
        var voteItemOuter: MultiVoteOuter = itemView.findViewById<MultiVoteOuter>(R.id.vote_item_outer)//投票内容布局
    }

    class NoViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Display-type constants. The shown code compares displayType with the literals 2 and 3, not
     * with these names.
     */
    companion object{
        //展示类型
        const val VIEW_TYPE_ONE = 1
        const val VIEW_TYPE_TWO = 2
        const val VIEW_TYPE_THREE = 3
    }

    /**
     * Shared by all rows: set by any accepted like click, and cleared by the "like" fade end or
     * the "unlike" payload of any row.
     */
    var likeInProgress = false
}
