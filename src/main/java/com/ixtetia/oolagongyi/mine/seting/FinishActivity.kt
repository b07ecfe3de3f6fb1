/*
 * Collects a text message and photos, compresses each chosen photo into a local directory, then
 * uploads the compressed files and submits the message through the presenter. A picked photo
 * arrives in onActivityResult, which adds it to the adapter, appends an empty entry to photoSlots
 * and starts compressAndUpload. A successful compression fills that entry and adds the path to
 * pictureUrls. The submit button uploads pictureUrls, onImagesUploaded then submits the text with
 * the returned image string, and the success or failure callbacks close the loading dialog. The
 * uploading flag, set and cleared by the compression listener, blocks submission while compression
 * runs.
 */
package com.ixtetia.oolagongyi.mine.seting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.AppConstants
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.images.ImagesShowActivity
import com.ixtetia.oolagongyi.mine.FeedBack.adapter.PhotosAdapter
import com.ixtetia.oolagongyi.mine.FeedBack.callback.PhotoActionListener
import com.ixtetia.oolagongyi.pictures.photos.GetPictureActivity
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils
import com.ixtetia.oolagongyi.util.TipDialogUtils

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_finish.*

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.File

class FinishActivity: KotlinBaseMvpActivity<LeavingMessageContract.LeavingMessageView,LeavingMessagePresenterImpl>(),
    LeavingMessageContract.LeavingMessageView, PhotoActionListener {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FinishActivity::class.java))
        }
    }

    /**
     * Created once in initListener. The activity is its PhotoActionListener, so add, remove and
     * click events come back to this class.
     */
    var photosAdapter: PhotosAdapter? = null

    /**
     * Limit that onAddPhoto compares against the adapter's item count before it opens the picker.
     */
    val maxPictures = 3
    /**
     * Set when a Luban compression starts and cleared on success or error. The submit handler
     * refuses to upload while it is true.
     */
    var uploading = false

    var feedbackContent = ""

    /**
     * Local paths of compressed files, added only when compression succeeds. onPhotoRemoved
     * finds the entry through photoSlots, which follows the order of the photos shown in the
     * adapter.
     */
    val pictureUrls: ArrayList<String> = arrayListOf()

    // One slot per photo in the adapter, holding its compressed path once compression succeeds.
    private val photoSlots: ArrayList<Array<String?>> = arrayListOf()

    /**
     * Returned by getSubscriber and disposed in onDestroy.
     */
    private val subscriber = CompositeDisposable()
    override fun createPresenter(): LeavingMessagePresenterImpl {
        return LeavingMessagePresenterImpl()
    }

    override fun getPageTitle(): String {
        return "注销账号"
    }

    /**
     * The loading dialog is dismissed in every case, but the toast appears only when
     * isNotBlocked(code) holds.
     */
    override fun showUploadError(code: Int, message: String?) {
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    /**
     * Second step of submission: once the images are uploaded, the message text is sent with the
     * returned image string, or with an empty string when that string is null.
     */
    override fun onImagesUploaded(images: String?) {
        presenter?.submitLeavingMessage(msg.text.toString(),images?:"")
    }

    private fun compressAndUpload(path: String) {
        // Takes the slot appended just before this call in onActivityResult, so the caller must
        // add the slot first and only then call this method.
        val slot = photoSlots.last()
        PermissionRequest.of(this).setPermissions(*PermissionGroups.STORAGE_PERMISSIONS).setCallback(object : PermissionCallback {
            override fun onGranted() {
                // The target directory is created if it is missing, before Luban writes into it.
                val dir = File(AppConstants.SAVE_IMAGE_DIR)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                Luban.with(this@FinishActivity)
                    .load(path)
                    .ignoreBy(100)
                    .setTargetDir(AppConstants.SAVE_IMAGE_DIR)
                    .filter(CompressionPredicate {
                        !TextUtils.isEmpty(it) && !it.toLowerCase().endsWith(".gif")
                    })
                    .setCompressListener(object : OnCompressListener {
                        // On failure nothing is added to pictureUrls; the flag is cleared and the
                        // user is told.
                        override fun onError(e: Throwable) {
                            uploading = false
                            ToastUtils.showShortToast("图片处理失败，请删除后重新选择")
                        }

                        override fun onStart() {
                            uploading = true
                        }

                        override fun onSuccess(file: File) {
                            // ArrayList.contains compares arrays by identity, so this holds only
                            // while this exact slot is still listed. If the photo was removed
                            // during compression, the result is dropped and pictureUrls is left
                            // alone.
                            if (photoSlots.contains(slot)) {
                                slot[0] = file.absolutePath
                                pictureUrls.add(file.absolutePath)
                            }
                            uploading = false
                        }
                    }).launch()
            }

            override fun onDenied() {
                // When the system would still show a rationale for both storage permissions,
                // nothing more happens. Otherwise a denied-permission dialog is shown, and both of
                // its actions are empty.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this@FinishActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) && ActivityCompat.shouldShowRequestPermissionRationale(
                        this@FinishActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
                    return
                TipDialogUtils.showPermissionDeniedDialog(this@FinishActivity, 0, Runnable {
                }, Runnable {
                })
            }
        }).request()
    }

    override fun initListener() {
        // Photos are laid out four per row.
        feedPhotos.layoutManager = GridLayoutManager(this, 4)
        if (photosAdapter == null) {
            photosAdapter =
                PhotosAdapter(this)
        }
        feedPhotos.adapter = photosAdapter
        photosAdapter?.setListener(this)

        // Checks run in order: the text, a compression still running, then at least one
        // compressed picture. The loading dialog shown here is dismissed by the upload-error,
        // submit-failed or submit-success callback.
        submit.setOnClickListener {
            when {
                TextUtils.isEmpty(msg.text) -> ToastUtils.showShortToast("请填写id与电话")
                uploading -> ToastUtils.showShortToast("图片处理中，请稍候")
                pictureUrls.size == 0 -> ToastUtils.showShortToast("请上传图片")
                else -> {
                    presenter?.uploadImages(pictureUrls)
                    showLoadingDialog()
                }
            }
        }
    }

    override fun onLeavingMessageSuccess(result: Any?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast("我们收到您的请求，会尽快为您办理")
        // Closes the screen once the request has been accepted.
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_finish
    }

    override fun initData() {
    }

    fun onPostLoad() {
    }

    override fun getSubscriber(): CompositeDisposable {
        return subscriber
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriber.dispose()
    }

    override fun onAddPhoto() {
        // When the adapter already holds more than maxPictures items, a toast is shown and no
        // picker opens.
        if (photosAdapter!!.itemCount > maxPictures) {
            ToastUtils.showToast("最多只能上传${maxPictures}张图片", 0)
            return
        }
        // The picture cache is cleared before each new pick.
        PictureUtils.clearCache(this)
        PermissionRequest.of(this).setPermissions(*PermissionGroups.STORAGE_PERMISSIONS)
            .setRationale("访问相册权限说明", "用于注销账号时帮助您上传图片说明")
            .setCallback(object : DialogPermissionListener() {
                override fun onGranted() {
                    GetPictureActivity.start(this@FinishActivity)
                }

                override fun onDenied() {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this@FinishActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) && ActivityCompat.shouldShowRequestPermissionRationale(
                            this@FinishActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        return
                    }
                    TipDialogUtils.showPermissionDeniedDialog(this@FinishActivity, 5, Runnable {
                    }, Runnable {
                    })
                }
            }).request()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with request code 51 and a non-null intent is handled, and only the
        // first path of the returned list is used.
        if (resultCode == Activity.RESULT_OK && requestCode == 51 && data != null) {
            val result = data.getStringArrayListExtra("pictures_url")
            if (result != null && result.isNotEmpty()) {
                photosAdapter!!.addPhoto(result[0])
                // The slot is appended in step with the adapter, so the position passed to
                // onPhotoRemoved indexes both lists. compressAndUpload reads this slot with
                // last().
                photoSlots.add(arrayOfNulls<String>(1))
                compressAndUpload(result[0])
            }
        }
    }

    override fun onPhotoRemoved(position: Int) {
        // position must match the photo's index in photoSlots. Example: for photos A and B where
        // only B is compressed, removing position 1 drops B's slot and B's path, while removing
        // position 0 leaves pictureUrls unchanged.
        val slot = photoSlots.removeAt(position)
        slot[0]?.let { pictureUrls.remove(it) }
    }

    override fun onLeavingMessageFailed(code: Int, message: String?) {
        // Handled the same way as showUploadError.
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun onTypeSelected(typeId: Int) {
    }

    override fun onPhotoClick(photos: ArrayList<String>?, position: Int) {
        // Opens the full-screen viewer at the tapped index.
        ImagesShowActivity.start(this, photos, position)
    }
}
