/*
 * Drives a prize-draw panel: it inflates a 3-column grid of prizes, a draw button and a vertically
 * auto-scrolling list of past winners, and reports user actions to a host Listener. A draw runs in
 * a fixed order: the button click checks login, free status and beans, then asks the host through
 * onDrawRequest. The host answers with onPrizeResult, which starts a timer-driven highlight that
 * walks cells 0 to 8 and slows until it rests on the won cell. A scale pulse on that cell then
 * opens the prize dialog, whose callbacks either clear the cover or start another draw; setPrizes
 * must run before onPrizeResult, and release stops timers and animations.
 */
package com.ixtetia.oolagongyi.lucky.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.PrizeBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserLottery
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.comm.callback.ActionCallback
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.dialogs.CommonLayoutDialog
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.widget.RepeatLayoutManager
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.lucky.dialog.LuckyPrizeDialog
import com.ixtetia.oolagongyi.project.new1.view.AutoScrollRecyclerView2
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class LuckyDrawLayout(context: Context) : ConstraintLayout(context), LuckyPrizeDialog.Callback {

    /**
     * Host callbacks; onDrawRequest expects the host to reply with onPrizeResult, and
     * onLuckyAgainResult is sent just before the spin starts.
     */
    interface Listener {
        fun onLoginRequired()
        fun onDrawRequest()
        fun onPrizeWon(prize: PrizeBean)
        fun onLuckyAgainResult(luckyAgain: Boolean)
        fun onRecycleClick()
        fun onRuleClick()
        fun onMyPrizeClick()
    }

    // ==================== View ====================

    private var prizeAdapter: PrizeAdapter? = null
    /**
     * When true, every prize cell shows its cover on rebind; it changes only through
     * setCoverVisible, which rebinds the whole grid.
     */
    private var coverVisible = false
    /**
     * Filled in PrizeAdapter.convert: key "<position>" holds the cell view and "<position>-cover"
     * its cover, so the spin can toggle covers without going through the adapter.
     */
    private val itemViewMap: HashMap<String, View> by lazy { HashMap() }

    /**
     * Created on first use with this layout as its callback, so dismissing it clears the cover and
     * clicking the prize lands in onPrizeClick.
     */
    private val prizeDialog: LuckyPrizeDialog by lazy { LuckyPrizeDialog.create().also { it.setListener(this) } }
    /**
     * Shown when a paid draw is tried with fewer than 3 beans; the left button only closes it, the
     * right one forwards to onRecycleClick.
     */
    private val noBeanDialog: CommonLayoutDialog by lazy {
        CommonLayoutDialog(context!!).also {
            it.setTitle("爱心豆不足")
            it.setContentText("参与回收获取爱心豆")
            it.setLeftText("知道了")
            it.setRightText("马上回收")
            it.setClickListener(object : CommonDialog.ButtonClickListener {
                override fun onLeftClick(dialog: View?) {}
                override fun onRightClick(dialog: View?) { listener?.onRecycleClick() }
            })
        }
    }

    // ==================== 数据 ====================

    private var userLottery: UserLottery? = null
    /**
     * Last value given to setBeanCount, compared with the 3-bean cost in onDrawClick even when the
     * label hides it.
     */
    private var beanCount = 0
    /**
     * Set by setPrizes; onPrizeResult reads it, so calling that first throws for an uninitialized
     * lateinit property.
     */
    private lateinit var allPrizeList: List<PrizeBean>
    private var currentPrize: PrizeBean? = null

    // ==================== 灯带动画 ====================

    private var highlightIndex = 0
    /**
     * Grid index of the won prize, found in onPrizeResult; the spin stops only when highlightIndex
     * equals it.
     */
    private var targetIndex = -1
    /**
     * Ticks counted since the current spin began; reset to 0 when the spin stops.
     */
    private var spinCount = 0
    /**
     * With the threshold at 10, a spin needs more than 20 ticks before it may stop.
     */
    private var spinThreshold = 10
    /**
     * Delay in ms before the next tick; reset to 80 at each spin start and adjusted by
     * checkSpinStop after every tick that does not stop.
     */
    private var spinDelay = 80L
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable by lazy { io.reactivex.disposables.CompositeDisposable() }

    // ==================== 奖品中格子闪烁动画 ====================

    private val itemScaleAnim: ValueAnimator by lazy {
        // Two pulses up to 1.06 and back over 1000 ms, each of the four segments taking 250 ms at
        // a linear rate.
        ValueAnimator.ofFloat(1f, 1.06f, 1f, 1.06f, 1f)
            .apply {
                duration = 1000
                interpolator = LinearInterpolator()
            }
    }
    /**
     * Set by startScaleAnim and cleared only by cancelScaleAnim, not when the pulse ends, so
     * startSpin must cancel first or the next startScaleAnim would return early.
     */
    private var scaleRunning = false

    // ==================== 中奖滚动列表 ====================

    private var peopleScrollStopped = true

    // ==================== 监听 ====================

    var listener: Listener? = null

    // ==================== 初始化 ====================

    init {
        // Inflates into this layout itself, so every findViewById call here looks up children of
        // the inflated tree.
        LayoutInflater.from(context).inflate(R.layout.layout_lucky_draw, this)
        loadBackgrounds()
        setupClicks()
    }

    // ==================== 数据与回调 ====================

    fun setLottery(lottery: UserLottery?, showFreeTime: Boolean) {
        // With showFreeTime true, the lottery's free count is shown only if the lottery says so,
        // otherwise the label is hidden; with false, a fixed daily-first-free text is shown
        // regardless of the lottery.
        userLottery = lottery
        val tv = findViewById<TextView>(R.id.tvFreeCount)
        if (tv != null) {
            if (showFreeTime) {
                if (lottery != null && lottery.isShowFreeTime()) {
                    tv.visibility = View.VISIBLE
                    tv.text = "免费抽奖${lottery.freeTime}次"
                } else {
                    tv.visibility = View.GONE
                }
            } else {
                tv.visibility = View.VISIBLE
                tv.text = "每日首次免费！"
            }
        }
    }

    fun setPrizes(allPrizeList: List<PrizeBean>) {
        this.allPrizeList = allPrizeList
        val rv = findViewById<RecyclerView>(R.id.rvContent) ?: return
        // Keeps no recycled views of type 0 in the pool, so scrapped cells are discarded rather
        // than rebound at another position.
        rv.recycledViewPool.setMaxRecycledViews(0, 0)
        rv.setRecycledViewPool(rv.recycledViewPool)
        // Only this method adds a decoration, so dropping the first one keeps repeated calls from
        // stacking spacing.
        if (rv.itemDecorationCount > 0) rv.removeItemDecorationAt(0)
        // Spacing scales at 2 px per 375 px of screen width: a 1080 px screen gives 5.76,
        // truncated to 5.
        val decor = GridSpacingItemDecoration(3, (ResourceUtils.getScreenWidth() * 2f / 375f).toInt(), true)
        rv.addItemDecoration(decor)
        rv.layoutManager = GridLayoutManager(rv.context, 3)
        prizeAdapter = PrizeAdapter(rv.context, decor.spacing, allPrizeList)
        rv.adapter = prizeAdapter
    }

    /**
     * With isHighLight false the label shows a dash instead of the count, but the count is still
     * stored for the bean check.
     */
    fun setBeanCount(aLongPeas: Int, isHighLight: Boolean) {
        beanCount = aLongPeas
        val tv = findViewById<TextView>(R.id.tvBeanCount) ?: return
        tv.text = if (isHighLight) {
            "3爱心豆1次, 每日首次免费｜我的爱心豆：$aLongPeas"
        } else {
            "3爱心豆1次, 每日首次免费｜我的爱心豆：-"
        }
    }

    fun setWinners(list: List<WinningInfo>?) {
        if (list.isNullOrEmpty()) {
            findViewById<AutoScrollRecyclerView2>(R.id.rvLuckyPeople)?.visibility = View.GONE
            stopPeopleScroll()
            return
        }
        // Width is 61.3% of the screen and height keeps a 230:28 ratio: on a 1080 px screen w is
        // about 662 and h is 80 after truncation.
        val w = ResourceUtils.getScreenWidth() * 0.613f
        val h = (28f * w / 230f).toInt()
        findViewById<AutoScrollRecyclerView2>(R.id.rvLuckyPeople)?.let { rv ->
            rv.layoutParams.apply { this.width = w.toInt(); this.height = h }
            rv.scrollDelay = 3000
            rv.visibility = View.VISIBLE
            rv.layoutManager = RepeatLayoutManager(RecyclerView.VERTICAL)
            rv.adapter = WinningAdapter(rv.context, list)
            // Each scroll step moves by one row height.
            rv.setScrollHeight(h)
        }
        // Scrolling runs only for two or more entries; a single winner has nothing to scroll to.
        if (list.size > 1) startPeopleScroll() else stopPeopleScroll()
    }

    fun onPrizeResult(prize: PrizeBean?) {
        currentPrize = prize
        // A null result ends the draw without a spin: cover off and the button usable again.
        if (prize == null) {
            setCoverVisible(false)
            findViewById<ImageView>(R.id.ivDrawBtn)?.isEnabled = true
            return
        }
        // Matches either sourcePrizeId or id against the grid ids; the first match wins, and
        // without a match targetIndex keeps its earlier value.
        for (i in allPrizeList.indices) {
            if (prize.sourcePrizeId == allPrizeList[i].id
                    || prize.id == allPrizeList[i].id) {
                targetIndex = i
                break
            }
        }
        listener?.onLuckyAgainResult(prize.isLuckyAgain())
        startSpin()
    }

    override fun onDialogDismiss() {
        setCoverVisible(false)
    }

    override fun onPrizeClick(prize: PrizeBean?) {
        if (prize == null) return
        // A lucky-again prize runs a new draw through the same free and bean checks; any other
        // prize goes to the host.
        if (prize.isLuckyAgain()) { onDrawClick() } else { listener?.onPrizeWon(prize) }
    }

    // ==================== 抽奖逻辑 ====================

    private fun onDrawClick() {
        // Without a lottery from setLottery the click does nothing; a free draw skips the bean
        // check, otherwise 3 beans are needed.
        val lottery = userLottery ?: return
        if (!lottery.isFreeLottery() && beanCount < 3) {
            showNoBeanDialog()
            return
        }
        // Cover and disabled button stay until the host replies through onPrizeResult; with no
        // listener set, nothing changes.
        listener?.let {
            setCoverVisible(true)
            findViewById<ImageView>(R.id.ivDrawBtn)?.isEnabled = false
            it.onDrawRequest()
        }
    }

    private fun startSpin() {
        // Cancelling first also clears scaleRunning, which startScaleAnim needs when this spin
        // ends.
        cancelScaleAnim()
        // Starting at -1 makes the first tick highlight cell 0; the lookup for "-1-cover" finds
        // nothing, so no cover is touched.
        highlightIndex = -1
        setCoverVisible(true)
        findViewById<ImageView>(R.id.ivDrawBtn)?.isEnabled = false
        spinDelay = 80L
        // The first tick fires after 800 ms, later ones after spinDelay.
        RxUtils.startTimer(800, object : ActionCallback {
            override fun execute() { onSpinTick() }
        }, compositeDisposable)
    }

    private fun onSpinTick() {
        spinCount++
        moveHighlight()
        checkSpinStop()
    }

    private fun moveHighlight() {
        val oldTag = highlightIndex
        itemViewMap[oldTag.toString() + "-cover"]?.visibility = View.VISIBLE
        // Wraps after index 8, so the walk covers 9 cells: after n ticks from -1 the highlight
        // sits on (n - 1) mod 9.
        highlightIndex = if (oldTag < 8) oldTag + 1 else 0
        // The highlighted cell is the one whose cover is hidden; all others stay covered during
        // the spin.
        itemViewMap[highlightIndex.toString() + "-cover"]?.visibility = View.GONE
    }

    private fun checkSpinStop() {
        // Example with threshold 10 and target 4: tick 21 lands on cell 2, tick 22 on cell 3, and
        // tick 23 on cell 4, where the spin stops.
        if (spinCount > spinThreshold + 10 && targetIndex == highlightIndex) {
            spinCount = 0
            findViewById<ImageView>(R.id.ivDrawBtn)?.isEnabled = true
            // The button is re-enabled before the pulse starts, and the dialog opens from the
            // pulse's end listener.
            startScaleAnim(itemViewMap[targetIndex.toString()])
            return
        }
        if (spinCount < spinThreshold - 20) {
            spinDelay -= 2
        } else {
            spinDelay += 4
        }
        // Each tick schedules the next one with the adjusted delay until the stop condition holds.
        RxUtils.startTimer(spinDelay, object : ActionCallback {
            override fun execute() { onSpinTick() }
        }, compositeDisposable)
    }

    private fun showNoBeanDialog() { noBeanDialog.show() }

    private fun showPrizeDialog() {
        // Passes null as the activity when the context is not an AppCompatActivity.
        prizeDialog.show(context as? AppCompatActivity, currentPrize)
    }

    // ==================== 中奖滚动 ====================

    private fun startPeopleScroll() {
        // Waits 800 ms, then starts only if currently stopped, so repeated setWinners calls do not
        // start a second scroll.
        RxUtils.startTimer(800, object : ActionCallback {
            override fun execute() {
                if (peopleScrollStopped) {
                    findViewById<AutoScrollRecyclerView2>(R.id.rvLuckyPeople).startScroll()
                    peopleScrollStopped = false
                }
            }
        }, compositeDisposable)
    }

    private fun stopPeopleScroll() {
        // The flag makes stopping idempotent and pairs each stop with an earlier start.
        if (!peopleScrollStopped) {
            findViewById<AutoScrollRecyclerView2>(R.id.rvLuckyPeople).stopScroll()
            peopleScrollStopped = true
        }
    }

    // ==================== 清理 ====================

    fun release() {
        // Disposes the container handed to every RxUtils timer here, ending pending spin ticks and
        // delayed scroll starts.
        compositeDisposable.dispose()
        // Listeners are removed before cancelling because ValueAnimator.cancel also calls
        // onAnimationEnd, which would otherwise open the prize dialog during teardown.
        itemScaleAnim.removeAllListeners()
        cancelScaleAnim()
        stopPeopleScroll()
    }

    // ==================== 点击 ====================

    private fun setupClicks() {
        findViewById<ImageView>(R.id.ivDrawBtn)?.setOnClickListener {
            if (UserHelper.isLoggedIn()) onDrawClick() else listener?.onLoginRequired()
        }
        findViewById<TextView>(R.id.tvDrawRule)?.setOnClickListener {
            // Rule and my-prize links are ignored while the draw button is disabled, that is, from
            // the draw request until the spin stops or a null result arrives.
            if (findViewById<ImageView>(R.id.ivDrawBtn)?.isEnabled != true) return@setOnClickListener
            if (UserHelper.isLoggedIn()) listener?.onRuleClick() else listener?.onLoginRequired()
        }
        findViewById<TextView>(R.id.tvMyPrize)?.setOnClickListener {
            if (findViewById<ImageView>(R.id.ivDrawBtn)?.isEnabled != true) return@setOnClickListener
            if (UserHelper.isLoggedIn()) listener?.onMyPrizeClick() else listener?.onLoginRequired()
        }
    }

    private fun loadBackgrounds() {
        ImageLoader.loadImage(findViewById(R.id.ivBg), "https://images.example/android/pic_machine_bg.png", 0)
        ImageLoader.loadImage(findViewById(R.id.ivMachine), "https://images.example/android/pic_machine_body.png", 0)
        ImageLoader.loadImage(findViewById(R.id.ivBottomLogo), "https://images.example/android/img_title_goods.png", 0)
    }

    // ==================== 内部类 ====================

    private inner class PrizeAdapter constructor(context: Context?, private val spacing: Int, datas: List<PrizeBean>?) :
        CommonAdapter<PrizeBean>(context, R.layout.item_lucky_draw, datas) {
        /**
         * Cell height is computed once from the grid's current width, with 4 gaps across 3
         * columns: width 1000 and spacing 5 give (1000 - 20) / 3 = 326.
         */
        private val itemHeight: Int = ((findViewById<RecyclerView>(R.id.rvContent).width - spacing * 4) / 3f).toInt()
        override fun convert(holder: ViewHolder?, t: PrizeBean?, position: Int) {
            if (holder == null) return;
            holder.convertView?.layoutParams?.apply { height = itemHeight }
            val viewCover = holder.getView<View>(R.id.vCover)
            // Every rebind resets the cover from coverVisible, which is why setCoverVisible
            // rebinds the whole list.
            if (!coverVisible) {
                viewCover.visibility = View.GONE
            }else{
                viewCover.visibility = View.VISIBLE
            }
            // Overwrites this position's map entries with the views just bound, so the spin always
            // toggles the current views.
            itemViewMap[position.toString()] = holder.convertView
            itemViewMap[position.toString() + "-cover"] = viewCover
            t?.let {
                ImageLoader.loadImage(holder.getView<ImageView>(R.id.ivLogo), it.img, R.drawable.loading_failure_bg)
                holder.setText(R.id.tvTitle, it.name)
            }
        }
    }

    private class WinningAdapter(context: Context?, datas: List<WinningInfo>?) :
        CommonAdapter<WinningInfo>(context, R.layout.item_lucky_draw_people, datas) {
        private val textColor: Int by lazy { ResourceUtils.getColor(R.color.color_white) }
        override fun convert(holder: ViewHolder?, t: WinningInfo?, position: Int) {
            if (holder == null) return
            val tv = holder.getView<TextView>(R.id.tvLuckyPeople)
            t?.let {
                tv.text = "恭喜 ${it.userName} 抽中 ${it.prizeName}"
                // Colors both the user name and the prize name with the color_white resource
                // inside the sentence.
                TextSpanUtils.colorAllKeywords(tv, textColor, it.userName.toString(), it.prizeName.toString())
            }
        }
    }

    // ==================== 格子缩放动画 ====================

    private fun cancelScaleAnim() {
        if (scaleRunning) {
            scaleRunning = false
            itemScaleAnim.cancel()
        }
    }

    /**
     * Listeners are added on each start and removed in onAnimationEnd, so they do not pile up
     * across draws; the update listener scales the given cell on both axes.
     */
    private fun startScaleAnim(itemView: View?) {
        if (itemView == null || scaleRunning) return
        scaleRunning = true
        itemScaleAnim.apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeAllListeners()
                    removeAllUpdateListeners()
                    showPrizeDialog()
                }
            })
            addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                itemView.scaleX = scale
                itemView.scaleY = scale
            }
            start()
        }
    }

    private fun setCoverVisible(visible: Boolean) {
        // notifyDataSetChanged rebinds every cell, so convert applies the new cover state and
        // refreshes itemViewMap.
        coverVisible = visible
        prizeAdapter?.notifyDataSetChanged()
    }
}
