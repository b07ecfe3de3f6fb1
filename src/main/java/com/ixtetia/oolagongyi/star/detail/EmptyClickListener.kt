/*
 * A click listener that ignores every click.
 */
package com.ixtetia.oolagongyi.star.detail

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
