/*
 * Binds topic labels as hashtag chips: each row shows "#" plus the topic name, or a fixed
 * add-label prompt when the name is empty or the topic is null. The caller-set deletable flag
 * decides whether non-null topics show a close icon, whose clicks go to the adapter's click
 * listeners.
 */
package com.ixtetia.oolagongyi.dynamic.send

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * 添加标签适配器
 */
class AddLabelAdapter(context: Context?, datas: List<Topic?>?)
    : CommonAdapter<Topic?>(context, R.layout.item_add_label, datas) {

  /**
   * 是否可删除
   */
  private var deletable: Boolean = false

  private val padding by lazy { ResourceUtils.getDimenPx(R.dimen.dp_5) }

  /**
   * Caps label width at screen width minus dp_75. The value is resolved once, on the first bind.
   */
  private val maxWidth by lazy {
    ScreenUtils.getScreenWidth() - ResourceUtils.getDimenPx(R.dimen.dp_75)
  }

  /**
   * 设置是否删除
   */
  fun setDeletable(deletable: Boolean) {
    // Nothing is refreshed here, so rows already bound keep their old close-icon state until they
    // are bound again.
    this.deletable = deletable
  }

  override fun convert(holder: ViewHolder?, topic: Topic?, position: Int) {
    holder?.let {
      if (TextUtils.isEmpty(topic?.topicName)) {
        it.setText(R.id.tv_label, "#添加标签")
      } else {
        it.setText(R.id.tv_label, "#${topic?.topicName}")
      }
      val tvLabelText = it.getView(R.id.tv_label) as TextView
      tvLabelText.maxWidth = maxWidth
      it.setVisible(R.id.iv_close, topic != null && deletable)

      // Left padding is always double. Right padding is single when the close icon shows and
      // double otherwise.
      if (topic != null && deletable) {
        tvLabelText.setPadding(padding * 2, padding, padding, padding)
        it.addOnClickListener(R.id.iv_close)
      } else {
        tvLabelText.setPadding(padding * 2, padding, padding * 2, padding)
      }
    }
  }
}
