/*
 * Shows a dialog telling the user that a gift item is out of stock, with the item's picture and
 * name and a fixed stock-out icon. show() puts the name and image URL into the fragment arguments
 * before displaying the dialog. setupViews() reads them back under the same "giftName" and
 * "giftUrl" keys, so the two sets of keys must match. setupData() makes both the close icon and
 * the acknowledge button dismiss the dialog, and onStart() sets the window width.
 */
package com.ixtetia.oolagongyi.main.order.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

class LackGoodGiftDialog : BaseNewDialogFragment() {


    companion object {

        @JvmStatic
        fun newInstance(): LackGoodGiftDialog =
            BaseNewDialogFragment.createFragment(LackGoodGiftDialog::class.java) as LackGoodGiftDialog
    }

    /**
     *  显示当前页面
     */
    fun show(activity: AppCompatActivity?, name: String?, url: String?) {
        val bundle = Bundle()
        bundle.putString("giftName", name)
        bundle.putString("giftUrl", url)
        this.arguments = bundle
        this.showSafely(activity, "LackGoodGiftDialog")
    }

    override fun setupViews() {
        this.arguments?.let {
            val name = it.getString("giftName")
            val url = it.getString("giftUrl")
            // Nothing is bound when there are no arguments or no content view, so the image and
            // name keep their layout defaults.
            contentView?.let { view ->
                val ivGift = view.findViewById<ImageView>(R.id.ivGoods)
                val tvName = view.findViewById<TextView>(R.id.tvGoodsName)
                ImageLoader.loadImage(ivGift,url,R.drawable.shape_default_bg)
                tvName.text = name
            }
        }
    }

    override fun setupData() {
        contentView?.run {
            this.findViewById<View>(R.id.ivClose).setOnClickListener {
                dismiss()
            }
            this.findViewById<View>(R.id.tvIKnow).setOnClickListener {
                dismiss()
            }
        }
    }

    override fun bindViews(view: View?) {
        view?.run {
            ImageLoader.loadImage(this.findViewById(R.id.ivLack),"https://images.example/app/gift/icon-stockout.png",0)
        }
    }

    override fun onStart() {
        super.onStart()
        // The width is scaled from a 375-wide design in which the dialog is 280 wide. On a 1080 px
        // screen this gives 280 * 1080 / 375 = 806 px. The height wraps the content.
        dialog?.window?.setLayout(widthLazy, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutResId() = R.layout.dialog_lack_good_gift

    /**
     * Computed on first use and then cached for the fragment's lifetime.
     */
    private val widthLazy by lazy {
        (280f * ScreenUtils.getScreenWidth() / 375f).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
