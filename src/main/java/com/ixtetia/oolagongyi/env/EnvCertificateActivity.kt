/*
 * Shows a certificate passed in through the intent inside a poster layout and lets the user share
 * it as an image. start puts the CertificateBean under TAG_ENV_CERTIFICATE, initData reads it back
 * and binds it, and initView sizes the layout from the screen width. The title bar's right icon
 * starts sharing, which may first show the user agreement dialog. Sharing then renders the layout
 * into a temp file and opens the share dialog with that file's path.
 */
package com.ixtetia.oolagongyi.env

import android.content.Context
import android.content.Intent
import butterknife.BindView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ImageUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment
import com.ixtetia.oolagongyi.env.EnvCertificateContract.ContractView
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils
import com.ixtetia.oolagongyi.views.PosterShareEnvCertLayout
import io.reactivex.disposables.CompositeDisposable

@Deprecated("EnvCertificateActivity")
class EnvCertificateActivity : KotlinBaseMvpActivity<ContractView, EnvCertificateBase>(),
    ContractView {
    @BindView(R.id.ly_env_cert)
    lateinit var mEnvCertLayout: PosterShareEnvCertLayout

    /**
     * The dialog is created on the first share and reused for later ones.
     */
    private val shareDialog by lazy {
        BaseBottomSheetDialogFragment.createFragment(PosterStyleShareDialogFragment::class.java) as PosterStyleShareDialogFragment
    }

    /**
     * A single record is reused across shares, so each share overwrites its template type and
     * picture path.
     */
    private val shareRecord by lazy {
        ShareRecordParent.ShareRecord()
    }

    override fun createPresenter(): EnvCertificateBase {
        return EnvCertificateBase()
    }

    override fun initData() {
        val envCertificate = intent.getSerializableExtra("TAG_ENV_CERTIFICATE")
        // The cast throws if the extra is missing or is not a CertificateBean, so the activity has
        // to be opened through start.
        mEnvCertLayout.bindCertificate(envCertificate as CertificateBean)
    }

    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initListener() {
        customRightClickListener {
            // Sharing waits for the user agreement when it has not been accepted yet
            if (UserAgreementHelper.hasInstitution()) {
                UserAgreementHelper.showAgreementDialog(
                    this,
                    object : UserAgreementHelper.AgreementCallback {
                        override fun onAccepted() {
                            shareCertificateImage()
                        }

                        // Refusing closes the flow without sharing anything.
                        override fun onRefused() {}
                    }
                )
            } else {
                shareCertificateImage()
            }
        }
    }

    override fun initView() {
        super.initView()
        val titleBar = this.titleBar
        titleBar?.setRightIcon(R.mipmap.project_details_share)?.setRightVisible(true)
        val screenWith = ScreenUtils.getScreenWidth()
        // Height follows width at 630/375; a screen 1080 px wide gives 1080 * 630 / 375 = 1814.4,
        // which is truncated to 1814.
        val height = (screenWith * 630f / 375).toInt()
        val layoutParams = mEnvCertLayout.layoutParams
        layoutParams?.let {
            it.height = height
        }
        mEnvCertLayout.scaleLayout(screenWith, height)
    }

    override fun onRetry() {
    }

    override fun getTitleText(): String {
        return "环保证书"
    }

    fun shareCertificateImage() {
        val file = PictureUtils.createTempFilePath(this)
        // Renders the view at scale 1f into the temp file; a null result skips sharing without any
        // message.
        val bitmapFile = ImageUtils.saveViewAsImage(mEnvCertLayout, file, 1f)
        bitmapFile?.let {
            shareRecord.templateType = 110
            shareRecord.pic = bitmapFile.absolutePath
            shareDialog.showWithType(this, shareRecord, 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PictureUtils.clearCache(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_env_certificate
    }

    companion object {
        /**
         * JvmStatic lets Java callers call EnvCertificateActivity.start directly instead of going
         * through Companion.
         */
        @JvmStatic
        fun start(context: Context, envCertificate: CertificateBean) {
            val intent = Intent(context, EnvCertificateActivity::class.java)
            intent.putExtra("TAG_ENV_CERTIFICATE", envCertificate)
            context.startActivity(intent)
        }
    }
}
