/*
 * Dialog that keeps CommonDialog's behaviour but inflates the dialog_common_layout_2 layout.
 */
package com.ixtetia.oolagongyi.comm.dialogs

import android.content.Context
import com.ixtetia.oolagongyi.comm.R

class CommonLayoutDialog(context: Context) : CommonDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_layout_2
    }


}
