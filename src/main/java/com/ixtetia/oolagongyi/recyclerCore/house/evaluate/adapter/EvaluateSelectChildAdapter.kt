/*
 * Shows a list of attribute options in one of two ways: as text chips, or as images when an item
 * has an imgUrl. The choice is made per item by two delegates whose checks on imgUrl are
 * opposites. applyType picks the text colour and background that the text delegate applies, and it
 * sets the type that turns on the availability dimming. setFilterIds and isUnavailable decide
 * which items are dimmed. All of this state is read at bind time, so rows already bound change
 * only after they are bound again.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.evaluate.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class EvaluateSelectChildAdapter(
    context: Context?,
    datas: List<RecycleCategorySubType.TagsEntity.AttrsEntity>?
) :
    MultiItemTypeAdapter<RecycleCategorySubType.TagsEntity.AttrsEntity>(context, datas) {

    /**
     * Exactly one delegate matches each item: a null imgUrl, or a null item, goes to the text
     * delegate, and any other item goes to the image delegate.
     */
    init {
        addItemViewDelegate(TextItemDelegate())
        addItemViewDelegate(ImageItemDelegate())
    }

    /**
     * Styling is applied in convert only while type is non-null, so textColor and backgroundRes
     * are ignored until applyType receives a non-null key.
     */
    private var type: String? = null
    private var textColor: ColorStateList? = null
    private var backgroundRes: Int? = null

    /**
     * A null value means no filter, so only isBanned can make an item unavailable.
     */
    private var filterIds: Set<Int>? = null

    /**
     * An item is unavailable if it is banned or if any of its excludeIds is in filterIds. For
     * example, filterIds {3, 7} and excludeIds [7, 9] intersect in {7}, so the item is
     * unavailable.
     */
    fun isUnavailable(item: RecycleCategorySubType.TagsEntity.AttrsEntity): Boolean {
        var containsFilter = false
        if (filterIds != null) {
            containsFilter =
                filterIds!!.intersect(item.excludeIds).isNotEmpty()
        }
        return item.isBanned ||
            containsFilter
    }

    /**
     * Any key other than FURNITURE or BIKE, including CARTRIDGE, gets the else styling. A null
     * type keeps the previous colour and background, but convert stops applying them.
     */
    fun applyType(type: String?) {
        this.type = type
        if (type != null) {
            when (type) {
                "FURNITURE" -> {
                    textColor = ResourceUtils.getColorStateList(R.color.selector_333333_9c4bff)
                    backgroundRes = R.drawable.selector_corner_bg_grey_purple_5dp
                }
                "BIKE" -> {
                    textColor = ResourceUtils.getColorStateList(R.color.selector_333333_1677ff)
                    backgroundRes = R.drawable.selector_corner_bg_grey_blue_5dp
                }
                else -> {
                    textColor = ResourceUtils.getColorStateList(R.color.selector_333333_4dc53f)
                    backgroundRes =
                        R.drawable.selector_corner_bg_f5f5f5_0d4dc53f_stroke_4dc53f_5dp
                }
            }
        }
    }

    /**
     * Only stores the set. The adapter must be refreshed separately for bound rows to show the
     * change.
     */
    fun setFilterIds(ids: Set<Int>?) {
        filterIds = ids
    }

    private inner class TextItemDelegate :
        ItemViewDelegate<RecycleCategorySubType.TagsEntity.AttrsEntity> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_evaluate_select_child
        }

        override fun isForViewType(
            item: RecycleCategorySubType.TagsEntity.AttrsEntity?,
            position: Int
        ): Boolean {
            // Also true for a null item, which then binds as an empty text chip.
            return item?.imgUrl == null
        }

        override fun convert(
            holder: ViewHolder?,
            item: RecycleCategorySubType.TagsEntity.AttrsEntity?,
            position: Int
        ) {
            val tvName = holder?.getView<TextView>(R.id.tvName)
            if (type != null) {
                tvName?.setTextColor(textColor)
                // The 0 fallback clears the background. applyType always sets backgroundRes
                // together with a non-null type.
                tvName?.setBackgroundResource(backgroundRes ?: 0)
            }
            item?.let { bean ->
                tvName?.text = bean.name

                // Selection comes from the bean first. In CARTRIDGE mode an unavailable item is
                // forced to look unselected and is dimmed.
                tvName?.isSelected = bean.isSelected
                if (type == "CARTRIDGE") {
                    if (isUnavailable(bean)) {
                        tvName?.alpha = 0.5f
                        tvName?.isSelected = false
                    } else {
                        // Alpha is reset here because view holders are reused, and a dimmed row
                        // could otherwise pass its alpha on. Other types never touch alpha.
                        tvName?.alpha = 1f
                    }
                }
            }
        }

    }

    inner class ImageItemDelegate :
        ItemViewDelegate<RecycleCategorySubType.TagsEntity.AttrsEntity> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_evaluate_select_child_img
        }

        override fun isForViewType(
            item: RecycleCategorySubType.TagsEntity.AttrsEntity?,
            position: Int
        ): Boolean {
            return item?.imgUrl != null
        }

        override fun convert(
            holder: ViewHolder?, item: RecycleCategorySubType.TagsEntity.AttrsEntity?,
            position: Int
        ) {
            val imageView = holder?.getView<ImageView>(R.id.ivCartridge)
            imageView?.let {
                val params = it.layoutParams as? RecyclerView.LayoutParams
                // The cast succeeds only when the ImageView is the item root, because only then
                // are its params RecyclerView ones. Otherwise the height is left as is. Example: a
                // screen width of 1080px and dp_90 of 270px give 375 × 810 / 285 = 1065.8,
                // truncated to 1065px.
                params?.height = imageHeight
                ImageLoader.loadImage(
                    it, item?.imgUrl, R.drawable.loading_failure_bg
                )
            }
        }

        // Computed once: available width scaled by 375/285
        private val imageHeight: Int by lazy {
            (375f * (ScreenUtils.getScreenWidth() - ResourceUtils.getDimenPx(
                R.dimen.dp_90
            )) / 285).toInt()
        }

    }

}
