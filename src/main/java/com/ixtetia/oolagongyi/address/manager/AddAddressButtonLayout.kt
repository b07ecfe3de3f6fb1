/*
 * A button layout inflated from layout_add_address_button. Click listeners go to its viewBg child
 * rather than to the layout itself, so only taps on that view fire them.
 */
package com.ixtetia.oolagongyi.address.manager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout

class AddAddressButtonLayout(context: Context?, attrs: AttributeSet?) : BaseConstraintLayout(context, attrs) {
    override fun setOnClickListener(l: View.OnClickListener?) {
        findViewById<View>(R.id.viewBg)?.setOnClickListener(l)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_add_address_button
    }

}
