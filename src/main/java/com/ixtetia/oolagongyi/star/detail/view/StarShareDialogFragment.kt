/*
 * Reuses the base share dialog, swapping in the star-page layout resource through getLayoutResId.
 */
package com.ixtetia.oolagongyi.star.detail.view

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.dialogs.ShareDialogFragment

class StarShareDialogFragment : ShareDialogFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.dialog_share_base_star
    }
}
