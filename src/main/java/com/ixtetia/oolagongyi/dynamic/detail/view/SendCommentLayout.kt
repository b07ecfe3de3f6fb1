/*
 * Comment bar with an input field, a send button and a like heart, bound from layout_send_comment
 * by ButterKnife in init. onFinishInflate then wires the clicks and the IME send action to the
 * CommentActionListener. toggleLike changes the heart and plays the animations at once, but
 * reports through LikeHandler only after DELAY_MILLIS, removing pending messages first so that one
 * report survives. The liked flag is shared by toggleLike, updateLikeState and the handler, and
 * one upAnim instance is shared by both like methods.
 */
package com.ixtetia.oolagongyi.dynamic.detail.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

/**
 * 发表评论，点赞模块
 */
class SendCommentLayout constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    @BindView(R.id.edt_comment)
    lateinit var mEdtComment: EditText

    @BindView(R.id.iv_like)
    lateinit var mIvLike: ImageView

    @BindView(R.id.tv_add_one)
    lateinit var mTvAddOne: TextView

    @BindView(R.id.tv_send)
    lateinit var mTvSend: TextView

    private val upAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.anim_out_alpha)
    }

    private val scaleAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.image_scale)
    }

    /**
     * Handler() binds to the Looper of the thread that first reads this, normally the UI thread.
     */
    private val likeHandler: LikeHandler by lazy {
        LikeHandler()
    }

    /**
     * Trimmed, so a whitespace-only entry is passed on as an empty string.
     */
    private val edtContent: String
        get() = mEdtComment.text.toString().trim()

    private var listener: CommentActionListener? = null
    /**
     * Not the shown like state: updateLikeState stores its inverse, toggleLike's first branch
     * draws the liked heart, and LikeHandler later sets it to false or true and passes it to
     * onLikeChanged.
     */
    private var liked = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_send_comment, this)
        ButterKnife.bind(this)
    }

    /**
     * 隐藏喜欢的按钮
     */
    fun hideLikeButton(): SendCommentLayout {
        mIvLike.visibility = View.GONE
        // The heart is gone, so the field's right margin is set to dp_20; returns this so calls
        // can be chained.
        val layoutParams = mEdtComment.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_20)
        return this
    }

    fun toggleLike() {
        // Example: after updateLikeState(false, _), liked is true, so a tap draws infor_heart,
        // plays both animations and, once upAnim ends, posts CODE_FIRST; DELAY_MILLIS later the
        // handler sets liked to false and reports false.
        if (liked) {
            mIvLike.setImageResource(R.mipmap.infor_heart)
            mIvLike.startAnimation(scaleAnim)
            mTvAddOne.startAnimation(upAnim)
            // Each call replaces the listener on the shared upAnim.
            upAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    mTvAddOne.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    mTvAddOne.visibility = View.GONE
                    // Dropping pending messages first means repeated taps within the delay leave
                    // only the last report.
                    likeHandler.removeMessages(DetailConstants.CODE_FIRST)
                    likeHandler.removeMessages(DetailConstants.CODE_SECOND)
                    likeHandler.sendEmptyMessageDelayed(DetailConstants.CODE_FIRST, DetailConstants.DELAY_MILLIS)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            // liked stays true until the handler runs, so a tap before then takes this branch
            // again.
            liked = true
        } else {
            mIvLike.setImageResource(R.mipmap.icon_like_no)
            // The unlike report is posted at once with the delay, not after an animation.
            likeHandler.removeMessages(DetailConstants.CODE_FIRST)
            likeHandler.removeMessages(DetailConstants.CODE_SECOND)
            likeHandler.sendEmptyMessageDelayed(DetailConstants.CODE_SECOND, DetailConstants.DELAY_MILLIS)
            liked = false
        }
    }

    fun getEditText(): EditText {
        return mEdtComment
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling and removing messages stops a callback from touching the views or the
        // listener after detach; reading the lazy fields here creates them if they were never
        // used.
        scaleAnim.cancel()
        upAnim.cancel()
        likeHandler.removeMessages(DetailConstants.CODE_FIRST)
        likeHandler.removeMessages(DetailConstants.CODE_SECOND)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        mIvLike.setOnClickListener { view -> listener?.onCommentLikeClick(view) }
        // Lets the comment wrap onto several lines instead of scrolling sideways.
        mEdtComment.setHorizontallyScrolling(false)
        with(mEdtComment) {
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    listener?.onSendClick(mEdtComment, edtContent)
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
        mTvSend.setOnClickListener {
            listener?.onSendClick(mEdtComment, edtContent)
        }
    }

    fun setEditTextHint(hint: String) {
        mEdtComment.hint = hint
    }

    /**
     * 设置监听
     */
    fun setOnSendCommentListener(listener: CommentActionListener?) {
        this.listener = listener
    }

    fun setSendInvisible(invisible: Boolean): SendCommentLayout {
        if (invisible) {
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used in
            // hideLikeButton.
            mTvSend.visibility = View.INVISIBLE
        } else {
            mTvSend.visibility = View.VISIBLE
        }
        return this
    }

    fun clearEditText() {
        mEdtComment.setText("")
    }

    fun setLikeHidden(b: Boolean): SendCommentLayout {
        if (b) {
            mIvLike.visibility = View.INVISIBLE
        } else {
            mIvLike.visibility = View.VISIBLE
        }
        return this
    }

    fun updateLikeState(isLiked: Boolean, animate: Boolean) {
        // Stores the inverse of isLiked, so the next toggleLike takes its first branch when isLiked was false.
        liked = !isLiked
        if (isLiked) {
            mIvLike.setImageResource(R.mipmap.infor_heart)
            // animate only controls the animation. Unlike toggleLike, no like report is posted.
            if (animate) {
                mIvLike.startAnimation(scaleAnim)
                mTvAddOne.startAnimation(upAnim)
                upAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        mTvAddOne.visibility = View.VISIBLE
                    }

                    // Only hides the +1 text; pending LikeHandler messages are not removed and can
                    // still change liked and report later.
                    override fun onAnimationEnd(animation: Animation) {
                        mTvAddOne.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })
            }
        } else {
            mIvLike.setImageResource(R.mipmap.icon_like_no)
        }
    }

    private inner class LikeHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Reports the flag's new value: false for CODE_FIRST and true for CODE_SECOND.
                DetailConstants.CODE_FIRST -> {
                    liked = false
                    listener?.onLikeChanged(liked)
                }
                DetailConstants.CODE_SECOND -> {
                    liked = true
                    listener?.onLikeChanged(liked)
                }
                else -> {
                }
            }
        }
    }

    /**
     * 评论组件内部交互回调
     */
    interface CommentActionListener {
        /**
         * 点击发送
         */
        fun onSendClick(v: View, comment: String)

        /**
         * 喜欢
         */
        fun onLikeChanged(liked: Boolean)

        /**
         * 点赞，按钮喜欢点击事件
         */
        fun onCommentLikeClick(v: View)
    }
}
