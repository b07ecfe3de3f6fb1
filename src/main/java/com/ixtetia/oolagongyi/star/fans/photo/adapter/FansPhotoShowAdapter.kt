/*
 * Builds the pages of a photo viewer pager from community photos. Each page has a zoomable photo
 * with a progress bar, and a bottom bar with the uploader's avatar, name and reformatted upload
 * date. Tapping the photo sends the page position to the inherited listener. The page whose
 * position equals currentPosition keeps its PhotoView in currentView, which getCurrentView
 * returns. It stays null until that page has been created.
 */
package com.ixtetia.oolagongyi.star.fans.photo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.github.chrisbanes.photoview.PhotoView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.adapters.CommonPagerAdapter
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto
import com.ixtetia.oolagongyi.comm.callback.ToggleCallback
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat

class FansPhotoShowAdapter(
    context: Context?,
    data: List<CommunityPhoto>?,
    viewPager: ViewPager?,
    private val currentPosition: Int,
) : CommonPagerAdapter<CommunityPhoto>(context, data, viewPager) {

    private val inflater by lazy {
        LayoutInflater.from(context)
    }
    /**
     * Both formats are created once and shared by every page. They are passed with createTime to
     * DateUtils.reformatDateWith.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }
    private val chineseDateFormat by lazy {
        SimpleDateFormat("yyyy年MM月dd日")
    }
    private var currentView: PhotoView? = null

    override fun createItemView(data: CommunityPhoto?, position: Int): View {
        // Inflated without a parent, so the root's XML layout attributes are not applied and the
        // pager sets the page's size.
        val view: View = inflater.inflate(R.layout.item_fans_photo_show, null)
        val idProgressbar = view.findViewById<ProgressBar>(R.id.id_progressbar)
        val ivPhoto = view.findViewById<PhotoView>(R.id.iv_big)
        val header = view.findViewById<CircleImageView>(R.id.iv_header)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvDate = view.findViewById<TextView>(R.id.tv_date)
        val llyHeaders = view.findViewById<ConstraintLayout>(R.id.ly_bottom)
        // When data is null the views keep their layout defaults, but the tap listener below is
        // still set.
        data?.let {
            ImageLoader.loadWithProgress(ivPhoto, it.url, R.mipmap.loading_failure_310_310, idProgressbar, object : ToggleCallback {
                // Puts the top-to-bottom gradient behind the bottom bar when isShow is true and
                // clears the background otherwise.
                override fun onToggle(isShow: Boolean) {
                    if (isShow)
                        llyHeaders.setBackgroundResource(R.drawable.shape_gradient_top_bottom_00000000_96000000)
                    else
                        llyHeaders.setBackgroundResource(0)
                }
            })
            ImageLoader.loadBitmap(header, it.userAvatar, R.mipmap.default_head)
            tvName.text = it.username
            tvDate.text = "${DateUtils.reformatDateWith(it.createTime, dateFormat, chineseDateFormat)} 编辑上传"
        }

        ivPhoto.setOnClickListener {
            // The lambda captures this page's position, so each page reports its own index.
            listener?.onPageStateChanged(position)
        }

        // remember the photo view of the page that was opened first
        if (currentPosition == position) {
            // If the pager creates this page again, the new PhotoView replaces the stored one.
            currentView = ivPhoto
        }
        return view
    }

    fun getCurrentView(): View? {
        return currentView
    }
}
