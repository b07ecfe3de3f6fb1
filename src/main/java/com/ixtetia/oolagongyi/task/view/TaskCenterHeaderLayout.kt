/*
 * Builds the task-center header from one inflated layout whose child views are bound by
 * ButterKnife. Construction inflates the layout, binds the views, sizes the bottom-right image
 * from the screen width and sends the five clickable views' clicks to this class. Callers fill in
 * the avatar and beans balance with showHeaderInfo. Clicks reach a single
 * TaskCenterHeaderListener, which is replaced on each set call and is skipped while unset.
 */
package com.ixtetia.oolagongyi.task.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import de.hdodenhof.circleimageview.CircleImageView

@SuppressLint("SetTextI18n")
class TaskCenterHeaderLayout(context: Context) : ConstraintLayout(context), View.OnClickListener {

    @BindView(R.id.iv_header)
    lateinit var mIvHeader: CircleImageView

    @BindView(R.id.tv_beans_num)
    lateinit var mTvBeansNum: TextView

    @BindView(R.id.tv_method)
    lateinit var mTvMethod: TextView

    @BindView(R.id.iv_right_bottom)
    lateinit var mIvRightBottom: ImageView

    @BindView(R.id.ll_love_project)
    lateinit var mLyLoveProject: LinearLayout

    @BindView(R.id.ll_love_market)
    lateinit var mLyLoveMarket: LinearLayout

    private var listener: TaskCenterHeaderListener? = null

    /**
     * Order matters: ButterKnife.bind needs the inflated children to find each id, and the two
     * calls after it read lateinit fields that stay unset until bind runs.
     */
    init {
        LayoutInflater.from(context)?.inflate(R.layout.layout_task_center_header, this)
        ButterKnife.bind(this)
        resizeRightBottomImage()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        mIvHeader.setOnClickListener(this)
        mTvBeansNum.setOnClickListener(this)
        mTvMethod.setOnClickListener(this)
        mLyLoveProject.setOnClickListener(this)
        mLyLoveMarket.setOnClickListener(this)
    }

    /**
     * Height is 150/360 of the screen width, and width keeps a 377:459 ratio to that height; on a
     * 1080-pixel screen the height is 450 and the width 369 (369.6 truncated).
     */
    private fun resizeRightBottomImage() {
        val params = mIvRightBottom.layoutParams as LayoutParams
        val widthOriginal = ScreenUtils.getScreenWidth() * 1.0f * 150 / 360
        val originalHeight = widthOriginal.toInt()

        val width = originalHeight * 377f / 459
        params.width = width.toInt()
        params.height = originalHeight
    }

    fun showHeaderInfo(avatar: String?, totalIntegrals: Int) {
        ImageLoader.loadBitmap(mIvHeader, avatar, R.mipmap.mine_head_big)
        // The suffix appended here is the same keyword that is given the sp_10 dimension on the
        // next line, so the two strings must be changed together.
        mTvBeansNum.text = StringUtils.formatThousandsPlain("$totalIntegrals") + " 噢啦豆"
        TextSpanUtils.setKeywordSize(mTvBeansNum, "噢啦豆", ResourceUtils.getDimensionPixelSize(R.dimen.sp_10))
    }

    override fun onClick(v: View?) {
        // The avatar and the balance both go to onClickHeader; any other id, or a null view,
        // produces no callback.
        when (v?.id) {
            R.id.iv_header,
            R.id.tv_beans_num  -> listener?.onClickHeader(v)
            R.id.tv_method     -> listener?.onClickMethod(v)
            R.id.ll_love_market -> listener?.onClickLoveMarket(v)
            R.id.ll_love_project -> listener?.onClickLoveProject(v)

        }
    }

    fun setOnTaskCenterHeaderListener(onTaskCenterHeaderListener: TaskCenterHeaderListener) {
        listener = onTaskCenterHeaderListener
    }

    interface TaskCenterHeaderListener {

        fun onClickHeader(view: View)

        fun onClickMethod(view: View)

        fun onClickLoveProject(view: View)

        fun onClickLoveMarket(view: View)

    }
}
