/*
 * Shows a short toast only when the share channel at index 6 is chosen and ignores every other
 * index.
 */
package com.ixtetia.oolagongyi.star.detail

import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.ui.SharePopupWindow

internal object ReportShareListener : SharePopupWindow.OnShareClickListener {
    override fun onShareChannelSelected(index:Int) {
        if (index ==6){
            ToastUtils.showShortToast("举报明星")
        }
    }
}
