/*
 * Shows a list of banners in a dialog sized to 280/375 of the screen width, with the banner height
 * set to half that width. Callers use show or showIndexDialog, which store the banners, and for
 * the index case a flag, in the fragment arguments before showing. bindViews finds and configures
 * the views; when the flag is absent, it also moves the close button onto the banner's top-right
 * corner. setupViews passes the stored list to the banner view, and setupData routes close clicks
 * to dismiss and item clicks to onBannerDialogListener.
 */
package com.ixtetia.oolagongyi.main.index.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.ui.NewBannerView

class BannerDialog : BaseNewDialogFragment() {

    private var container: ConstraintLayout? = null
    private var bannerView: NewBannerView? = null
    private var closeButton: ImageView? = null
    private var isIndexDialog: Boolean = false

    private var banners: ArrayList<Banner>? = null
    /**
     * Computed once when the fragment is created. On a 1080-pixel-wide screen, 1080 × 280 / 375 =
     * 806.4, which truncates to 806; the window then gets width 806 and the banner height 403.
     */
    private val bannerWidth = (ScreenUtils.getScreenWidth() * 280f / 375f).toInt()

    var onBannerDialogListener: OnBannerDialogListener? = null

    fun showIndexDialog(activity: AppCompatActivity?, banners: List<Banner>) {
        val bundle = Bundle()
        // Copied into an ArrayList so it can be stored as a Serializable; setupViews casts it
        // back.
        bundle.putSerializable("banners", ArrayList(banners))
        bundle.putBoolean("isIndexDialog", true)
        arguments = bundle
        super.showSafely(activity, "BannerDialog")
    }

    fun show(activity: AppCompatActivity?, banners: List<Banner>) {
        val bundle = Bundle()
        bundle.putSerializable("banners", ArrayList(banners))
        // Without the isIndexDialog entry, bindViews reads false and repositions the close button.
        arguments = bundle
        super.showSafely(activity, "BannerDialog")
    }

    fun setBannerDynamicHeight(height: Int) {
        // Does nothing while bannerView is still null, that is, before bindViews has found it.
        bannerView?.setViewPagerDynamicHeight(height)
    }

    override fun getLayoutResId(): Int = R.layout.dialog_index_banner

    override fun setupViews() {
        // The cast is to a non-null type, so it throws if the arguments or the banners entry are
        // missing; the dialog must therefore be shown through show or showIndexDialog.
        banners = arguments?.getSerializable("banners") as ArrayList<Banner>
        banners?.let { list ->
            bannerView?.let {
                it.setBannerList(list)
                it.showBanners()
            }
        }

    }

    override fun setupData() {
        closeButton?.setOnClickListener { dismiss() }

        // The position indexes the stored list, and a null list passes null to the listener.
        bannerView?.setOnItemClickListener(NewBannerView.OnItemClickListener { _, position ->
            onBannerDialogListener?.onBannerClick(banners?.get(position))

        })

    }

    override fun bindViews(view: View?) {
        if (view != null) {
            container = view.findViewById(R.id.lyBannerContainer)
            bannerView = view.findViewById(R.id.lyDialogBanner)
            closeButton = view.findViewById(R.id.vClose)
        }

        bannerView?.apply {
            setDefaultImageWidth(bannerWidth)
            setCornerImageBanner(true)
            initBanner(true)
            setCardViewRadius(ResourceUtils.getDimensionPixelSize(R.dimen.dp_5).toFloat())
            setCustomImageSize(true)
            setViewPagerHeight(0)
            setViewPagerDynamicHeight(bannerWidth / 2)
            setIndicatorMarginBottom(ResourceUtils.getDimensionPixelSize(R.dimen.dp_10))
        }

        // A missing entry reads as false, which is the layout used by show.
        isIndexDialog = arguments?.getBoolean("isIndexDialog") ?: false
        if (!isIndexDialog) {
            // Outside the index page the close button sits on the banner's top-right corner
            val set = ConstraintSet()
            set.clone(container)
            set.clear(R.id.vClose, ConstraintSet.LEFT)
            set.connect(R.id.vClose, ConstraintSet.TOP, R.id.lyDialogBanner, ConstraintSet.TOP)
            set.connect(
                R.id.vClose,
                ConstraintSet.RIGHT,
                R.id.lyDialogBanner,
                ConstraintSet.RIGHT
            )
            set.applyTo(container)

            (closeButton?.layoutParams as? ConstraintLayout.LayoutParams)?.also {
                it.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_10)
                it.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_10)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the banner's automatic paging so it does not run after the fragment is destroyed.
        bannerView?.stopAutoPlay()
    }

    override fun onStart() {
        super.onStart()
        // Resized in onStart, where the dialog's window exists; the height follows the content.
        dialog?.window?.setLayout(bannerWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    interface OnBannerDialogListener {
        fun onBannerClick(banner: Banner?)
    }

    companion object {

        @JvmStatic
        fun newInstance(): BannerDialog {
            return BaseNewDialogFragment.createFragment<BannerDialog>(BannerDialog::class.java)
        }

    }

}
