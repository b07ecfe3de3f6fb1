/*
 * Builds a MoreActionBottomDialogFragment through BaseBottomSheetDialogFragment.createFragment on
 * each call, so it can serve as a lazy initializer.
 */
package com.ixtetia.oolagongyi.star.detail

import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.dynamic.detail.view.MoreActionBottomDialogFragment

internal object MoreDialogFactory : () -> MoreActionBottomDialogFragment {
    override fun invoke(): MoreActionBottomDialogFragment {
       return BaseBottomSheetDialogFragment.createFragment(MoreActionBottomDialogFragment::class.java)
    }
}
