/*
 * Fetches the share record for a project once and replays it afterwards. The first call queries
 * ShareRecordService using the view's disposable container, then stores a successful result and
 * pushes it to the view. Later calls hand the stored record straight back without a request.
 */
package com.ixtetia.oolagongyi.project.new1.progress

import com.ixtetia.oolagongyi.api.ShareRecordService
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class WelfareProgressPresenter : ProgressContract.ProgressPresenter() {

    /**
     * Stays null until a success arrives; a success carrying null leaves it null, so the next call
     * requests again.
     */
    private var shareRecord: ShareRecordParent? = null

    /**
     * 请求分享内容
     * @param projectId 项目id
     */
    override fun requestShareRecord(projectId: Int) {
        if (!hasReference()) {
            return
        }

        //已经获取过则不需要再次调用了
        if (shareRecord != null) {
            getReference()?.showShareRecord(shareRecord)
            return
        }

        val view = getReference()
        val subscriber: io.reactivex.disposables.CompositeDisposable? = view?.getSubscriber()
        ShareRecordService()
                .queryShareRecordTypeOne(projectId.toString())
                .subscribe(object :
                        ResultSubscriber<ShareRecordParent>(subscriber) {
                    override fun onSuccess(t: ShareRecordParent?) {
                        // The response arrives after the request has returned, so the view is
                        // checked again before it is used.
                        if (hasReference()) {
                            shareRecord = t
                            getReference()?.showShareRecord(t)
                        }
                    }

                    override fun onFailure(code: Int, msg: String) {
                        if (hasReference()) {
                            getReference()?.onError(code, msg)
                        }
                    }
                })
    }
}
