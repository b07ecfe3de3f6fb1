/*
 * A screen that collects the front and back ID photos for a fan group bean and then submits it.
 * The bean comes from the intent and is pushed through beanLiveData, whose observer enables submit
 * only when uploadAllPhoto is true. Tapping a photo area stores the side in selectedSide, asks for
 * storage permission and opens GetPictureActivity. The chosen picture returns in onActivityResult,
 * is shown locally and then uploaded, and the returned URL, with the watermark query appended, is
 * written to that side of the bean. Submit hands the bean to FansAddPresenter; on success this
 * screen posts FansGroupCreatedEvent and moves to the success screen.
 */
package com.ixtetia.oolagongyi.star.fans.add.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansAddBeanOne
import com.ixtetia.oolagongyi.comm.event.FansGroupCreatedEvent
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.oss.OssCredentialManager
import com.ixtetia.oolagongyi.oss.UploadResultListener
import com.ixtetia.oolagongyi.pictures.photos.GetPictureActivity
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils
import com.ixtetia.oolagongyi.star.fans.add.FansAddContract
import com.ixtetia.oolagongyi.star.fans.add.FansAddPresenter
import com.ixtetia.oolagongyi.star.fans.add.success.FansAddSuccessActivity
import com.ixtetia.oolagongyi.util.TipDialogUtils
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_fans_add_card.*
import org.greenrobot.eventbus.EventBus

class FansAddCardActivity : KotlinBaseMvpActivity<FansAddContract.View2, FansAddPresenter>(), FansAddContract.View2 {
    override fun onAddSuccess() {
        // The event is posted before finish, and then FansAddSuccessActivity gets the star name;
        // with no bean that name is null.
        EventBus.getDefault().post(FansGroupCreatedEvent())
        finish()
        FansAddSuccessActivity.start(this, currentBean?.starName)
    }

    override fun onError(code: Int, message: String) {
        ToastUtils.showShortToast(message)
    }

    /**
     * This is passed as the subscriber to the presenter's ResultSubscriber and to
     * OssCredentialManager.uploadFile; once disposed in onDestroy, a CompositeDisposable also
     * disposes anything added to it afterwards.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun getSubscriber(): CompositeDisposable {
        return compositeDisposable
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    fun appendWatermark(imageUrl: String): String {
        // The processing query is joined with '?', so it assumes the uploaded URL has no query
        // string yet, e.g. ".../a.jpg" becomes ".../a.jpg?x-oss-process=image/watermark,...".
        return imageUrl + "?x-oss-process=image/watermark,type_d3F5LXplbmhlaQ,size_50,text_5Zu-54mH5LuF5L6b5Zmi5ZWm5L2_55So,color_FFFFFF,shadow_50,t_100,g_se,x_10,y_10"
    }

    /**
     * fontSide (0) and backSide (1) mark which ID photo slot selectedSide means; selectedSide
     * starts at fontSide, so a picture result that arrives before any tap goes to the front.
     */
    var fontSide: Int = 0
        private set
    val backSide = 1
    var selectedSide = 0

    override fun getTitleName(): String = "创建粉丝团"

    override fun getLayoutId(): Int = R.layout.activity_fans_add_card

    override fun createPresenter(): FansAddPresenter = FansAddPresenter()

    override fun initData() {

    }

    /**
     * This is read from the intent in initListener; each upload writes a photo URL into it, and
     * submit sends it unchanged.
     */
    var currentBean: FansAddBeanOne? = null

    companion object {
        private const val EXTRA_ONE = "one"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FansAddCardActivity::class.java))
        }

        @JvmStatic
        fun startWithBean(context: Context, one: FansAddBeanOne) {
            val intent = Intent(context, FansAddCardActivity::class.java)
            // The bean is read back in initListener with getSerializableExtra under the same key.
            intent.putExtra(EXTRA_ONE, one)
            context.startActivity(intent)
        }
    }

    /**
     * Each new value runs the submit-button check in the observer set up in initListener.
     */
    val beanLiveData = MutableLiveData<FansAddBeanOne?>()

    override fun initView() {
        super.initView()
    }

    override fun initListener() {
        // The bean is put in by startWithBean; it is null when opened through start.
        currentBean = intent.getSerializableExtra(EXTRA_ONE) as? FansAddBeanOne
        beanLiveData.observe(this, Observer {
            // A null bean gives null == true, which is false, so submit stays disabled until a
            // real bean reports that all photos are uploaded.
            val enable = it?.uploadAllPhoto() == true
            submit.setAlphaEnabled(enable)
            submit.isEnabled = enable
            submit.isClickable = enable
        })
        // The bean as it arrives (no ID photos yet) goes through the same check, so submit starts
        // disabled.
        beanLiveData.value = currentBean
        // The front pair and the back pair each pass their outer view, but choosePicture ignores
        // its view, so only the selectedSide set here decides which slot the result fills.
        back_image_outer.setOnClickListener {
            selectedSide = backSide
            choosePicture(back_image_outer)
        }
        back_image_select.setOnClickListener {
            selectedSide = backSide
            choosePicture(back_image_outer)
        }
        font_image_outer.setOnClickListener {
            selectedSide = fontSide
            choosePicture(font_image_outer)
        }
        font_img_select.setOnClickListener {
            selectedSide = fontSide
            choosePicture(font_image_outer)
        }
        submit.setOnClickListener {
            // Submit is enabled only after the observer has seen a bean with all photos, so
            // currentBean is set by the time a click gets here.
            presenter?.submit(currentBean!!)
        }
    }

    /**
     * 选择照片
     */
    private fun choosePicture(view: View) {

        // The picture cache is cleared before each pick; GetPictureActivity opens only after
        // storage permission is granted.
        PictureUtils.clearCache(this)
        PermissionRequest.of(this)
                .setPermissions(*PermissionGroups.STORAGE_PERMISSIONS)
                .setCallback(object : PermissionCallback {
                    override fun onGranted() {
                        GetPictureActivity.start(this@FansAddCardActivity)
                    }

                    override fun onDenied() {
                        // If the system would still show a rationale for both storage permissions,
                        // nothing is done; otherwise the denied-permission dialog opens with the
                        // two no-op actions.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this@FansAddCardActivity,
                                        "android.permission.READ_EXTERNAL_STORAGE")
                                && ActivityCompat.shouldShowRequestPermissionRationale(this@FansAddCardActivity,
                                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            return
                        }
                        TipDialogUtils.showPermissionDeniedDialog(this@FansAddCardActivity, 0, DeniedCancelAction, DeniedConfirmAction)
                    }
                }).request()
    }

    /**
     * 上传图片
     */
    private fun uploadPicture(path: String, side: Int) {
        // Loading stays visible for the whole upload and is hidden on both success and error.
        showLoading()
        OssCredentialManager.getInstance().uploadFile(subscriber, path, object : UploadResultListener {
            override fun onSuccess(result: List<String>?) {
                hideLoading()
                // Only the first URL is used; a null or empty list leaves the bean and the button
                // state unchanged.
                if (result == null || result.isEmpty()) return
                // side is the value captured when the upload started, not the current
                // selectedSide, so a tap made during the upload cannot send this result to the
                // other slot.
                if (side == fontSide) {
                    currentBean?.idCardPhotoFront = appendWatermark(result[0])
                } else {
                    currentBean?.idCardPhotoBack = appendWatermark(result[0])
                    scroll_view.fullScroll(View.FOCUS_DOWN)
                }
                // postValue delivers the same bean object to the observer on the main thread,
                // which re-runs the submit check.
                beanLiveData.postValue(currentBean)

            }

            override fun onError(code: Int, message: String?) {
                hideLoading()
                ToastUtils.showShortToast(message)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with request code 51 and non-null data is handled; the picked paths
        // come in the pictures_url extra, and only the first one is used.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 51 &&
                data != null
        ) {
            val paths = data.getStringArrayListExtra("pictures_url")
            if (paths != null && paths.size > 0) {
                // The local preview replaces the hint before the upload starts, so the picture
                // shows while the upload is still running.
                if (selectedSide == fontSide) {
                    font_infor.visibility = View.GONE
                    ImageLoader.loadFileImage(font_image, paths[0], 0)
                    font_img_select.visibility = View.VISIBLE
                } else {
                    back_infor.visibility = View.GONE
                    ImageLoader.loadFileImage(back_image, paths[0], 0)
                    back_image_select.visibility = View.VISIBLE
                }
                uploadPicture(paths[0], selectedSide)
            }

        }
    }
}
