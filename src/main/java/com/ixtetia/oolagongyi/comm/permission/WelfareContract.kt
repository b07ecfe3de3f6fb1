/*
 * Holds a camera-permission check and fixed rationale strings for permission prompts, all as
 * companion members that Java can call statically.
 */
package com.ixtetia.oolagongyi.comm.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class WelfareContract {

    companion object {

        /**
         * Only reads the current grant state; it never asks the user for the permission.
         */
        @JvmStatic
        fun isCameraGranted(context: Context) =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

        // 权限申请说明文案
        const val RECYCLE_RATIONALE = "用于向您推荐所在区域相应的回收类目，或帮助您在回收时录入回收地址信息"
        const val CONTACTS_RATIONALE = "访问相册权限说明"
        const val CAMERA_RATIONALE = "访问相机权限说明"
        const val LOCATION_RATIONALE = "访问位置权限说明"
    }
}
