/*
 * Fills one text row per IndexInstitution with its title, using layout item_university_name_2.
 */
package com.ixtetia.oolagongyi.main.action.adapter

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class UniversityNameAdapter(context: Context?, datas: List<IndexInstitution>?)
    : CommonAdapter<IndexInstitution>(context, R.layout.item_university_name_2, datas) {
    override fun convert(holder: ViewHolder?, t: IndexInstitution?, pos: Int) {
        if (holder != null) {
            // When the item is null, t?.title passes null to setText.
            holder.setText(R.id.tv_item_university_name, t?.title)
        }

    }
}
