/*
 * Shows a topic's photos in a three-column grid and opens the full-screen viewer when a photo is
 * tapped. `start` passes the topic id and the total photo count as extras. `initData` reads the
 * id, and `loadData` resets to page 1, shows loading and asks `FansPhotoPresenter` for photos,
 * which answers through `showPhotos` or `showError`. `photoList` is one list shared by the adapter
 * and the viewer launch, so it is cleared and refilled in place, never replaced. `requestPhotos`
 * depends on `initData` having set `topicId` first.
 */
package com.ixtetia.oolagongyi.star.fans.photo

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.star.fans.photo.adapter.FansPhotoAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import kotlin.jvm.JvmStatic

/**
 * 明星名人 - 相册
 */
class FansPhotoActivity : KotlinBaseMvpListActivity<FansPhotoContract.ListView, FansPhotoPresenter>(), FansPhotoContract.ListView {

    /**
     * Null until `initData` runs; after that it is the extra or -1 when the extra is missing.
     */
    private var topicId: Int? = null

    /**
     * The same instance is handed to the adapter in `createAdapter`, so edits here are what the
     * grid displays.
     */
    private val photoList by lazy { ArrayList<CommunityPhoto>() }

    companion object {
        @JvmStatic
        fun start(context: Context, topicId: Int, photoTotalNum: Int) {
            // These keys must match the ones read back in `initData` and `initView`.
            Intent(context, FansPhotoActivity::class.java).apply {
                putExtra("TOPIC_ID", topicId)
                putExtra("PHOTO_TOTAL_NUM", photoTotalNum)
            }.run { context.startActivity(this) }
        }
    }

    private fun requestPhotos() {
        // Asks for twice the base page size; for example, a `pageSize` of 10 requests 20 photos
        // for the current `pageIndex`.
        presenter?.loadPhotos(topicId!!, pageIndex, pageSize * 2)
    }

    override fun getTitleText(): String = "相册"

    /**
     * Pull-to-refresh is off, so a reload only happens through `loadData`.
     */
    override fun isRefreshEnabled(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_fans_photo_base_layout

    override fun initData() {
        topicId = intent.getIntExtra("TOPIC_ID", -1)
        loadData()
    }

    override fun loadData() {
        // Every reload restarts from the first page.
        pageIndex = 1
        showLoading()
        requestPhotos()
    }

    override fun showPhotos(photos: List<CommunityPhoto>?, pages: Int) {
        hideLoading()
        // Clearing first makes each response replace the grid contents rather than append to them.
        photoList.clear()
        if (photos.isNullOrEmpty()) {
            // A null or empty result shows the now-empty list.
            showData(photoList)
        } else {
            photoList.addAll(photos)
            // Paging is only updated when photos arrive. An empty result keeps the previous
            // state.
            finishRefreshWithData(pages)
        }
    }

    override fun showError(code: Int, message: String?) {
        hideLoading()
        ToastUtils.showShortToast(message)
        // A busy network gets a retry state; every other code shows the message and is passed to
        // `handleBlockDialog`.
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(STATE_RETRY, message)
        } else {
            showLoadingState(STATE_ERROR_MESSAGE, message)
            handleBlockDialog(code)
        }
    }

    /**
     * Supplies the activity's disposable container, which the presenter hands to its
     * `ResultSubscriber`.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    override fun initListener() {

        super.initListener()

        // The viewer gets the whole list, the tapped index and the tapped view, which it uses for
        // a shared-element transition.
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                FansPhotoShowActivity.start(this@FansPhotoActivity, photoList, position, view)
            }
        })
    }

    override fun initView() {

        super.initView()

        recyclerView?.run {
            val padding = ResourceUtils.getDimen(R.dimen.dp_20)
            setPadding(padding, 0, padding, 0)
            // The span count of 3 here must match the `GridLayoutManager` below, or the spacing is
            // computed for the wrong columns.
            addItemDecoration(GridSpacingItemDecoration(3, ResourceUtils.getDimen(R.dimen.dp_10), false))
            layoutManager = GridLayoutManager(this@FansPhotoActivity, 3)
        }

        // The count comes from the launcher, not from the loaded photos, and defaults to 0.
        val photoTotalNum = intent.getIntExtra("PHOTO_TOTAL_NUM", 0)
        findViewById<TextView>(R.id.tvPhotoNum)?.apply {
            text = "用户上传 $photoTotalNum 张"
        }
    }


    override fun createPresenter(): FansPhotoPresenter = FansPhotoPresenter()

    override fun createAdapter(): FansPhotoAdapter = FansPhotoAdapter(this, photoList)

}
