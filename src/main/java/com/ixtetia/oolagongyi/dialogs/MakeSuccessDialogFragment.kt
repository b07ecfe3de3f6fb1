/*
 * Shows a list of banners in a carousel inside a fixed-size dialog with a close button, and passes
 * a tapped banner to an outside listener. show() stores the list in the fragment arguments under
 * "BANNER_LIST" before displaying, so it must run first: setupViews() later reads that list back,
 * keeps it in banners and hands it to the banner view. setupData() wires the close button to
 * dismiss and the item taps to listener, looking positions up in that saved list. onStart() sizes
 * the window from the screen width.
 */
package com.ixtetia.oolagongyi.dialogs

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.RoundDeleteView
import com.ixtetia.oolagongyi.ui.NewBannerView

import kotlin.jvm.JvmStatic

/**
 * Needed because the serialized arguments are cast back to List<Banner> without a type check in
 * setupViews().
 */
@Suppress("UNCHECKED_CAST")
class MakeSuccessDialogFragment : BaseNewDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): MakeSuccessDialogFragment =
            BaseNewDialogFragment.createFragment<MakeSuccessDialogFragment>(MakeSuccessDialogFragment::class.java) as MakeSuccessDialogFragment
    }

    private var closeView: RoundDeleteView? = null

    private var bannerView: NewBannerView? = null

    private var banners: List<Banner>? = null

    /**
     * Set by the caller; taps are dropped while it is null.
     */
    var listener: BannerClickListener? = null

    override fun getLayoutResId(): Int = R.layout.dialog_success_banner

    override fun bindViews(view: View?) {
        if (view == null) {
            return
        }
        closeView = view.findViewById(R.id.closeView)
        bannerView = view.findViewById(R.id.bannerView)
        bannerView?.setCornerImageBanner(true)
        bannerView?.initBanner(true)
        closeView?.setBackgroundColor(ResourceUtils.getColor(R.color.color_66080808))
        closeView?.setPlusWidth(ResourceUtils.getDimenPx(R.dimen.dp_4))
        closeView?.setPlusPadding(ResourceUtils.getDimenPx(R.dimen.dp_9))
    }

    override fun setupViews() {
        // Yields null when arguments were never set, and the banner view then receives a null
        // list.
        val bannerList = arguments?.getSerializable("BANNER_LIST") as List<Banner>?
        banners = bannerList
        bannerView?.setBannerList(bannerList)
        bannerView?.showBanners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the carousel's automatic paging so it does not keep running once the fragment is
        // destroyed.
        bannerView?.stopAutoPlay()
    }

    override fun setupData() {
        closeView?.setOnClickListener {
            dismiss()
        }
        bannerView?.setOnItemClickListener(object : NewBannerView.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                banners?.let {
                    // position comes from the banner view and indexes the same list handed to it
                    // in setupViews(); null entries are skipped.
                    val banner: Banner? = it[position]
                    if (banner != null) {
                        listener?.onBannerClick(banner)
                    }
                }
            }

        })
    }

    override fun onStart() {
        super.onStart()
        // Width is 280/375 of the screen width and height keeps a 280:373 ratio; for a 1080 px
        // screen, width = 806 and height = 806 * 373 / 280 = 1073.
        val width = (ScreenUtils.getScreenWidth() * 280f / 375).toInt()
        val height = (width * 373f / 280).toInt()

        // The window is dp_14 taller than the pager, which gets exactly the computed height below.
        dialog?.window?.setLayout(width, height + ResourceUtils.getDimenPx(R.dimen.dp_14))

        bannerView?.setViewPagerHeight(height)
    }

    fun show(
        activity: AppCompatActivity?,
        banners: ArrayList<Banner>
    ) {
        val args = Bundle()
        // The ArrayList parameter type is what lets the list go into the Bundle as a Serializable.
        args.putSerializable("BANNER_LIST", banners)
        this.arguments = args
        super.showSafely(activity, "MakeSuccessDialogFragment")
    }


    interface BannerClickListener {
        fun onBannerClick(banner: Banner)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
