/*
 * A TitleBar variant whose status bar setup also turns on ImmersionBar's keyboard handling, with a
 * transparent status bar and dark status icons.
 */
package com.ixtetia.oolagongyi.comm.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils

class KeyboardTitleBar(context: Context?, attrs: AttributeSet?) : TitleBar(context, attrs) {

    override fun setStatueBarViewHeight(activity: Activity) {
        //初始化一个immersionBar实例
        val immersionBar: ImmersionBar = ImmersionBar
            .with(activity)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .keyboardEnable(true)

        immersionBar.init()

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // Sets the v_top view's height to the status bar height so content sits below the
                // bar. Any failure here, such as a missing v_top, is printed and ignored.
                findViewById<View>(R.id.v_top).layoutParams.height =
                    StatusBarUtils.getStatusBarHeight(context)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
