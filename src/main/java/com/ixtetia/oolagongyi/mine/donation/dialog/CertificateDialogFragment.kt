/*
 * Shows a donation certificate in a full-screen dialog, and can save the rendered certificate as
 * an image. Which content appears depends on the arguments bundle set by one of the show methods.
 * It can be a background image URL, a certificate fetched by order id, recycle id or order number,
 * or a Serializable object handed to a subclass hook. Lifecycle callbacks run in order: bindViews
 * builds the certificate layout, setupViews picks the source, and setupData wires the buttons.
 * Network results arrive through ResultSubscriber callbacks that share one CompositeDisposable,
 * which onDestroy releases. The save button asks for storage permission, then snapshots
 * certificateWrap into the gallery.
 */
package com.ixtetia.oolagongyi.mine.donation.dialog

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrderDetail
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.utils.FileUtils
import com.ixtetia.oolagongyi.comm.utils.ImageUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.util.TipDialogUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable

import java.io.File
import java.io.Serializable

/**
 * 爱心证书展示对话框。
 */
open class CertificateDialogFragment : BaseNewDialogFragment() {

    /**
     * Query-type codes stored under "certificateTypeKey" and passed to loadCertificate to choose
     * which repository call is made.
     */
    companion object {

        const val TYPE_ORDER_ID = 0   //根据订单id查询证书

        const val TYPE_RECYCLE_ID = 1 //根据订单id查询证书

        const val TYPE_ORDER_NO = 2   //根据订单号查询证书

        /**
         * Has the same value as TYPE_ORDER_ID; the background path stores it only so that the key
         * is present.
         */
        const val TYPE_NONE = TYPE_ORDER_ID

        @JvmStatic
        fun newInstance(): CertificateDialogFragment {
            // Every show method below must be called on an instance created this way, because each
            // one sets the arguments and then shows the dialog.
            return BaseNewDialogFragment.createFragment<CertificateDialogFragment>(CertificateDialogFragment::class.java)
        }

    }

    /**
     * 个人爱心证书渲染布局。
     */
    private lateinit var certificateLayout: LoveCertificateLayout

    /* 操作中的按钮区 */

    /**
     * 保存[爱心证书拍照部分][certificateWrap]的“保存”按钮。
     */
    private lateinit var saveButton: TextView

    /**
     * 证书对话框内“关闭”按钮。
     */
    private lateinit var closeButton: ImageView

    /**
     * 证书对话框内“加载”图标。
     */
    private lateinit var loadingImage: ImageView

    /**
     * 加载图标的动画。
     */
    private var loadingAnimation: AnimationDrawable? = null

    /**
     * 爱心证书拍照部分，保存到相册时截取该布局。
     */
    private lateinit var certificateWrap: FrameLayout

    /**
     * [certificateWrap]保存到相册操作成功提示。
     */
    private val saveSuccessTip by lazy { ResourceUtils.getString(R.string.string_save_picture_success_tip) }

    /**
     * [certificateWrap]保存到相册操作失败提示。
     */
    private val saveFailureTip by lazy { ResourceUtils.getString(R.string.string_save_picture_failure_tip) }

    /**
     * Serves the order-id and recycle-id certificate queries.
     */
    private val certificateRepository by lazy { UserRepository() }

    /**
     * Serves the order-number certificate query and the order-detail query that supplies the
     * carbon reduction.
     */
    private val recycleOrderRepository by lazy { RecycleService() }

    private var disposables: CompositeDisposable? = null

    /**
     * Caches the last successful result, so a later loadCertificate on the same instance renders
     * without a new request.
     */
    private var certificateBean: CertificateBean? = null

    /**
     * Taken from "carbonReduceKey" when the caller supplies it, otherwise from the order-detail
     * response; it is only passed to the layout for environmental certificates.
     */
    private var carbonReduce: Float? = null

    override fun getLayoutResId(): Int = R.layout.fragment_certificate_dialog

    override fun bindViews(view: View?) {
        if (view != null) {
            // Both axes get the same factor, so the certificate block shrinks without changing its
            // proportions.
            view.findViewById<ConstraintLayout>(R.id.lyWrapCertificate)
                    ?.apply {
                        scaleX = 0.74666667f
                        scaleY = 0.74666667f
                    }
            closeButton = view.findViewById(R.id.ivClose)
            saveButton = view.findViewById(R.id.tvSave)
            loadingImage = view.findViewById<ImageView>(R.id.ivLoading).apply {
                visibility = View.GONE  //bindViews时先隐藏loading效果
            }
            // 渲染爱心证书拍照部分区域
            certificateWrap = view.findViewById<FrameLayout>(R.id.lyCertificateWrap).apply {
                // Clears children left from an earlier bind, so rebinding does not stack a second
                // certificate or extra view.
                if (childCount > 0) {
                    removeAllViews()
                }
            }
            // Presence of "certificateTypeKey" alone decides the branch;
            // showSerializableCertificate is the only show method that omits it.
            arguments?.also {
                if (it.containsKey("certificateTypeKey")) {
                    // 先隐藏按钮，证书渲染后再显示
                    closeButton.visibility = View.GONE
                    saveButton.visibility = View.GONE

                    // certificateLayout is lateinit and is created only in this branch, so
                    // bindBackground, renderCertificate and setCarbonWeight would throw if reached
                    // without "certificateTypeKey".
                    certificateLayout = LoveCertificateLayout(activity).apply {
                        layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                    certificateWrap.addView(certificateLayout)
                } else {
                    // 显示按钮并加入额外视图
                    closeButton.visibility = View.VISIBLE
                    saveButton.visibility = View.VISIBLE
                    val extraView: View? = createExtraView()?.apply {
                        layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                    if (extraView != null) {
                        certificateWrap.addView(extraView)
                    }
                }
            }
        }
    }

    /**
     * Subclass hook for the no-type-key case; the default returns null, so nothing is added to
     * certificateWrap.
     */
    open fun createExtraView(): View? {
        return null
    }

    /**
     * Precedence is a non-null "bgUrlKey" first, then a fetch when no "otherObjectKey" exists, and
     * the other-object hook last. A null "bgUrlKey" therefore falls through to the fetch.
     */
    override fun setupViews() {
        arguments?.also {
            val bgUrlKey = it.getString("bgUrlKey")
            if (bgUrlKey != null) {
                // 渲染证书背景
                closeButton.visibility = View.VISIBLE
                saveButton.visibility = View.VISIBLE
                certificateLayout.bindBackground(bgUrlKey)
            } else if (!it.containsKey("otherObjectKey")) {
                // 请求接口获取证书
                val type = it.getInt("certificateTypeKey")
                // Bundle.getInt returns 0 when the key is absent, so the order-number path passes
                // 0 here and reads its real key inside loadCertificate.
                val orderId = it.getInt("orderIdKey")
                loadCertificate(type, orderId)
            } else {
                // 由其他对象渲染证书
                val otherObject = it.getSerializable("otherObjectKey")
                // The button is passed along so that a subclass can control its visibility once
                // its own view is ready.
                onOtherObjectBound(saveButton, otherObject)
            }
        }
    }

    /**
     * 处理[CertificateBean]之外的对象渲染。
     * @param saveButton [TextView] 爱心证书保存按钮对象。
     * @param otherObject [Serializable] 其他对象。
     */
    open fun onOtherObjectBound(saveButton: TextView?, otherObject: Serializable?) {

    }

    override fun setupData() {
        closeButton.setOnClickListener {
            dismiss()
        }
        saveButton.setOnClickListener {
            // 保存爱心证书拍照部分到手机相册
            saveCertificateToAlbum()
        }
    }

    /**
     * Stops the animation and disposes pending requests, so callbacks cannot touch views or call
     * dismiss after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 停止加载动画
        hideLoading()

        // 解绑RxJava
        releaseDisposables()
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // The window is stretched to full screen here, after super.onStart, because the dialog
            // and its window exist by then.
            val window: Window? = dialog?.window
            window?.run {
                // 外层布局全屏显示
                setGravity(Gravity.CENTER)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    /**
     * 展示背景图证书。
     *
     * @param bgUrlKey [String] 图片链接。
     */
    fun showBackgroundCertificate(bgUrlKey: String?, manager: AppCompatActivity?) {
        // Each show method replaces the whole arguments bundle, so keys from an earlier call on
        // the same instance do not carry over.
        val bundle = Bundle()
        bundle.putString("bgUrlKey", bgUrlKey)
        // Without this key, bindViews would skip creating certificateLayout and setupViews would
        // fail on bindBackground.
        bundle.putInt("certificateTypeKey", TYPE_NONE)
        this.arguments = bundle
        super.showSafely(manager, "CertificateDialogFragment")
    }

    fun showOrderCertificate(manager: AppCompatActivity?, orderId: Int) {
        val bundle = Bundle()
        bundle.putInt("orderIdKey", orderId)
        bundle.putInt("certificateTypeKey", TYPE_ORDER_ID)
        this.arguments = bundle
        super.showSafely(manager, "CertificateDialogFragment")
    }

    fun showRecycleCertificate(manager: AppCompatActivity?, orderId: Int) {
        val bundle = Bundle()
        bundle.putInt("orderIdKey", orderId)
        bundle.putInt("certificateTypeKey", TYPE_RECYCLE_ID)
        this.arguments = bundle
        super.showSafely(manager, "CertificateDialogFragment")
    }

    /**
     * 使用[orderNo]请求证书信息。
     *
     * @param manager 当前界面环境。
     * @param orderNo [String] 证书对应订单号。
     * @param carbonWeight [Float] 碳减排，可选项。
     */
    fun showOrderNoCertificate(manager: AppCompatActivity?, orderNo: String, carbonWeight: Float?) {
        // For example, a call with carbonWeight 1.5f stores it, so loadCertificate sets
        // carbonReduce and skips the order-detail request. A null carbonWeight leaves the key out,
        // and the request runs.
        val bundle = Bundle()
        bundle.putString("orderNoKey", orderNo)
        bundle.putInt("certificateTypeKey", TYPE_ORDER_NO)
        if (carbonWeight != null) {
            bundle.putFloat("carbonReduceKey", carbonWeight)
        }
        this.arguments = bundle
        super.showSafely(manager, "CertificateDialogFragment")
    }

    /**
     * 根据其他途径解析信息。
     *
     * @see [onOtherObjectBound]
     */
    fun showSerializableCertificate(manager: AppCompatActivity?, any: Serializable) {
        // No type key is stored, so bindViews shows both buttons and adds createExtraView instead
        // of a certificate layout.
        val bundle = Bundle()
        bundle.putSerializable("otherObjectKey", any)
        this.arguments = bundle
        super.showSafely(manager, "CertificateDialogFragment")
    }

    /**
     * 渲染爱心证书。
     */
    private fun renderCertificate(data: CertificateBean, carbonReduce: Float?) {
        // 复原主体
        closeButton.visibility = View.VISIBLE
        saveButton.visibility = View.VISIBLE
        // Buttons were hidden in bindViews until content exists; they are shown just before the
        // data is bound.
        certificateLayout.bindCertificate(data, carbonReduce)
    }

    /**
     * 装载查询到的证书。
     *
     * @param type [Int] 证书类型。
     * @param orderId [Int] 订单编号。
     */
    private fun loadCertificate(type: Int, orderId: Int) {
        val cache = this.certificateBean
        var call: Observable<CertificateBean>? = null
        var orderNo: String? = null
        // A cache hit skips the loading icon and the request. Only environmental certificates
        // receive the carbon value.
        if (cache != null) {
            // 直接渲染
            if (cache.isEnvCertificate) {
                // 环保证书
                renderCertificate(cache, carbonReduce)
            } else {
                // 普通证书
                renderCertificate(cache, null)
            }
        } else {
            // 展示Loading
            showLoading()
            // An unknown type leaves call null, so the loading icon stays visible and nothing is
            // subscribed.
            when (type) {
                TYPE_ORDER_ID -> call = certificateRepository.getCertificateById(orderId)
                TYPE_RECYCLE_ID -> call = certificateRepository.getCertificate(orderId)
                TYPE_ORDER_NO -> {
                    arguments?.also {
                        if (it.containsKey("carbonReduceKey")) {
                            // Setting carbonReduce before the trailing check below is what
                            // suppresses the order-detail request when the caller supplied the
                            // value.
                            this.carbonReduce = it.getFloat("carbonReduceKey")

                        }
                        orderNo = it.getString("orderNoKey")
                    }
                    call = recycleOrderRepository.queryCertificate(orderNo)
                }
                else -> {
                }
            }
            call?.apply {
                // Adding to the shared container ties this request to the dialog's lifetime, so
                // releaseDisposables cancels it.
                this.subscribe(object : ResultSubscriber<CertificateBean>(getDisposables()) {

                    override fun onSuccess(data: CertificateBean?) {
                        // 隐藏loading
                        hideLoading()
                        // A null response is cached as null and nothing is rendered, so the
                        // buttons stay hidden and only the dialog's outer area remains.
                        certificateBean = data
                        data?.apply {
                            // Stamps the bean with the query type that fetched it before it is
                            // cached and rendered.
                            certificateType = type
                            if (isEnvCertificate) {
                                // 环保证书
                                renderCertificate(this, carbonReduce)
                            } else {
                                // 普通证书
                                renderCertificate(this, null)
                            }
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        // 隐藏loading
                        hideLoading()
                        // 展示错误信息后，释放该对话框
                        ToastUtils.showShortToast(msg)
                        // A failed certificate request closes the whole dialog after the message
                        // is shown.
                        dismiss()
                    }

                })
            }
        }

        // 判断是否需要请求订单详情
        if (type == TYPE_ORDER_NO && carbonReduce == null) {
            // 请求碳减排
            recycleOrderRepository.queryNewRecycleOrderDetail(orderNo).subscribe(object : ResultSubscriber<NewRecycleOrderDetail>(getDisposables()) {
                // This request runs in parallel with the certificate request. If it finishes
                // later, setCarbonWeight updates the already rendered layout; the stored value
                // also serves later cache-hit renders.
                override fun onSuccess(data: NewRecycleOrderDetail?) {
                    carbonReduce = data?.orderReduction
                    certificateLayout.setCarbonWeight(carbonReduce)
                }

                // On failure the layout is told to show no carbon weight, and carbonReduce stays
                // null.
                override fun onError(code: Int, message: String) {
                    certificateLayout.setCarbonWeight(null)
                }

            })
        }
    }

    /**
     * 获取订阅容器，不存在时新建。
     */
    private fun getDisposables(): CompositeDisposable {
        // Created lazily and set back to null on release, because a disposed CompositeDisposable
        // disposes anything added to it immediately; a fresh one lets later requests run.
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        return disposables!!
    }

    /**
     * 释放所有订阅。
     */
    private fun releaseDisposables() {
        disposables?.dispose()
        disposables = null
    }

    /**
     * 展示加载图标，并运行图标动画。
     */
    private fun showLoading() {
        // The safe cast yields null when the drawable is not an AnimationDrawable; the icon is
        // still shown, only without animation.
        loadingAnimation = loadingImage.drawable as? AnimationDrawable
        loadingImage.visibility = View.VISIBLE
        loadingAnimation?.start()
    }

    /**
     * 隐藏加载图标，并终止图标动画。
     */
    private fun hideLoading() {
        loadingImage.visibility = View.GONE
        // Safe to call before any showLoading, because loadingAnimation is then still null.
        loadingAnimation?.stop()
    }

    /**
     * 保存爱心证书[certificateWrap]到手机相册。
     */
    private fun saveCertificateToAlbum() {
        // activity!! throws if the fragment is not attached when the button is tapped.
        PermissionRequest.of(activity!!)
                .setPermissions(*PermissionGroups.STORAGE_PERMISSIONS)
                .setRationale("访问相册权限说明", "用于帮助您保存证书到本地相册")
                .setCallback(object : DialogPermissionListener() {

                    override fun onGranted() {
                        // 执行保存操作
                        val image: File? = ImageUtils.saveViewToGallery(certificateWrap, 1F, "png")
                        if (image != null) {
                            ToastUtils.showShortToast(saveSuccessTip)
                            // Triggers a media scan so that the new file appears in the gallery.
                            FileUtils.broadcastMediaScan(image)
                        } else {
                            ToastUtils.showShortToast(saveFailureTip)
                        }
                    }

                    override fun onDenied() {
                        // Denial only shows the permission-denied dialog; both of its actions do
                        // nothing here.
                        TipDialogUtils.showPermissionDeniedDialog(activity, 5, Runnable {
                        }, Runnable {
                        })
                    }

                }).request()
    }


}
