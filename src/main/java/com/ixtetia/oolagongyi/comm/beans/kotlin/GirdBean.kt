package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.R

/**
 * description ：快速捐赠
 */
data class GirdBean(
        val icon: Int = R.mipmap.icon_we_chat, val name: String = ""
)
