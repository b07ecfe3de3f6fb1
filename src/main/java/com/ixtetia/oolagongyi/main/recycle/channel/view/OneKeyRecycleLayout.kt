/*
 * A two-column grid of recycling categories. setRecycleCategories fills the list and hides the
 * whole view when there is nothing to show, and setRecycleRewardIds records which category ids
 * carry a reward; the inner adapter reads both to draw each cell. A tap is checked in order:
 * closed categories only show a toast, logged-out users trigger onLoginRequired, and all others
 * reach onCategoryClick with a flag telling whether the id is in the reward set. The adapter holds
 * the same list object, so it must be refilled in place rather than replaced.
 */
package com.ixtetia.oolagongyi.main.recycle.channel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.ConditionBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class OneKeyRecycleLayout(context: Context?, attrs: AttributeSet?) : BaseConstraintLayout(context, attrs) {

  private val recycleCategoryList: ArrayList<RecycleProductCat> by lazy { ArrayList<RecycleProductCat>() }
  private val rewardCatIds: ArrayList<Int> by lazy { ArrayList<Int>() }
  /**
   * Built with recycleCategoryList itself, so clearing and refilling that list plus a notify
   * updates the grid.
   */
  private val recycleAdapter: CategoryAdapter by lazy { CategoryAdapter(context, recycleCategoryList) }
  var listener: OnCategoryClickListener? = null

  override fun getLayoutId(): Int = R.layout.layout_one_key_recycle

  override fun onFinishInflate() {
    super.onFinishInflate()
    findViewById<RecyclerView>(R.id.rvRecycle)?.run {
      // Adds the spacing decoration only if none exists, so a repeat call does not stack gaps.
      if (this.itemDecorationCount == 0) {
        this.addItemDecoration(GridSpacingItemDecoration(2, ResourceUtils.getDimensionPixelSize(R.dimen.dp_20), false))
      }
      this.layoutManager = GridLayoutManager(this.context, 2)
      this.adapter = recycleAdapter
    }
    recycleAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
      override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes the same list the adapter draws, so it matches the tapped cell.
        val cat = recycleCategoryList[position]
        if (cat.isNoOpenService) {
          ToastUtils.showShortToast("暂不提供该品类的回收服务")
        } else {
          if (!UserHelper.isLoggedIn()) {
            // onLoginRequired is inherited from MyJoinRecordLayout.RecordActionListener.
            listener?.onLoginRequired()
          } else {
            listener?.onCategoryClick(cat, rewardCatIds.contains(cat.id))
          }
        }

      }

    })
  }

  /**
   * A null productCatId is stored as 0; for example, groups with ids 5 and null give [5, 0]. Null
   * or empty input clears the ids without redrawing.
   */
  fun setRecycleRewardIds(productCatGroups: List<ConditionBean>?) {
    rewardCatIds.clear()
    productCatGroups?.run {
      for (bean in productCatGroups) {
        rewardCatIds.add(bean.productCatId ?: 0)
        if (!recycleCategoryList.isEmpty()) {
          recycleAdapter.notifyDataSetChanged()
        }
      }
    }
  }

  fun setRecycleCategories(list: List<RecycleProductCat>?) {
    // An empty or null list hides the view and leaves the previous categories in the list.
    if (list.isNullOrEmpty()) {
      visibility = View.GONE
    } else {
      visibility = View.VISIBLE
      recycleCategoryList.clear()
      recycleCategoryList.addAll(list)
      recycleAdapter.notifyDataSetChanged()
    }

  }

  /**
   * Declared inner so convert can read rewardCatIds from the outer layout.
   */
  private inner class CategoryAdapter(context: Context?, list: List<RecycleProductCat>?)
    : CommonAdapter<RecycleProductCat>(context, R.layout.item_one_key_recycle, list) {

    override fun convert(holder: ViewHolder?, cat: RecycleProductCat?, position: Int) {
      holder?.run holder@{
        val ivLogo = this.getView<ImageView>(R.id.ivLogo)
        cat?.run {
          // Only open categories whose id is in the reward set turn this on, and then the subtitle
          // is blanked so the gift views replace it.
          var hasRewards = false
          this@holder.setText(R.id.tvCategoryName, this.name)
          if (this.isNoOpenService) {
            ImageLoader.loadImage(ivLogo, this.unOpenedImg, R.drawable.shape_default_bg)
            this@holder.setText(R.id.tvDesc, "未开通 暂不回收")

          } else {
            ImageLoader.loadImage(ivLogo, this.img, R.drawable.shape_default_bg)
            if (rewardCatIds.contains(this.id)) {
              this@holder.setText(R.id.tvDesc, "")
              hasRewards = true
            } else {
              this@holder.setText(R.id.tvDesc, this.subtitle)

            }
          }

          // All three gift views are set on every bind because recycled holders keep their earlier
          // visibility.
          this@holder.setVisible(R.id.vGiftBg, hasRewards)
          this@holder.setVisible(R.id.tvGift, hasRewards)
          this@holder.setVisible(R.id.ivGift, hasRewards)
        }
      }
    }

  }

  interface OnCategoryClickListener : MyJoinRecordLayout.RecordActionListener {
    fun onCategoryClick(cat: RecycleProductCat, isRewarded: Boolean)
  }


}
