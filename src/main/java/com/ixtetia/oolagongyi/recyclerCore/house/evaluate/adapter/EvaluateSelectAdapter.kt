/*
 * Lists tag groups for evaluating an item, each with a title, the chosen attribute and an
 * expandable nested list of attributes, while tags carrying a cartridgePrice render as a single
 * price row. The two delegates split entries on whether cartridgePrice is null, so every entry
 * matches exactly one. Each binding builds a new EvaluateSelectChildAdapter over the group's
 * attrs, configured with the category key and the shared selectedIds. Tapping a child moves the
 * selection flag, collapses the group, and then notifies OnAttrSelectedListener for "CARTRIDGE" or
 * OnSelectItemListener otherwise. The setters only store values, so they must run before binding
 * to take effect.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.evaluate.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class EvaluateSelectAdapter(
    context: Context?,
    datas: List<RecycleCategorySubType.TagsEntity>?
) :
    MultiItemTypeAdapter<RecycleCategorySubType.TagsEntity>(context, datas) {

  private var onSelectItemListener: OnSelectItemListener? = null
  private var categoryKey: String? = null
  private var onAttrSelectedListener: OnAttrSelectedListener? = null
  /**
   * The set is handed by reference to every child adapter through setFilterIds, so later changes
   * the caller makes to it are seen at the next bind.
   */
  private var selectedIds: MutableSet<Int>? = null

  init {
    addItemViewDelegate(TagsItemDelegate())
    addItemViewDelegate(PriceItemDelegate())
  }

  fun setOnSelectItemListener(onSelectItemListener: OnSelectItemListener?) {
    this.onSelectItemListener = onSelectItemListener
  }

  fun setCategoryKey(categoryKey: String?) {
    this.categoryKey = categoryKey
  }

  fun setOnAttrSelectedListener(onAttrSelectedListener: OnAttrSelectedListener?) {
    this.onAttrSelectedListener = onAttrSelectedListener
  }

  fun setSelectedIds(selectedIds: MutableSet<Int>?) {
    this.selectedIds = selectedIds
  }

  inner class TagsItemDelegate : com.zad.adapter.base.ItemViewDelegate<RecycleCategorySubType.TagsEntity> {

    /**
     * Caps the title at 30% of the screen width, for example 324px on a 1080px screen.
     */
    private val maxWidth by lazy { (ScreenUtils.getScreenWidth() * 0.3f).toInt() }
    private val childSpacing by lazy { ResourceUtils.getDimenPx(R.dimen.dp_10) }

    override fun isForViewType(item: RecycleCategorySubType.TagsEntity?, position: Int): Boolean {
      return item?.cartridgePrice == null
    }

    override fun convert(
        holder: ViewHolder?,
        item: RecycleCategorySubType.TagsEntity?,
        position: Int
    ) {
      holder ?: return
      val tvTitle = holder.getView<TextView>(R.id.tvTitle)
      val tvTagName = holder.getView<TextView>(R.id.tvTagName)
      val ivRightArrow = holder.getView<ImageView>(R.id.ivRightArrow)
      val rvChild = holder.getView<RecyclerView>(R.id.rvChild)

      holder.addOnClickListener(R.id.tvTitle)
      holder.addOnClickListener(R.id.tvTagName)
      holder.addOnClickListener(R.id.ivRightArrow)

      tvTitle.maxWidth = maxWidth

      item?.let {
        tvTitle.text = it.name
        // Both branches write the label and the arrow, so a recycled view never shows the previous
        // group's choice.
        item.selectedAttrsEntity?.let { attr -> // 选中了
          tvTagName.text = attr.name
          ivRightArrow.visibility = View.VISIBLE
        } ?: run {
          tvTagName.text = ""
          ivRightArrow.visibility = View.GONE
        }

        if (categoryKey == "CARTRIDGE") {
          // The explanation entry is recognised by its non-null imgUrl. Checking only the last
          // entry keeps repeated binds from appending it again.
          if(it.name?.contains("墨盒品牌") == true) {
            // Append the explanation image entry once, after the brand options
            val lastItem = item.attrs.last()
            if (lastItem.imgUrl == null) {
              item.attrs.add(RecycleCategorySubType.TagsEntity.AttrsEntity().apply { imgUrl = "https://images.example/app-android/cartridge/img-InkCartridgeExplanation.png" })
            }
          }
        }

        // A new child adapter is built on every bind, and its click listener is attached further
        // below, after it has been assigned to the list.
        val adapter = EvaluateSelectChildAdapter(this@EvaluateSelectAdapter.mContext,
            it.attrs)
            .apply {
              applyType(categoryKey)
              setFilterIds(selectedIds)
            }

        rvChild?.let { rv ->
          if (item.isExpendSubAttrs) {
            rv.visibility = View.VISIBLE
            rv.layoutManager = LinearLayoutManager(this@EvaluateSelectAdapter.mContext, LinearLayoutManager.VERTICAL, false)
            // The nested RecyclerView is reused across binds, so spacing is added only once
            // instead of stacking a decoration per bind.
            rv.takeIf { rv.itemDecorationCount == 0 }?.apply {
              addItemDecoration(
                  GridSpacingItemDecoration(
                      1, childSpacing,
                      false))
            }
            rv.adapter = adapter
          } else {
            // When collapsed, the list is hidden, but the adapter and listener below are still set
            // up.
            rv.visibility = View.GONE
          }
        }

        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
          override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?,
              childPosition: Int) {

            // childPosition indexes it.attrs, the same list backing the child adapter, which
            // includes any appended explanation entry.
            val subAttrsEntity = it.attrs[childPosition]
            if(categoryKey != "CARTRIDGE") {
              if (subAttrsEntity.isNotAccepted) { // 校验不通过
                ToastUtils.showShortToast(subAttrsEntity.banExplain)
                return
              }
            } else {
              // The explanation entry only shows an image and cannot be selected. Unavailable
              // brands are decided by the child adapter's filter.
              if(subAttrsEntity.imgUrl != null) return
              if(adapter.isUnavailable(subAttrsEntity)) {
                ToastUtils.showShortToast("非常抱歉，暂不支持回收\"${subAttrsEntity.name}\"的墨盒")
                return
              }
            }

            // The old selection is cleared before the new one is set, so at most one attr in the
            // group carries the selected flag.
            item.selectedAttrsEntity?.let { attr -> // 选中了
              attr.setSelected(false) // 取消选中状态
            }

            item.selectedAttrsEntity = item.attrs[childPosition] // 更新选择
            item.selectedAttrsEntity?.setSelected(true) // 更改状态

            adapter.run { notifyDataSetChanged() } // 更新`属性选择列表`

            tvTagName.text = item.selectedAttrsEntity?.name // 文字变化

            ivRightArrow.visibility = View.VISIBLE // 显示向右箭头

            // The collapsed state is stored on the item so that later rebinds keep the group
            // closed.
            item.isExpendSubAttrs = false // 取消展开

            rvChild.visibility = View.GONE // 隐藏子项列表

            // Cartridge groups report the group position plus the tag id and attr id, while other
            // categories report only the group position.
            if (categoryKey == "CARTRIDGE") {
              onAttrSelectedListener?.onAttrSelected(position, item.id, subAttrsEntity.id)
            } else {
              onSelectItemListener?.onItemSelected(position)
            }

          }
        })
      }
    }

    override fun getItemViewLayoutId(): Int {
      return R.layout.item_evaluate_select
    }
  }

  private inner class PriceItemDelegate : com.zad.adapter.base.ItemViewDelegate<RecycleCategorySubType.TagsEntity> {

    override fun isForViewType(
        item: RecycleCategorySubType.TagsEntity?,
        position: Int
    ): Boolean {
      // Entries with a cartridgePrice take this delegate, the exact complement of
      // TagsItemDelegate's test.
      return item?.cartridgePrice != null
    }

    override fun convert(
        holder: ViewHolder?,
        item: RecycleCategorySubType.TagsEntity?,
        position: Int
    ) {
      holder ?: return
      // The price row binds only its text and registers no click handling.
      holder.setText(R.id.tvPrice, "¥${item?.cartridgePrice}")
    }

    override fun getItemViewLayoutId(): Int {
      return R.layout.item_evaluate_select_price
    }
  }

  interface OnSelectItemListener {
    fun onItemSelected(position: Int)
  }

  interface OnAttrSelectedListener {
    fun onAttrSelected(groupPosition: Int, tagId: Int, attrId: Int)
  }
}
