/*
 * Full-screen pager that shows the photo list passed in by the grid. `start` serializes the list
 * and the index. When given a view from an Activity on Lollipop or later, it launches a scene
 * transition named after the tapped photo's url. `initData` restores the extras, fills the pager
 * and registers a callback that maps the current page's url to the adapter's current view. That
 * keeps the shared element on whichever photo is showing. `position` follows page changes and
 * picks the photo the report button acts on. Reporting requires login; otherwise the user is sent
 * to the login screen.
 */
package com.ixtetia.oolagongyi.star.fans.photo

import android.app.Activity
import android.app.SharedElementCallback
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.adapters.CommonPagerAdapter
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.PhotoViewPager
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity
import com.ixtetia.oolagongyi.star.fans.photo.adapter.FansPhotoShowAdapter
import kotlin.jvm.JvmStatic

/**
 * 明星名人相册 - 相册查看
 */
class FansPhotoShowActivity : KotlinBaseMvpActivity<FansPhotoContract.ShowView, FansPhotoActivity2>(), FansPhotoContract.ShowView {

    /**
     * Null if the extra is missing or is not an `ArrayList`.
     */
    private var photos: List<CommunityPhoto>? = null
    private var adapter: FansPhotoShowAdapter? = null
    /**
     * Starts at the launch index and is then updated by `onPageSelected`.
     */
    private var position = 0

    companion object {
        @JvmStatic
        fun start(context: Context, photos: ArrayList<CommunityPhoto>, position: Int = 0, view: View? = null) {
            Intent(context, FansPhotoShowActivity::class.java).apply {
                putExtra("LIST_PHOTO", photos)
                putExtra("LIST_POSITION", position)
            }.run {
                // Falls back to a plain launch without a view, before Lollipop, or from a
                // non-Activity context, since scene transitions need an Activity.
                if (null == view || Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP||context !is Activity) {
                    context.startActivity(this)
                } else {
                    // The transition name is the tapped photo's url, the same key
                    // `onMapSharedElements` puts back for the current page.
                    val option = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, photos[position].url!!)
                    context.startActivity(this, option.toBundle())
                }
            }
        }
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    override fun initData() {
        position = intent.getIntExtra("LIST_POSITION", 0)
        photos = intent.getSerializableExtra("LIST_PHOTO") as? ArrayList<CommunityPhoto>
        adapter = FansPhotoShowAdapter(this, photos, findViewById<PhotoViewPager>(R.id.vpContainer), position)
        findViewById<PhotoViewPager>(R.id.vpContainer).adapter = adapter
        // Passing `false` jumps straight to the tapped photo without a scroll animation.
        findViewById<PhotoViewPager>(R.id.vpContainer).setCurrentItem(position, false)
        // The shared-element callback is registered under the same version check as the animated
        // launch in `start`.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return
        setEnterSharedElementCallback(object : SharedElementCallback() {
            // Replaces the default mapping with the current page. For example, opened at index 2
            // and swiped to 4, it maps `photos[4].url` to the adapter's current view.
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String?, View?>) {
                val url = photos?.get(findViewById<PhotoViewPager>(R.id.vpContainer).currentItem)?.url
                sharedElements.clear()
                sharedElements.put(url, adapter?.getCurrentView())
            }
        })
    }

    override fun loadData() {
        //do nothing
    }

    override fun initListener() {
        customRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (UserHelper.isLoggedIn()) {
                    // Uses the page tracked by `position`; nothing is reported if the list or the
                    // id is null.
                    val id = photos?.get(position)?.activeInformationId
                    if (null != id) {
                        FeedBackActivity.startReport(this@FansPhotoShowActivity, 0, id)
                    }
                } else {
                    LoginLauncher.startLogin(this@FansPhotoShowActivity)
                }
            }
        })
        adapter?.setOnCommonPagerListener(object : CommonPagerAdapter.OnCommonPagerListener {
            override fun onPageStateChanged(state: Int) {
                // Any page state change reported by the adapter closes the viewer.
                finish()
            }

            override fun onPageSelected(position: Int) {
                this@FansPhotoShowActivity.position = position
            }
        })
    }

    override fun createPresenter(): FansPhotoActivity2 = FansPhotoActivity2()

    /**
     * The title is left empty; the bar only carries the back icon and the report text.
     */
    override fun getTitleText(): String = ""

    override fun initView() {
        super.initView()
        titleBar?.run {
            hideBottomLine()
            setTitleBackgroundColor(R.color.color_black)
            setBackIcon(R.mipmap.icon_back_1, View.OnClickListener { finish() })
            setRightTextWithColor("投诉该图", ResourceUtils.getColor(R.color.color_666666))
            // The size is set in pixels from a dimension resource, so it follows that resource's
            // value.
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_14).toFloat())
            rightLayout.setPadding(0, 0, ResourceUtils.getDimen(R.dimen.dp_20), 0)
            rightLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fans_photo_show
}
