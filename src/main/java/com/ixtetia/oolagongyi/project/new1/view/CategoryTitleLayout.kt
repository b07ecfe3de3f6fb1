/*
 * A title bar with a back button and a floating tab layout, inflated from layout_category_title
 * into this ConstraintLayout. When it is built with an Activity context, it makes the status bar
 * transparent with dark icons. It also sizes the v_top view to the status bar height, so the title
 * content sits below the status bar.
 */
package com.ixtetia.oolagongyi.project.new1.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils
import com.ixtetia.oolagongyi.org.view.FloatTopTabLayout

class CategoryTitleLayout : ConstraintLayout {

    /**
     * Both constructors assign these from the inflated layout, so they are set by the time
     * construction ends.
     */
    var mIvBack: ImageView
    var mTopTabLayout: FloatTopTabLayout

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_category_title, this)
        mIvBack = findViewById(R.id.iv_back)
        mTopTabLayout = findViewById(R.id.ll_top_tab)
        if (getContext() is Activity) {
            setStatueBarViewHeight(getContext() as Activity)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_category_title, this)
        mIvBack = findViewById(R.id.iv_back)
        mTopTabLayout = findViewById(R.id.ll_top_tab)
        if (getContext() is Activity) {
            setStatueBarViewHeight(getContext() as Activity)
        }
    }

    fun setStatueBarViewHeight(activity: Activity?) {
        ImmersionBar.with(activity!!)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
        // Errors while sizing the top view are printed and ignored, which leaves its layout height
        // as inflated.
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                val topView = findViewById<View>(R.id.v_top)
                topView.layoutParams.height = StatusBarUtils.getStatusBarHeight(getContext())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}
