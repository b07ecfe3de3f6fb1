/*
 * Pairs a third-party platform name with the icon resource ID for its share button.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ShareBean(

        /**
         * 第三方平台名
         */
        var name: String,

        /**
         * 分享按钮图标ID
         */
        var resId: Int

)
