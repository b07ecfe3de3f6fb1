/*
 * Shows a donation certificate for the order id passed in the launch intent, gated on a pending
 * user agreement before launch. loadData checks the network, reads the order id, asks the
 * presenter for the certificate and sizes the card. The presenter then calls showCertificate. When
 * modelPic is "1" it loads a web page into loadingLayout. Otherwise it fills the native card
 * views, generates a QR code and loads a background image. The title-bar share button either
 * shares a link through a popup or renders contentWrap to an image file for the poster dialog,
 * depending on the same modelPic value.
 */
package com.ixtetia.oolagongyi.cert

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivityWithProgess
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.utils.BitmapLoadCallback
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils
import com.ixtetia.oolagongyi.comm.utils.ImageUtils
import com.ixtetia.oolagongyi.comm.utils.NetworkInformation
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils
import com.ixtetia.oolagongyi.ui.SharePopupWindow
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.web.listener.TbsWebPageListener
import com.ixtetia.oolagongyi.web.utils.WebViewConfigUtil
import com.tencent.smtt.sdk.WebView
import app.qrcode.QrCodeEncoder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

@Deprecated(message = "CertificateActivity")
class CertificateActivity : KotlinBaseMvpActivityWithProgess<CertificateContract.CertificateView, CertificatePresenter>(), CertificateContract.CertificateView {
    override fun createPresenter(): CertificatePresenter = CertificatePresenter()

    companion object {
        @JvmField
        val TAG_ORDER_ID = "TAG_ORDER_ID"
        @JvmField
        val TAG_TYPE = "TAG_TYPE"
        @JvmStatic
        fun start(context: Context, orderId: Int, type: Int) {
            if (UserAgreementHelper.isAgreementPending()) {
                UserAgreementHelper.showAgreementDialog(context, object : UserAgreementHelper.AgreementCallback {
                    override fun onAccepted() { launchActivity(context, orderId, type) }
                    override fun onRefused() {}
                })
            } else {
                launchActivity(context, orderId, type)
            }
        }
        // loadData later reads the order id back through TAG_ORDER_ID, falling back to -1 when the
        // extra is absent.
        private fun launchActivity(context: Context, orderId: Int, type: Int) {
            val intent = Intent(context, CertificateActivity::class.java)
            intent.putExtra(TAG_ORDER_ID, orderId)
            intent.putExtra(TAG_TYPE, type)
            context.startActivity(intent)
        }
    }

    @BindView(R.id.head)
    lateinit var head: ImageView
    @BindView(R.id.name)
    lateinit var name: TextView

    @BindView(R.id.content)
    lateinit var content: TextView

    @BindView(R.id.time)
    lateinit var time: TextView

    @BindView(R.id.cer_id)
    lateinit var cerId: TextView

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.code)
    lateinit var code: ImageView

    @BindView(R.id.content_wrap)
    lateinit var contentWrap: ConstraintLayout
    /**
     * Passed as the popup thumbnail when sharing a web certificate; a null value is handed over
     * unchanged.
     */
    var shareThumbnail: Bitmap? = null

    var loadingProgress: ProgressBar? = null
    /**
     * Stays null until showCertificate runs, so share clicks before the certificate arrives do
     * nothing.
     */
    var certificate: CertificateBean? = null

    /**
     * The value -1 marks a missing order id; loadData shows an error state instead of calling the
     * presenter.
     */
    var orderId = -1;
    override fun getSubscriber(): CompositeDisposable = compositeDisposable
    var networkInfo: NetworkInformation? = null
    /**
     * Null or empty content leaves the QR image empty. The bitmap is built on the io scheduler, 70
     * dp wide, with the logo drawable in the middle, and is set on the main thread. Errors are
     * swallowed, so a failure simply shows no QR code.
     */
    private fun loadQrCode(content: String?) {
        if (TextUtils.isEmpty(content)) return
        // Each emission first checks isDisposed, so nothing is pushed once the subscription has
        // been cancelled.
        val disposable = Observable.create<Bitmap> { emitter ->
            val drawable = resources.getDrawable(R.mipmap.qr_code_logo) as BitmapDrawable
            val bitmap = drawable.bitmap
            if (bitmap != null) {
                val bm = QrCodeEncoder.createLogoQrBitmap(content, ResourceUtils.dpToPx(70f), bitmap)
                if (!emitter.isDisposed) emitter.onNext(bm)
            } else {
                if (!emitter.isDisposed) emitter.onError(NullPointerException())
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableObserver<Bitmap>() {
            override fun onNext(qrCodeBitmap: Bitmap) {
                code.setImageBitmap(qrCodeBitmap)
            }

            override fun onComplete() {}
            override fun onError(e: Throwable) {}

        })
        // Registering the disposable in compositeDisposable lets disposing that container stop
        // delivery to the code view.
        compositeDisposable.add(disposable)
    }

    override fun initListener() {
        networkInfo = NetworkInformation(this)
        titleBar?.setRightVisible(true)
        titleBar?.setRightIcon(R.mipmap.project_details_share)?.setRightClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                // modelPic "1" means the certificate is shown as a web page, so a link is shared;
                // any other value shares a rendered poster of the native card.
                certificate?.let { cert ->
                    if (cert.modelPic == "1") {
                        // 网页版证书
                        val sharePopupWindow = SharePopupWindow(this@CertificateActivity, 1)
                        // The fourth argument is extendB, the same value the native layout encodes
                        // into its QR code.
                        val shareInfo = ShareModel("爱心证书", "", "", cert.extendB)
                        sharePopupWindow.setThumbnail(shareThumbnail)
                        sharePopupWindow.setShareModel(shareInfo)
                        sharePopupWindow.onShareButtonClick(window.decorView)
                    } else {
                        // 原生海报
                        if (UserAgreementHelper.isAgreementPending()) {
                            UserAgreementHelper.showAgreementDialog(this@CertificateActivity, object : UserAgreementHelper.AgreementCallback {
                                override fun onAccepted() { sharePoster() }
                                override fun onRefused() {}
                            })
                        } else {
                            sharePoster()
                        }
                    }
                }
            }
        })
        loadData()
    }

    override fun initData() {
        loadData()
    }

    override fun onRetryClick() = loadData()

    fun loadData() {
        showLoading()
        // With no network, the loading state is replaced by an error state and no request is made;
        // onRetryClick calls this method again.
        if (networkInfo?.networkType == "NONE") {
            showStateView(4096, "网络连接失败，请稍后重试")
            return
        }
        orderId = intent.getIntExtra(TAG_ORDER_ID, -1)
        if (orderId != -1) {
            presenter?.loadCertificate(orderId)
            (contentWrap.layoutParams as FrameLayout.LayoutParams).let { lp ->
                val width = ScreenUtils.getScreenWidth()
                // The card keeps a fixed aspect ratio; for example, a screen width of 1080 gives
                // round(1814.4) = 1814 pixels of height.
                val height = Math.round(width * 1.68f)
                lp.width = width
                lp.height = height
                // The background image gets exactly the card's size, so it covers the whole area
                // captured by sharePoster.
                val backLp = back.layoutParams as ConstraintLayout.LayoutParams
                backLp.width = width
                backLp.height = height
            }
        } else {
            showStateView(4097, "系统出错，请联系客服")
        }
    }

    /**
     * A single record is reused across shares; each call to sharePoster overwrites its
     * templateType and pic.
     */
    private val shareRecord by lazy {
        ShareRecordParent.ShareRecord()
    }
    /**
     * Created once on first use and reused, so repeated shares show the same fragment instance.
     */
    private val posterDialog by lazy {
        BaseBottomSheetDialogFragment.createFragment(PosterStyleShareDialogFragment::class.java) as PosterStyleShareDialogFragment
    }

    fun sharePoster() {
        // saveViewAsImage is used here as returning a file (its absolutePath is read). It captures
        // contentWrap at scale 1 into a temp path. If it returns null, no dialog appears.
        val imagePath = PictureUtils.createTempFilePath(this)
        val bitmap = ImageUtils.saveViewAsImage(contentWrap, imagePath, 1f)
        bitmap?.let {
            shareRecord.templateType = 110
            shareRecord.pic = it.absolutePath
            posterDialog.showWithType(this, shareRecord, 1)
        }
    }

    /**
     * The code and message are ignored; every presenter error shows the same state view.
     */
    override fun showError(code: Int, message: String?) {
        showStateView(4097, "网络连接出错，请稍后重试")
    }

    override fun getTitleText(): String {
        return "爱心证书"
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_certificate
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the PictureUtils cache for this context, the same utility that supplied the temp
        // path used by sharePoster.
        PictureUtils.clearCache(this)
    }

    /**
     * A null bitmap falls back to the default background. Loading is hidden only here, so in the
     * native branch the spinner stays until the background has been resolved.
     */
    private fun setBackgroundBitmap(bitmap: Bitmap?) {
        if (bitmap == null) back.setImageResource(R.mipmap.share_default_bg)
        else back.setImageBitmap(bitmap)
        hideLoading()
    }

    override fun showCertificate(certificateBean: CertificateBean?) {
        certificate = certificateBean
        if (certificateBean?.modelPic == "1") {
            // The URL template is filled with the current orderId and the constant 2.
            val url = String.format(UrlBuilder.loveCertificateUrl(), orderId, 2)
            // The loading container's children are replaced by a full-size WebView. The progress
            // bar is inflated without being attached, then added after the WebView so it is drawn
            // on top.
            loadingLayout?.removeAllViews()
            loadingProgress =
                LayoutInflater.from(this).inflate(R.layout.include_progess, loadingLayout, false) as ProgressBar
            val webView = WebView(this)
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            loadingLayout?.addView(webView, lp)

            WebViewConfigUtil.setupWebView(this, webView, titleBar, null, compositeDisposable)
            WebViewConfigUtil.setupChromeClient(this, webView, object : TbsWebPageListener {
                override fun onTitleReceived(webView: WebView, title: String) {
                    titleBar?.setTitle(title)
                }

                override fun onPageFinished(webView: WebView) {
                    loadingLayout?.showContent()
                }

                override fun showError(webView: WebView) {
                    loadingLayout?.showError("")
                }

                override fun onProgress(view: WebView, progress: Int) {
                    // The bar is hidden at 100 and shown with the current value for anything
                    // below.
                    if (progress == 100) {
                        loadingProgress?.visibility = View.GONE
                    } else {
                        loadingProgress?.visibility = View.VISIBLE
                        loadingProgress?.progress = progress
                    }
                }
            }, url)
            loadingLayout?.addView(loadingProgress)
            webView.loadUrl(url)
            // This overrides the setRightVisible(true) from initListener: web certificates hide
            // sharing unless the intent carries "shareable" as true.
            val enableShare = intent.getBooleanExtra("shareable", false)
            titleBar?.setRightVisible(enableShare)
        } else {
            val width = ScreenUtils.getScreenWidth()
            // A missing avatar URL becomes an empty string, so the default portrait placeholder is
            // used.
            ImageLoader.loadImage(head, certificateBean?.headImgUrl ?: "", R.mipmap.personal_portrait_default)
            name.text = certificateBean?.username
            content.text = "已成功为【${certificateBean?.targetName}】项目,支持 ${certificateBean?.extendA} 噢啦豆让我们一起,还世界原本温美好的模样"
            // Highlights the project name and the amount inside the text just assigned to content.
            TextSpanUtils.boldColorKeywords(
                content, Color.parseColor("#FF9494"), certificateBean?.targetName, certificateBean?.extendA
            )
            time.text = "发证时间：${certificateBean?.completeTime}"
            cerId.text = "证书编号：${certificateBean?.orderNo}"
            loadQrCode(certificateBean?.extendB)
            try {
                // bgs is expected to be a JSON array whose first element is the background URL. A
                // missing or malformed value makes the JSONArray constructor throw, which lands in
                // the catch block and shows the default background.
                val bgs = certificateBean?.bgs ?: ""
                val bgStr = JSONArray(bgs).optString(0)
                val imageUrl = bgStr
                if (bgStr != null) {
                    // The background is requested at the screen width, the same width used to size
                    // the card.
                    val url = ImageUrlUtils.appendResizeParam(imageUrl, width)
                    // Both success and failure go through setBackgroundBitmap, so the loading
                    // state is always cleared once the request finishes.
                    ImageLoader.loadBitmapListener(back, url, 0, object : BitmapLoadCallback {
                        override fun onLoaded(bitmap: Bitmap?) { setBackgroundBitmap(bitmap) }
                        override fun onFailed() { setBackgroundBitmap(null) }
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
                setBackgroundBitmap(null)
            }
        }
    }
}
