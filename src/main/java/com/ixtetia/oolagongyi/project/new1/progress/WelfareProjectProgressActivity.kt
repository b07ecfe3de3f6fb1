/*
 * Shows a project's progress in one hosted fragment and offers sharing from the title bar. The
 * share icon shows a loading dialog and asks the presenter for the share record, after an
 * agreement dialog when UserAgreementHelper.hasInstitution() is true. The presenter answers with
 * showShareRecord or onError, and both of them dismiss that loading dialog. showShareRecord turns
 * the record into a poster share dialog that carries a project share URL.
 */
package com.ixtetia.oolagongyi.project.new1.progress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.project.detail.progress.LoveProjectProgressFragment
import com.ixtetia.oolagongyi.project.new1.progress.ProgressContract.ProgressView

class WelfareProjectProgressActivity
    : KotlinBaseMvpActivity<ProgressView, WelfareProgressPresenter>(), ProgressView {

    companion object {
        /**
         * 启动页面
         *
         * @param context
         * @param projectId 项目id
         */
        @JvmStatic
        fun start(context: Context, projectId: Int) {
            val starter = Intent(context, WelfareProjectProgressActivity::class.java)
            starter.putExtra("PROJECT_ID", projectId)
            // NEW_TASK lets the caller pass any Context, not only an Activity; CLEAR_TOP closes
            // any activities above an existing instance of this screen in the task.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(starter)
        }
    }

    private var projectId: Int = 0
    private var progressFragment: LoveProjectProgressFragment? = null

    // Created on the first share and reused for every later share.
    private val shareDialog: PosterStyleShareDialogFragment by lazy { PosterStyleShareDialogFragment.newInstance() }

    /**
     * 请求失败
     *
     * @param code
     * @param msg
     */
    override fun onError(code: Int, msg: String?) {
        dismissLoadingDialog()
        // Only the network-busy code gets a toast; any other error just closes the loading dialog.
        if (code == ResponseError.NETWORK_BUSY.code) {
            ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_net_busy_tip))
        }
    }

    override fun initData() {
        // Falls back to 0 when the extra is missing, and that 0 is then passed to the fragment and
        // to every share request.
        projectId = intent.getIntExtra("PROJECT_ID", 0)
        var args = Bundle()
        args.putInt("projectId", projectId)
        progressFragment = LanLoadBaseFragment.createFragment(
                LoveProjectProgressFragment::class.java, args) as LoveProjectProgressFragment?
        FragmentUtils.addFragment(
                supportFragmentManager, progressFragment!!, R.id.fl_container, "LoveProjectProgressFragment")
    }

    // The presenter passes this container to each ResultSubscriber it creates.
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    override fun initListener() {
        titleBar?.apply {
            setOnClickListener { progressFragment?.scrollToTop() }
            setRightIcon(R.mipmap.icon_share_new_2).setRightVisible(true)
            setRightClickListener {
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(this@WelfareProjectProgressActivity, object : UserAgreementHelper.AgreementCallback {
                        override fun onAccepted() {
                            showLoadingDialog()
                            presenter?.requestShareRecord(projectId)
                        }

                        // Refusing ends the flow: no loading dialog is shown and nothing is
                        // requested.
                        override fun onRefused() {
                        }
                    })
                } else {
                    showLoadingDialog()
                    presenter?.requestShareRecord(projectId)     //请求获取分享记录
                }
            }
        }
    }

    override fun createPresenter() = WelfareProgressPresenter()

    /**
     * 展示分享内容
     */
    override fun showShareRecord(parent: ShareRecordParent?) {
        //关闭加载弹窗
        dismissLoadingDialog()

        // A missing parent or shareRecord shows nothing, and the loading dialog is already closed.
        val shareRecord = parent?.shareRecord
        if (shareRecord != null) {
            // Copies the project picture into shareIcon; nothing is set when extendA is null.
            shareRecord.extendA?.shareIcon = shareRecord.extendA?.projectPic
            // The URL combines the project id, the record id and the template type, and it is
            // handed to setQrCodeUrl, whose return value the dialog receives.
            val url = UrlBuilder.projectShareUrl(projectId.toString(), shareRecord.id, "18_2",
                    shareRecord.templateType)
            shareDialog.showWithOptions(
                    this@WelfareProjectProgressActivity,
                    shareRecord.setQrCodeUrl(url), 2, false
            )
        }
    }

    override fun getLayoutId() = R.layout.activity_base_single_fragment

    override fun onRetry() {
    }

    override fun getTitleText() = "项目进展"
}
