/*
 * Builds a header view that has four sections: a progress title, a flipper of scroll messages, a
 * paged set of topic types with indicator dots, and a two-column topic grid. Callers fill it
 * through updateScrollMessages, setTypes and setTopics. Each of these hides its section when given
 * null data, and messages and types are also hidden when empty. The flipper state is shared by
 * setScrollMessage, stopFlipping and a queued Runnable, so any stop cancels a rebuild before it
 * runs. The type pager is created on the first non-empty setTypes call, and its page callback
 * drives the dot indicator.
 */
package com.ixtetia.oolagongyi.main.newWelfare.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.adapters.CommonPagerAdapter2
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicTypeList
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.main.newWelfare.adapter.TopicAdapter
import com.ixtetia.oolagongyi.main.newWelfare.adapter.TypeAdapter
import com.ixtetia.oolagongyi.main.newWelfare.listener.TopicEventListener
import com.ixtetia.oolagongyi.main.newWelfare.listener.TopicTypeListener
import com.zad.adapter.base.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.layout_welfare_new_head.view.*
import java.util.ArrayList

/**
 * @Description:     厂房Header
 */
@SuppressLint("SetTextI18n")
class NewWelfareHeadLayout @JvmOverloads constructor(
    context: Context,
) : ConstraintLayout(context) {

    /**
     * Receives the click on the topic section's more link. It is read at click time, so it can be
     * set after setTopics.
     */
    var onWelfareHeadListener: OnWelfareHeadListener? = null

    /**
     * Backing list shared with topicAdapter. setTopics clears and refills it in place, so the
     * adapter keeps seeing the same list object.
     */
    private val topLists: ArrayList<TopTopic> by lazy { ArrayList<TopTopic>() }
    private val topicAdapter: TopicAdapter by lazy { TopicAdapter(topLists, context!!) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_welfare_new_head, this)
        ImageLoader.loadResource(ivFactoryBg, R.mipmap.icon_factory_bg, R.drawable.loading_failure_bg)

        // Topics are shown two per row.
        gp_topicList.layoutManager = GridLayoutManager(context, 2)

        // Added only when no decoration exists, so the 15 dp spacing is not applied twice.
        if (gp_topicList.itemDecorationCount == 0) {
            gp_topicList.addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    ResourceUtils.dp2px(15F),
                    false
                )
            )
        }

        gp_topicList.adapter = topicAdapter
    }

    /**
     * This takes a Boolean and only shows or hides progress_title. It overloads
     * View.setVisibility(Int), which still controls the whole header.
     */
    fun setVisibility(v: Boolean) {
        if (v) {
            if (progress_title.visibility != View.VISIBLE) {
                progress_title.visibility = View.VISIBLE
            }
        } else {
            if (progress_title.visibility != View.GONE) {
                progress_title.visibility = View.GONE
            }
        }
    }

    fun updateScrollMessages(scrollMessages: List<ScrollMessageParent.ScrollMessage>?) {
        // A null or empty list hides the strip and stops flipping, which also cancels any rebuild
        // still queued by setScrollMessage.
        if (scrollMessages == null || scrollMessages.isEmpty()) {
            gp_scroll_message.visibility = View.GONE
            stopFlipping()
            return
        }
        gp_scroll_message.visibility = View.VISIBLE
        setScrollMessage(scrollMessages)
    }

    private fun stopFlipping() {
        // Removing the queued Runnable first keeps a delayed rebuild from re-adding views and
        // restarting the flipper after a stop.
        pendingMessageViews?.let { gp_view_flipper.removeCallbacks(it) }
        pendingMessageViews = null
        if (gp_view_flipper.isFlipping) {
            gp_view_flipper.stopFlipping()
        }
    }

    /**
     * 设置滑动消息
     */
    private fun setScrollMessage(scrollMessages: List<ScrollMessageParent.ScrollMessage>) {
        stopFlipping()
        var first = false
        // On the first fill the views are added at once and flipping starts right away. On later
        // fills the old views are removed now, and the new ones are added only after the delay
        // below.
        if (gp_view_flipper.childCount == 0) {
            addMessageViews(scrollMessages)
            first = true
        } else {
            gp_view_flipper.removeAllViews()
        }
        gp_view_flipper.inAnimation.duration = 400
        gp_view_flipper.outAnimation.duration = 400
        // On each incoming page the listener rewrites the current child's texts from this call's
        // list, indexed by displayedChild. An index past the end of the list throws and is caught,
        // which leaves the view's old text.
        gp_view_flipper.inAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                val childAt = gp_view_flipper.currentView
                // The current child is disabled while the animation runs and is enabled again in
                // onAnimationEnd.
                childAt.isEnabled = false
                val contentTv = childAt.findViewById<TextView>(R.id.tv_content)
                val timeTv = childAt.findViewById<TextView>(R.id.tv_time)
                try {
                    val scrollMessage = scrollMessages[gp_view_flipper.displayedChild]
                    val contentStr = ResourceUtils.getString(R.string.string_scroll_message).format(
                        scrollMessage.userName, scrollMessage.projectName
                    )
                    contentTv.text = contentStr
                    timeTv.text = scrollMessage.dateTimeStr
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                if (gp_view_flipper.currentView != null) {
                    gp_view_flipper.currentView.isEnabled = true
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        if (first) {
            startFlipping()
        } else {
            // Example: the in and out animations last 400 ms, so the 450 ms delay lets them finish
            // before new children are added and flipping restarts. Storing the task lets
            // stopFlipping cancel it.
            val task = Runnable {
                pendingMessageViews = null
                addMessageViews(scrollMessages)
                startFlipping()
            }
            pendingMessageViews = task
            gp_view_flipper.postDelayed(task, 450)
        }
    }

    /**
     * The pager binds one RecyclerView of TopicType items for each page in typeList. A null or
     * empty list hides the whole type section and leaves the adapter and dots untouched.
     */
    fun setTypes(typeList: List<List<TopicType>>? , listener: TopicTypeListener) {
        if (!typeList.isNullOrEmpty()) {
            if (gp_type.visibility != View.VISIBLE) {
                gp_type.visibility = View.VISIBLE
            }
            // The pager adapter is created only once; later calls just swap its data. The callback
            // reads the page count and listener from the latest call.
            typePageCount = typeList.size
            typeListener = listener
            typesAdapter?.let {
                it.setData(typeList)
            }?: let {
                typesAdapter = CommonPagerAdapter2(typeList, object : CommonPagerAdapter2.PagerListener<List<TopicType>> {
                    override fun onPageSelected(position: Int) {
                        updateDotSelection(position)
                    }

                    override fun createView(): View  {
                        return RecyclerView(context).apply {
                            isNestedScrollingEnabled = false
                            layoutParams = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )
                        }
                    }

                    // A page may be rebound onto a reused RecyclerView, so the old decoration is
                    // removed before a new one is added. Otherwise the spacing would stack up on
                    // each bind.
                    override fun bindView(view: View, data: List<TopicType>, position: Int) {
                        if (view is RecyclerView) {

                            if (view.itemDecorationCount > 0) {
                                view.removeItemDecorationAt(0)
                            }

                            if (view.itemDecorationCount == 0) {
                                // Example: a single page of 3 types is laid out as a spaced
                                // horizontal row. Two or more pages, or any page with 5 or more
                                // types, use a 5-column grid.
                                if (data.size < 5 && typePageCount < 2 ) {
                                    view.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
                                    view.addItemDecoration(HorizontalSpacesItemDecoration(ResourceUtils.getDimen(R.dimen.dp_20), true, false))
                                } else {
                                    view.layoutManager = GridLayoutManager(view.context, 5)
                                    view.addItemDecoration(GridSpacingItemDecoration(5, ResourceUtils.getDimen(R.dimen.dp_20), true, false, false))
                                }
                            }

                            val adapter = TypeAdapter(view.context, data)
                            adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                                    // typeListener is read at click time, so clicks reach the
                                    // listener from the latest setTypes call. The position passed
                                    // on is the position within this page only.
                                    typeListener?.onTopicTypeSelected(
                                        position,
                                        data[position]
                                    )
                                }
                            })
                            view.adapter = adapter
                        }
                    }
                }, gp_typeDetail)

                gp_typeDetail.adapter = typesAdapter
            }

            // The dots are rebuilt on every non-empty call, and the selection is reset to index 0.
            createDots(typeList.size)

        } else {
            if (gp_type.visibility != View.GONE) {
                gp_type.visibility = View.GONE
            }
        }
    }

    /**
     * One child is inflated per message, so flipper children line up with list indices, which the
     * animation listener relies on.
     */
    private fun addMessageViews(scrollMessages: List<ScrollMessageParent.ScrollMessage>) {
        for (i in 0 until scrollMessages.size) {
            val view: View = LayoutInflater.from(context)
                    .inflate(R.layout.item_main_welfare_message, null)
            gp_view_flipper.addView(view)
            val contentTv = view.findViewById<TextView>(R.id.tv_content)
            val timeTv = view.findViewById<TextView>(R.id.tv_time)
            val scrollMessage = scrollMessages[i]
            val contentStr = ResourceUtils.getString(R.string.string_scroll_message).format(
                scrollMessage.userName, scrollMessage.projectName
            )
            contentTv.text = contentStr
            timeTv.text = scrollMessage.dateTimeStr
            // The empty click listener makes each message view clickable without doing anything.
            view.setOnClickListener { }
        }
    }

    private fun startFlipping() {
        if (!gp_view_flipper.isFlipping) {
            // Each message stays on screen for 2000 ms. The check keeps an already running flipper
            // from being restarted.
            gp_view_flipper.flipInterval = 2000
            gp_view_flipper.startFlipping()
        }
    }

    /**
     * 未选中圆点的尺寸
     */
    private val dotImageSize: Int by lazy { ResourceUtils.dp2px(3F)  }
    /**
     * 圆点之间的间距
     */
    private val dotSpace  by lazy { ResourceUtils.dp2px(12F) }

    /**
     * One drawable is shared by every unselected dot and is sized dotImageSize square.
     */
    private val unSelectDrawable : GradientDrawable by lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#DADADA"))
            setSize(dotImageSize, dotImageSize)
        }
    }

    /**
     * 选中状态的圆角矩形
     */
    private val selectRoundDrawable : GradientDrawable by lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.parseColor("#FECE38"))
            // A 360 dp radius is more than half the 4 dp height, so both short ends round fully
            // into a pill shape.
            setCornerRadius(ResourceUtils.dp2px(360F).toFloat())
            setSize(ResourceUtils.dp2px(13F), ResourceUtils.dp2px(4F))
        }
    }

    /**
     * Index of the dot drawn with selectRoundDrawable. createDots resets it and updateDotSelection
     * moves it.
     */
    private var selectedDotIndex = 0

    /**
     * 创建dot
     * @param count 需要创建的数量
     */
    private fun createDots(count: Int) {
        selectedDotIndex = 0 // 初始状态，第一个位置是选中的
        gp_type_dots.removeAllViews()
        for (i in 0 until count) {
            val imageView = ImageView(context).apply {
                setImageDrawable(unSelectDrawable)
                scaleType = ImageView.ScaleType.CENTER_INSIDE


                // Each side gets half of dotSpace, so adjacent dots end up 12 dp apart, with 6 dp
                // coming from each dot.
                val rightMargin = dotSpace / 2
                val topMargin = dotSpace / 2
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                     LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = rightMargin
                    this.rightMargin = rightMargin
                    this.topMargin = topMargin
                    this.bottomMargin = topMargin
                }
                // 先添加View，并应用LayoutParams
                this@NewWelfareHeadLayout.gp_type_dots.addView(this, lp)

                // 然后调整可见性，这时LayoutParams已经被应用
                if (count == 1) {
                    // A lone dot is made invisible rather than gone, so the row still takes up its
                    // height.
                    this.visibility = View.INVISIBLE
                }
            }
        }
        (gp_type_dots.getChildAt(selectedDotIndex) as ImageView).setImageDrawable(selectRoundDrawable)
    }

    /**
     * Swaps drawables between the old and the new index. The as? casts yield null for positions
     * that have no dot, and those are skipped, but selectedDotIndex is still moved to the new
     * position.
     */
    private fun updateDotSelection(newPosition: Int) {
        if (selectedDotIndex != newPosition) {
            val previouslySelected = gp_type_dots.getChildAt(selectedDotIndex) as? ImageView
            val newlySelected = gp_type_dots.getChildAt(newPosition) as? ImageView
            previouslySelected?.setImageDrawable(unSelectDrawable)
            newlySelected?.setImageDrawable(selectRoundDrawable)
            selectedDotIndex = newPosition
        }
    }


    /**
     * 设置Topic
     */
    fun setTopics(topicTypeList: TopicTypeList<TopTopic>?, topCount : Int, eventListener: TopicEventListener?) {
        // Only a null item list hides the section. An empty list still shows the section, with no
        // topics in it.
        val topics = topicTypeList?.items

        if (topics != null) {
            topLists.clear()
            // Null entries are dropped before the shared list is refilled, and then the adapter is
            // told that the whole data set changed.
            topLists.addAll(topics.filterNotNull())
            topicAdapter.notifyDataSetChanged()
            topicAdapter.listener = eventListener

            gp_topic.visibility = View.VISIBLE

            // topCount, not the size of the list, decides the more link. For example, 4 hides it,
            // while 5 shows it and wires a debounced click to onWelfareHeadListener.
            if (topCount <= 4) {
                topic_right_more.visibility = View.GONE
            } else {
                topic_right_more.visibility = View.VISIBLE
                topic_right_more.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        onWelfareHeadListener?.onMoreClick()
                    }
                })
            }
        } else {
            gp_topic.visibility = View.GONE
            topic_right_more.visibility = View.GONE
        }
    }

    /**
     * 隐藏滑动消息
     */
    fun hideScrollMessage() {
        // Stops flipping and cancels any queued rebuild but leaves the flipper's children in
        // place. A later setScrollMessage removes them and rebuilds after its delay.
        stopFlipping()
        if (gp_scroll_message.visibility == View.VISIBLE) {
            gp_scroll_message.visibility = View.GONE
        }
    }

    /**
     * Created on the first non-empty setTypes call and kept from then on.
     */
    var typesAdapter : CommonPagerAdapter2<List<TopicType>>? = null

    /**
     * Page count and listener from the latest setTypes call, both read by the pager's bind
     * callback.
     */
    private var typePageCount = 0
    private var typeListener: TopicTypeListener? = null
    /**
     * The delayed rebuild queued by setScrollMessage, or null when none is pending.
     */
    private var pendingMessageViews: Runnable? = null

    /**
     * Implemented by the host to handle clicks on the topic section's more link.
     */
    interface OnWelfareHeadListener {
        fun onMoreClick()
    }
}
