/*
 * Builds the header of the star detail list by inflating its layout into this vertical
 * LinearLayout, binding the annotated views with ButterKnife and looking up the tab, welfare-deeds
 * and banner sub-layouts. setStarDetail fills the head image, the star value and rank, and the
 * video area. The video area is shown and set up only when the star has a local media path. Back
 * presses and the host's pause and resume go to Jzvd's static methods, which act on whichever Jzvd
 * player is current rather than on this view's player field alone.
 */
package com.ixtetia.oolagongyi.star.detail.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.callback.StarPlayerListener
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.ui.NewBannerView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 明星主页 - 列表头部：头像、星力值与排名、视频、签到Tab、福利与善举、Banner
 */
class StarDetailHeadLayout(context: Context) : LinearLayout(context) {

    @BindView(R.id.iv_head)
    lateinit var mIvHead: CircleImageView

    @BindView(R.id.tv_ranking)
    lateinit var mTvRanking: TextView

    @BindView(R.id.tv_star_value)
    lateinit var mTvStarValue: TextView

    @BindView(R.id.player)
    lateinit var player: JzvdStd

    @BindView(R.id.fy_video)
    lateinit var mFyVideo: FrameLayout

    val starDetailTabLayout: StarDetailTabLayout
    val starWelfareDeedsLayout: StarWelfareDeedsLayout
    val newBannerView: NewBannerView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_star_detail_head, this)
        // Binding must come after the inflate. The lateinit @BindView fields are only found in the
        // inflated children, and reading one before it is bound throws.
        ButterKnife.bind(this)
        starDetailTabLayout = findViewById(R.id.star_detail_tab)
        starWelfareDeedsLayout = findViewById(R.id.star_welfare_deeds)
        newBannerView = findViewById(R.id.banner)
        newBannerView.initBanner(true)
    }

    /**
     * 设置明星信息；没有视频时隐藏视频区域
     */
    fun setStarDetail(detail: StarDetailParent.StarDetail, listener: StarPlayerListener?) {
        val star = detail.allStar
        ImageLoader.loadImage(mIvHead, star?.headImg, R.mipmap.personal_portrait_default)
        setStarValueAndRanking(detail)
        // An empty or null localMedia hides the whole video frame, so the player is never set up
        // for a star without video.
        if (TextUtils.isEmpty(star?.localMedia)) {
            mFyVideo.visibility = View.GONE
        } else {
            mFyVideo.visibility = View.VISIBLE
            player.setUp(star?.localMedia, "", Jzvd.SCREEN_NORMAL)
            // The poster uses the star's cover image and falls back to the default portrait when
            // the cover is missing.
            ImageLoader.loadImage(player.posterImageView, star?.cover, R.mipmap.personal_portrait_default)
            // Setting this listener replaces the poster's own click handling. The click is
            // therefore passed on to player.onClick after the optional listener has been told.
            player.posterImageView.setOnClickListener {
                listener?.onStarPlayerClick(it)
                player.onClick(it)
            }
        }
    }

    fun setStarValueAndRanking(detail: StarDetailParent.StarDetail) {
        // A null starNum is shown as 0. A null rank leaves the ranking label blank instead of
        // showing "null".
        mTvStarValue.text = "星力值：${detail.starNum ?: 0}"
        mTvRanking.text = if (detail.rank == null) "" else "排名：${detail.rank}"
    }

    fun showBannerView() {
        newBannerView.visibility = View.VISIBLE
    }

    fun hideBannerView() {
        newBannerView.visibility = View.GONE
    }

    /**
     * 全屏播放时返回键先退出全屏
     */
    fun isNotBlocked(): Boolean {
        // Jzvd.backPress returns true when the player took the back press itself, so this returns
        // true only when the caller may go on with its own back handling.
        return !Jzvd.backPress()
    }

    fun onPause() {
        Jzvd.goOnPlayOnPause()
    }

    fun onResume() {
        Jzvd.goOnPlayOnResume()
    }
}
