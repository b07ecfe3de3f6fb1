/*
 * Renders the options of a vote inside a vertical LinearLayout and reports taps on them to a
 * VoteCallback. buildOptions reads the option list from a VoteDetail: more than two options gives
 * one inflated row per option (type 3), and otherwise gives one two-sided layout with a
 * PercentView bar (type 2). Chosen option ids arrive as a comma-separated string, and a chosen
 * vote makes the rows show percentages and selection. bindAction and bindDetail clear the layout
 * and rebuild it, while updateVotes rebuilds only when the option count no longer fits the current
 * type. It then refreshes selection and percentages in place, and child rows call back through
 * onSelectChanged.
 */
package com.ixtetia.oolagongyi.newInformation.view.mutivote

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteOption
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.newInformation.a.VoteCallback
import com.ixtetia.oolagongyi.newInformation.view.mutivote.twovote.PercentView
import com.ixtetia.oolagongyi.newInformation.view.mutivote.twovote.TwoVoteItemOuter

/**
 * Only the two-argument constructor exists, as used by XML inflation; type stays -1 until the
 * first build.
 */
class MultiVoteOuter(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet),
    VoteSelectListener {

    var listener: VoteCallback? = null
    /**
     * Passed unchanged as the third argument to onVoteUpdated; nothing in this class assigns it.
     */
    var position: Int = 0
    /**
     * Assigned only in the two-option branch, so reading it before such a build throws
     * UninitializedPropertyAccessException.
     */
    lateinit var percent: PercentView
    /**
     * Created lazily by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Converted once from 17dp and used as bottom padding in init.
     */
    private val paddingPx = ResourceUtils.dpToPx(17f)
    val inflater = LayoutInflater.from(context)

    init {
        setPadding(0, 0, 0, paddingPx)
    }

    /**
     * Set at the start of buildOptions; onSelectChanged reads it, so a row tap before any build
     * would throw.
     */
    lateinit var voteDetail: VoteDetail
    /**
     * Accumulates across builds and is cleared only when child views already exist.
     */
    private val options: ArrayList<VoteOption> = ArrayList()
    /**
     * Indexed by option position, matching the index given to each row, so updateVotes can address
     * rows by list index.
     */
    private var multiVoteViews: ArrayList<MultipleVoteView> = ArrayList()
    private var twoVoteViews: ArrayList<TwoVoteItemOuter> = ArrayList()
    /**
     * -1 means not built yet, 2 means the two-sided layout and 3 means one row per option.
     */
    var type = -1

    private var hasChosen = false

    /**
     * Adds children without removing the existing ones, so callers clear the layout first when it
     * has children.
     */
    @RequiresApi(value = Build.VERSION_CODES.KITKAT)
    private fun buildOptions(voteDetail: VoteDetail) {
        this.voteDetail = voteDetail
        val list = voteDetail.voteOutputVo?.voteOptionList
        // An empty list returns before hasChosen or type change, while a null list still resets
        // hasChosen but adds no views.
        if (list != null && list.isEmpty()) {
            return
        }
        // With no ids, "" splits into [""], one empty piece, so hasChosen stays false; "3,5" gives
        // ["3","5"] and sets it.
        val chosenIds = voteDetail.voteOptionIds ?: ""
        val split = chosenIds.split(",")
        hasChosen = false
        if (split.isNotEmpty())
            // The labeled run lets return@breaking leave forEach at the first non-empty id.
            run breaking@{
                split.forEach {
                    if (it.isNotEmpty()) {
                        hasChosen = true
                        return@breaking
                    }
                }
            }
        if (list != null) {
            options.addAll(list)
            val size = list.size
            if (size > 2) {
                orientation = VERTICAL
                var view: View
                var multiFrom: MultipleVoteView
                var title: TextView
                multiVoteViews.clear()
                for (index in 0 until size) {
                    val voteOption = options[index]
                    // Inflated without attaching, so addView below keeps the rows in the same
                    // order as multiVoteViews.
                    view = inflater.inflate(R.layout.item_muti, this, false)
                    multiFrom = view.findViewById(R.id.outer)
                    title = view.findViewById(R.id.title)
                    title.text = voteOption.optional
                    multiFrom.index = index
                    multiVoteViews.add(multiFrom)
                    multiFrom.setVoteItemListener(this)
                    // Rows of a vote not yet cast are left without percentages.
                    if (hasChosen) {
                        // 已经投过票了
                        if (split.contains(voteOption.id.toString())) {
                            multiFrom.setPercentAndSelected(voteOption.proportion, true)
                        } else {
                            multiFrom.setPercentAndSelected(voteOption.proportion, false)
                        }
                    }
                    addView(view)
                }
                type = 3
            } else {
                twoVoteViews.clear()
                orientation = VERTICAL
                val inflate = inflater.inflate(R.layout.item_two_layout, this, false)
                val one = inflate.findViewById<TextView>(R.id.one)
                val two = inflate.findViewById<TextView>(R.id.two)
                val spaceOne = inflate.findViewById<TextView>(R.id.space_one)
                val spaceTwo = inflate.findViewById<TextView>(R.id.space_two)
                percent = inflate.findViewById<PercentView>(R.id.percent)
                val oneLayout = inflate.findViewById<TwoVoteItemOuter>(R.id.left)
                val twoLayout = inflate.findViewById<TwoVoteItemOuter>(R.id.right)
                oneLayout.index = 0
                twoLayout.index = 1
                oneLayout.listener = this
                twoLayout.listener = this
                // Both spacer views get the longer label. For example, "Yes" against "Maybe not"
                // puts "Maybe not" in both.
                if (list[0].optional.length >= list[1].optional.length) {
                    spaceOne.text = list[0].optional
                    spaceTwo.text = list[0].optional
                } else {
                    spaceOne.text = list[1].optional
                    spaceTwo.text = list[1].optional
                }
                one.text = list[0].optional
                two.text = list[1].optional
                if (hasChosen) {
                    /**
                     * 已经投过票
                     */
                    val selectedIndex = if (split.contains(list[0].id.toString())) {
                        oneLayout.updateSelection(true)
                        twoLayout.updateSelection(false)
                        0
                    } else if (split.contains(list[1].id.toString())) {
                        oneLayout.updateSelection(false)
                        twoLayout.updateSelection(true)
                        1
                    } else {
                        oneLayout.updateSelection(false)
                        twoLayout.updateSelection(false)
                        -1
                    }
                    // With no match, the bar keeps the visibility it had when inflated.
                    if (selectedIndex != -1) {
                        percent.visibility = View.VISIBLE
                        // Only the first option's proportion drives the bar: 0.35 becomes 35, and
                        // the flag tells which side was chosen.
                        percent.setPercentWithColor((list[0].proportion * 100).toInt(), selectedIndex == 0)
                    }
                } else {
                    percent.visibility = View.GONE
                }
                twoVoteViews.add(oneLayout)
                twoVoteViews.add(twoLayout)
                addView(inflate)
                type = 2
            }
        }
    }

    @RequiresApi(value = Build.VERSION_CODES.KITKAT)
    private fun rebuild(voteDetail: VoteDetail) {
        if (childCount > 0) {
            options.clear()
            removeAllViews()
        }
        buildOptions(voteDetail)
    }

    @RequiresApi(value = Build.VERSION_CODES.KITKAT)
    fun bindAction(newAction: NewAction) {
        if (childCount > 0) {
            options.clear()
            removeAllViews()
            buildOptions(newAction.voteDetail!!)
        } else {
            buildOptions(newAction.voteDetail!!)
        }
    }

    @RequiresApi(value = Build.VERSION_CODES.KITKAT)
    fun updateVotes(voteDetail: VoteDetail?) {
        voteDetail ?: return
        val size = voteDetail.voteOutputVo?.voteOptionList?.size ?: 0
        val voteOptionIds = voteDetail.voteOptionIds
        // Here hasChosen depends on whether the whole string is empty, unlike the per-piece check
        // in buildOptions, which a rebuild then applies again.
        val votes = if (TextUtils.isEmpty(voteOptionIds)) {
            hasChosen = false
            ""
        } else {
            hasChosen = true
            voteOptionIds
        }
        val split = votes?.split(",")
        // Type 2 rebuilds only when options grow past two, type 3 when the option count differs
        // from childCount, and an unbuilt layout always rebuilds.
        when (type) {
            2 -> {
                if (size > 2) {
                    rebuild(voteDetail)
                }
            }
            3 -> {
                if (size != childCount) {
                    rebuild(voteDetail)
                }
            }
            else -> {
                rebuild(voteDetail)
            }
        }
        var selectPosition = -1
        when (type) {
            2 -> {
                // The loop runs over the new detail's size and indexes twoVoteViews, which the
                // two-sided build fills with two entries.
                for (index in 0 until size) {
                    val voteOption = voteDetail.voteOutputVo?.voteOptionList?.get(index)
                    if (split?.contains(voteOption?.id.toString()) == true) {
                        selectPosition = index
                        twoVoteViews[index].updateSelection(true)
                    } else {
                        twoVoteViews[index].updateSelection(false)
                    }
                }
                // The bar is shown even when nothing matched; selectPosition -1 then passes false
                // for the color flag.
                percent.visibility = View.VISIBLE
                percent.setPercentWithColor(((voteDetail.voteOutputVo?.voteOptionList?.get(0)?.proportion
                        ?: 0f) * 100).toInt(),
                                            selectPosition == 0)
            }
            3 -> {
                for (index in 0 until size) {
                    val voteOption = voteDetail.voteOutputVo?.voteOptionList?.get(index)
                    if (split?.contains(voteOption?.id.toString()) == true) {
                        // Each row animates to its new proportion, marked as selected when its id
                        // is in the chosen list.
                        multiVoteViews[index].animatePercent(voteOption?.proportion ?: 0f, true)
                    } else {
                        multiVoteViews[index].animatePercent(voteOption?.proportion ?: 0f, false)
                    }
                }
            }
        }
    }

    @RequiresApi(value = Build.VERSION_CODES.KITKAT)
    fun bindDetail(voteDetail: VoteDetail) {
        if (childCount > 0) {
            options.clear()
            removeAllViews()
            buildOptions(voteDetail)
        } else {
            buildOptions(voteDetail)
        }
    }

    /**
     * Only the index i is forwarded, together with the stored voteDetail, the position and
     * hasChosen as last computed.
     */
    @RequiresApi(value = Build.VERSION_CODES.KITKAT)
    override fun onSelectChanged(i: Int, isSelected: Boolean) {
        if (type == 2) {
            // The last argument is true only for the two-sided layout (type 2).
            // hasChosen reflects the most recent build or update.
            listener?.onVoteUpdated(voteDetail, i, position, hasChosen, true)
        } else
            listener?.onVoteUpdated(voteDetail, i, position, hasChosen, false)
    }

    /**
     * Memoizes findViewById by id. Ids that resolve to null are searched again on every call,
     * because a null entry counts as a miss.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Empties the map, if it exists, so later findCachedView calls search the current children
     * again.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
}
