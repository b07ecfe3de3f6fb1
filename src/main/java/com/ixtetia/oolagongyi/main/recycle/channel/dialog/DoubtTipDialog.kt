/*
 * Shows a dismissable explanation dialog in one of two variants, chosen by a boolean that show
 * stores in the fragment arguments. When the flag is set, setupViews swaps the logo, title and
 * content text. In both variants, keywords in the content are colored with the lazily read title
 * color. onStart sets the window width to a fixed share of the screen width.
 */
package com.ixtetia.oolagongyi.main.recycle.channel.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils

class DoubtTipDialog : BaseNewDialogFragment() {

  private lateinit var tvTitle: TextView
  private lateinit var tvContent: TextView
  private lateinit var tvSubmit: TextView
  private lateinit var ivClose: ImageView
  private lateinit var ivLogo: ImageView

  companion object {
    fun newInstance(): DoubtTipDialog {
      return BaseNewDialogFragment.createFragment(DoubtTipDialog::class.java) as DoubtTipDialog
    }
  }

  /**
   * The arguments must be set before showSafely so that setupViews can read the flag; a missing
   * flag counts as false.
   */
  fun show(activity: AppCompatActivity?, showProjectDialog: Boolean) {
    val bundle = Bundle()
    bundle.putBoolean("isShowProjectDialog", showProjectDialog)
    arguments = bundle
    super.showSafely(activity, "DoubtTipDialog")
  }

  override fun getLayoutResId(): Int {
    return R.layout.dialog_doubt_tip
  }

  /**
   * The lateinit views are assigned only here, and only for a non-null view. setupViews and
   * setupData therefore rely on this having run first.
   */
  override fun bindViews(view: View?) {
    view?.let {
      tvTitle = it.findViewById(R.id.tvTitle)
      tvContent = it.findViewById(R.id.tvContent)
      ivLogo = it.findViewById(R.id.ivLogo)
      tvSubmit = it.findViewById(R.id.tvSubmit)
      ivClose = it.findViewById(R.id.ivClose)
    }
  }

  override fun setupViews() {
    arguments?.run {
      val isShowProjectDialog = getBoolean("isShowProjectDialog", false)
      if (isShowProjectDialog) {
        ivLogo.setImageResource(R.mipmap.img_recovery_assistance)
        tvTitle.text = "什么是回收助力公益？"
        tvContent.text = "您在活动页面中参与回收所得噢啦豆在完成回收后委托噢啦平台按照平台规则(10噢啦豆=人民币1元)以现金形式定捐至指定公益项目中。"
        TextSpanUtils.colorAllKeywords(tvContent, titleColor, "噢啦豆", "指定公益项目")
      } else {
        TextSpanUtils.colorAllKeywords(tvContent, titleColor, "回收领好礼")
      }
    }
  }

  override fun setupData() {
    tvSubmit.setOnClickListener { dismiss() }
    ivClose.setOnClickListener { dismiss() }
  }

  override fun onStart() {
    super.onStart()
    // Takes 280/375 of the screen width. On a 1080-pixel screen, 1080 × 280 / 375 = 806.4,
    // truncated to 806; the height wraps the content.
    val width = (ScreenUtils.getScreenWidth() * 280f / 375f).toInt()
    dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  private val titleColor by lazy { ResourceUtils.getColor(R.color.color_F79900) }
}
