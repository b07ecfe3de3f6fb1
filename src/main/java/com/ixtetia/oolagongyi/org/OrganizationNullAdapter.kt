/*
 * Subclasses MultiItemTypeAdapter for String items, forwarding context and list unchanged and
 * adding no behavior.
 */
package com.ixtetia.oolagongyi.org

import android.content.Context

import com.zad.adapter.base.MultiItemTypeAdapter

class OrganizationNullAdapter : MultiItemTypeAdapter<String> {

    constructor(context: Context?, datas: List<String>?) : super(context, datas)

}
