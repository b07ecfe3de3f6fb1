/*
 * Binds each string of the list into the tv_content text of one tag item, as used for the
 * organization header's tag row.
 */
package com.ixtetia.oolagongyi.org.view

import android.content.Context

import com.ixtetia.oolagongyi.R
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class HeaderTagAdapter(context: Context?, datas: List<String>?) :
    CommonAdapter<String>(context, R.layout.item_organization_header_tag, datas) {

    override fun convert(holder: ViewHolder?, item: String?, position: Int) {
        holder?.apply {
            setText(R.id.tv_content, item)
        }
    }
}
