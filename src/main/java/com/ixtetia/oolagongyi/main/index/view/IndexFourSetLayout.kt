/*
 * A white rounded card that builds its own two-column RecyclerView in code and fills it with four
 * fixed entry cards, each with a title, a description, a remote icon, a background and text
 * colours. The constructor adds the grid and styles the card. onFinishInflate builds the entries
 * and attaches the layout manager, spacing and adapter. A tap reaches the outer listener by
 * position: positions 0 to 2 only get there after UserAgreementHelper reports agreement, and
 * position 3 goes straight through. While listener is null, taps are dropped.
 */
package com.ixtetia.oolagongyi.main.index.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class IndexFourSetLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * This is lazy, but it is first read inside init, so it resolves during construction and is
     * reused by the grid spacing.
     */
    private val padding10 by lazy { ResourceUtils.getDimenPx(R.dimen.dp_10).toInt() }
    /**
     * This grid is created in code and is the only child this class adds, so the layout XML only
     * has to declare this view.
     */
    private val recyclerView: RecyclerView = RecyclerView(context)
    var listener: OnSetClickListener? = null

    init {
        // Width fills the card and height wraps content, so the card grows with the grid: two rows
        // for four entries.
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(recyclerView)
        setPadding(padding10, padding10, padding10, padding10)
        setBackgroundResource(R.drawable.shape_corner_bg_ffffff_10dp)
    }

    /**
     * Android calls this only after inflating from XML. A view built with the constructor alone
     * never gets a layout manager or an adapter.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // The order of the adds fixes each entry's position from 0 to 3, and the click handler
        // tests that position against 3.
        val setList = arrayListOf<SetItem>()

        // title, des and imgUrl are lateinit, so each entry must set all three before convert
        // reads them.
        SetItem().let {
            it.title = "免费抽大奖"
            it.des = "千元奖品等你来"
            it.imgUrl = "https://images.app.example/android/icon_index_entrance_lottery.png"
            it.bgRes = R.drawable.shape_corner_bg_fff6e5_5dp
            it.titleColor = ResourceUtils.getColor(R.color.color_803100)
            it.desColor = ResourceUtils.getColor(R.color.color_803100)
            setList.add(it)
        }

        SetItem().let {
            it.title = "品牌联盟"
            it.des = "多重好礼任选"
            it.imgUrl = "https://images.app.example/android/icon_index_entrance_forest.png"
            it.bgRes = R.drawable.shape_corner_bg_effce1_5dp
            it.titleColor = ResourceUtils.getColor(R.color.color_326100)
            it.desColor = ResourceUtils.getColor(R.color.color_326100)
            setList.add(it)
        }

        SetItem().let {
            it.title = "十万青年说"
            it.des = "高校品牌活动"
            it.imgUrl = "https://images.app.example/android/iconicon_index_entrance_youth.png"
            it.bgRes = R.drawable.shape_corner_bg_f1f6ff_5dp
            it.titleColor = ResourceUtils.getColor(R.color.color_00257A)
            it.desColor = ResourceUtils.getColor(R.color.color_00257A)
            setList.add(it)
        }

        // Added last, this entry gets position 3, so its tap skips the agreement check.
        SetItem().let {
            it.title = "更多玩法"
            it.des = "即将上线"
            it.imgUrl = "https://images.app.example/android/icon_index_entrance_more.png"
            it.bgRes = R.drawable.shape_corner_bg_f5f5f5_5dp
            it.titleColor = ResourceUtils.getColor(R.color.color_999999)
            it.desColor = ResourceUtils.getColor(R.color.color_999999)
            setList.add(it)
        }

        // Two spans put the four entries in two rows of two.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        // This guard keeps a repeat of onFinishInflate from stacking a second decoration and
        // doubling the gaps.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridSpacingItemDecoration(2, padding10, false))
        }

        // Each call builds a fresh list and adapter that replace the previous ones.
        recyclerView.adapter = SetAdapter(recyclerView.context, setList)
    }

    /**
     * It is inner so that, at tap time, it reads the outer listener, which may be assigned after
     * inflation.
     */
    private inner class SetAdapter(context: Context, datas: List<SetItem>) : CommonAdapter<SetItem>(context, R.layout.item_index_four_set, datas) {
        init {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // The last entry is handled directly, the others go through the helper check first
                    if (position != 3) {
                        // The listener is only called from onAgreed, so if agreement never
                        // arrives, nothing fires. The position is captured for use later.
                        UserAgreementHelper.checkAgreement(context, object : UserAgreementHelper.AgreedCallback {
                            override fun onAgreed() {
                                listener?.onSetClick(position)
                            }
                        })
                    } else {
                        listener?.onSetClick(position)
                    }
                }

            })
        }

        override fun convert(holder: ViewHolder, item: SetItem, position: Int) {
            val itemContainer = holder.getView<ConstraintLayout>(R.id.itemContainer)
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            val tvDes = holder.getView<TextView>(R.id.tvDes)
            val ivLogo = holder.getView<ImageView>(R.id.ivLogo)

            // bgRes defaults to 0, and setBackgroundResource(0) removes the background.
            itemContainer.setBackgroundResource(item.bgRes)

            ImageLoader.loadImage(ivLogo, item.imgUrl, R.drawable.shape_default_bg)

            tvTitle.text = item.title
            // Colours are stored as resolved colour ints. A default of 0 would be fully
            // transparent text.
            tvTitle.setTextColor(item.titleColor)

            tvDes.text = item.des
            tvDes.setTextColor(item.desColor)
        }
    }

    /**
     * Plain holder for one card. The strings have no defaults, and the ints start at 0 until set.
     */
    private class SetItem() {
        lateinit var title: String
        lateinit var des: String
        lateinit var imgUrl: String
        var bgRes: Int = 0
        var titleColor: Int = 0
        var desColor: Int = 0
    }

    /**
     * Receives the adapter position, from 0 to 3, of the tapped card.
     */
    interface OnSetClickListener {
        fun onSetClick(position: Int)
    }
}
