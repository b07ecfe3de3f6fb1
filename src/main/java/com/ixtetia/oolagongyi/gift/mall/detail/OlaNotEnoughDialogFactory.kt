/*
 * Each call requests an OlaNotEnoughDialogFragment from BaseNewDialogFragment.createFragment and
 * casts the result, throwing if it is another type.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.dialogs.OlaNotEnoughDialogFragment

val OlaNotEnoughDialogFactory : () -> OlaNotEnoughDialogFragment = {
    BaseNewDialogFragment.createFragment(OlaNotEnoughDialogFragment::class.java) as OlaNotEnoughDialogFragment
}
