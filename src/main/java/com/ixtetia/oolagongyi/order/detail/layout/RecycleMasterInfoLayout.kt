/*
 * Shows an account name and a collector's name, plus a call action that dials the collector's
 * phone, inside an inflated layout, and caches child views by id. The init block inflates the
 * children, and onFinishInflate then caps both name fields' widths. bindInfo fills the texts and
 * reveals the collector name and the call controls only when their strings are non-empty. The
 * phone it stores is what onClick later dials.
 */
package com.ixtetia.oolagongyi.order.detail.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleAccountInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleMasterInfo
import com.ixtetia.oolagongyi.comm.utils.AppVersionUtil
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

import java.util.HashMap

/**
 * 描述:回收大师信息布局
 */
class RecycleMasterInfoLayout : FrameLayout, View.OnClickListener {

  /**
   * Maps a view id to its looked-up view and is created on first use. A null result is stored too,
   * but reads as a miss, so the lookup repeats.
   */
  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Holds the phone from the latest bindInfo with a collector, even when empty; onClick reads it.
   */
  private var phone: String? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  init {
    LayoutInflater.from(context).inflate(R.layout.layout_recycle_master_info, this)
  }

  /**
   * A null argument skips its section, and nothing is reset, so an earlier bind's texts and
   * visibilities stay on screen.
   */
  fun bindInfo(collector: RecycleMasterInfo?, order: RecycleAccountInfo?) {
    if (order != null) {
      (getCachedView(R.id.tvName) as TextView?)?.text = order.name
    }
    if (collector != null) {
      val name = collector.collectorName
      if (!TextUtils.isEmpty(name)) {
        (getCachedView(R.id.tvMasterName) as TextView?)?.text = name
        (getCachedView(R.id.tvMasterName) as TextView?)?.visibility = View.VISIBLE
      }
      phone = collector.collectorPhone
      // Both the label and the icon share this listener, and both become visible only for a
      // non-empty phone.
      if (!TextUtils.isEmpty(phone)) {
        (getCachedView(R.id.tvCallMaster) as TextView).setOnClickListener(this)
        (getCachedView(R.id.ivCallMaster) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.tvCallMaster) as TextView).visibility = View.VISIBLE
        (getCachedView(R.id.ivCallMaster) as ImageView).visibility = View.VISIBLE
      }
    }
  }


  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.tvCallMaster, R.id.ivCallMaster -> {
        phone?.let { AppVersionUtil.callPhone(it) }
      }
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    (getCachedView(R.id.tvNameLeft) as TextView).measure(0, 0)
    // Left for the name is the screen width minus a fixed margin and the label. With a 1080 px
    // screen, a margin resolving to 165 px and a 200 px label, that is 715 px.
    val nameWidth = ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_55) - (getCachedView(R.id.tvNameLeft) as TextView).measuredWidth
    (getCachedView(R.id.tvName) as TextView).maxWidth = nameWidth

    (getCachedView(R.id.tvMasterNameLeft) as TextView).measure(0, 0)
    (getCachedView(R.id.tvMasterNameRight) as TextView).measure(0, 0)
    (getCachedView(R.id.tvCallMaster) as TextView).measure(0, 0)
    // The collector name must share the row with two labels and the call text, so all three widths
    // are subtracted.
    val masterNameWidth = ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_52) - (getCachedView(R.id.tvMasterNameLeft) as TextView).measuredWidth - (getCachedView(R.id.tvMasterNameRight) as TextView).measuredWidth - (getCachedView(R.id.tvCallMaster) as TextView).measuredWidth
    (getCachedView(R.id.tvMasterName) as TextView).maxWidth = masterNameWidth
  }

  /**
   * Returns null when the id is absent; callers using a non-null cast would then throw.
   */
  fun getCachedView(id: Int): View? {
    if (null == viewCache) {
      viewCache = HashMap()
    }
    var view = viewCache?.get(id)
    if (view == null) {
      view = findViewById(id)
      viewCache?.put(id, view)
    }
    return view
  }

  /**
   * Drops cached views so the next lookups search the hierarchy again.
   */
  fun clearCache() {
    viewCache?.clear()
  }

}
