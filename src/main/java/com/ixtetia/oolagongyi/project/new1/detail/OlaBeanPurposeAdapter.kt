/*
 * Binds each purpose string into the tv_name text of an item_project_detail_purpose row.
 */
package com.ixtetia.oolagongyi.project.new1.detail

import android.content.Context

import com.ixtetia.oolagongyi.R
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

import java.util.ArrayList

class OlaBeanPurposeAdapter(context: Context?, datas: ArrayList<String>?) :
        CommonAdapter<String>(context, R.layout.item_project_detail_purpose, datas) {
    override fun convert(holder: ViewHolder?, s: String?, position: Int) {
        holder?.setText(R.id.tv_name, s)
    }
}
