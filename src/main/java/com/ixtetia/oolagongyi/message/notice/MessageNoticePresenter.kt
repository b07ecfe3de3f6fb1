/*
 * Loads one category's messages from MessageApi and reports the result to the attached view,
 * always as page 1.
 */
package com.ixtetia.oolagongyi.message.notice

import com.ixtetia.oolagongyi.api.MessageApi
import com.ixtetia.oolagongyi.comm.beans.Message
import com.ixtetia.oolagongyi.message.MessageContract
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class MessageNoticePresenter : MessageContract.MessagePresenter() {
    override fun loadMessages(categoryId: Int) {
        // The attached view is checked before the request and again in each callback, so a result
        // arriving after the view detaches is dropped.
        if (!hasReference()) {
            return
        }
        val view = reference
        MessageApi().fetchMessages(categoryId)
            .subscribe(object : ResultSubscriber<List<Message>>(view?.getSubscriber()) {
                override fun onSuccess(s: List<Message>?) {
                    if (hasReference()) {
                        reference?.showMessages(1, s)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        reference?.showMessageError(code, msg)
                    }
                }
            })

    }
}
