/*
 * Screen with device privacy permission rows and a switch for personalized ads. Clicking any
 * permission row opens a vendor permission screen picked by Build.BRAND, and falls back to the
 * system app details page when startActivity for the vendor screen throws. The ad switch reads and
 * writes an int flag in SharedPrefs through companion functions, which are @JvmStatic so Java code
 * can call them directly. The activity is its own SubscriberHolder and uses a bare
 * WeakReferenceHolder as presenter.
 */
package com.ixtetia.oolagongyi.mine.seting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.mine.seting.view.SettingPropertyView
import com.ixtetia.oolagongyi.web.WebViewActivity

import io.reactivex.disposables.CompositeDisposable

import kotlin.jvm.JvmStatic

class SetPropertyActivity :
        KotlinBaseMvpActivity<SubscriberHolder, WeakReferenceHolder<SubscriberHolder>>(),
        View.OnClickListener, SubscriberHolder {

    // 高亮颜色用于“详情了解”
    private val highlightColor: Int = Color.parseColor("#F7B500")

    /**
     * Nested object, not inner, so it holds no reference to the activity. Each toggle writes 1 for
     * checked and 0 for unchecked straight to SharedPrefs.
     */
    object AdSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            setAdEnabled(if (isChecked) 1 else 0)
        }
    }

    companion object {
        /**
         * Despite the key name, the value stored under it is 1 when ads are allowed. A missing key
         * reads as 1, so ads start enabled.
         */
        private val closeAdsKey = "closeAds"

        @JvmStatic
        fun closeAdsKeyValue(): String {
            return closeAdsKey
        }

        fun init() {
        }

        /**
         * 是否开启
         */
        @JvmStatic
        fun isAdEnabled(): Boolean =
                SharedPrefs.getInstance().getInt(closeAdsKeyValue(), 1) == 1

        /**
         * @param isEnabled 1是允许投放，0为不允许
         */
        @JvmStatic
        fun setAdEnabled(isEnabled: Int) {
            SharedPrefs.getInstance().putInt(closeAdsKeyValue(), isEnabled)
        }

        @JvmStatic
        fun startSettings(context: Context) {
            context.startActivity(Intent(context, SetPropertyActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_set_property

    /**
     * Returns a plain WeakReferenceHolder with no screen logic of its own.
     */
    override fun createPresenter(): WeakReferenceHolder<SubscriberHolder> {
        return WeakReferenceHolder<SubscriberHolder>()
    }

    /**
     * Each call returns a new, separate CompositeDisposable. No instance is kept in a field.
     */
    override fun getSubscriber(): CompositeDisposable = CompositeDisposable()

    override fun getTitleText(): String {
        return "设备隐私授权"
    }

    override fun initListener() {
        // All three rows share this activity's onClick. It does not check which row was clicked
        // and opens the same permission screen for each.
        findViewById<SettingPropertyView>(R.id.locationView).alphaClickListener = this
        findViewById<SettingPropertyView>(R.id.mic).alphaClickListener = this
        findViewById<SettingPropertyView>(R.id.photo).alphaClickListener = this

        val adSwitch = findViewById<Switch>(R.id.ad_switch)
        // The checked state is set before the listener is attached below, so this initial
        // assignment does not write back to SharedPrefs.
        adSwitch.isChecked = isAdEnabled()
        // Makes the keyword 详情了解 inside the text clickable in highlightColor. Clicking it opens
        // the user privacy web page with its title resource.
        TextSpanUtils.clickKeywordsWithColor(findViewById<TextView>(R.id.ad_content),
                "关闭后，看到的推荐数量不变但相关度会降低。详情了解", highlightColor, false,
                object : TextSpanUtils.OnViewClickListener {
                    override fun onViewClick(view: View) {
                        WebViewActivity.startWithTitleRes(this@SetPropertyActivity,
                                UrlBuilder.userPrivacyUrl(),
                                R.string.title_user_privacy_service)
                    }
                }, "详情了解")
        findViewById<Switch>(R.id.ad_switch).setOnCheckedChangeListener(AdSwitchListener)
    }

    override fun initData() {
    }

    override fun onRetry() {

    }

    override fun onClick(v: View?) {
        // Brand strings match exactly and by case. For example, "Xiaomi" or "huawei" falls to the
        // generic app settings, while "HONOR", "HUAWEI" and "Huawei" all open the Huawei screen.
        when(Build.BRAND){
            "xiaomi"-> openXiaomiPermissions()
            "HONOR","HUAWEI","Huawei"->openHuaweiPermissions()
            "Meizu"->openMeizuPermissions()
            else->openAppSettings()
        }
    }

    //  打开应用权限设置
    private fun openAppSettings() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Opens the system app details page for the fixed package name. This is also the fallback
        // for each vendor method, and it has no try of its own.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val uri: Uri = Uri.fromParts("package", "com.ixtetia.oolagongyi", null)
        intent.data = uri
        startActivity(intent)
    }

    private fun openHuaweiPermissions() {
        try {
            val intent = Intent()

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Targets the Huawei permission manager activity directly. If that component is
            // absent, startActivity throws and the catch drops to the generic settings.
            val comp = ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity")
            //华为权限管理
            intent.component = comp
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            openAppSettings()
        }
    }

    private fun openMeizuPermissions() {
        // Uses the Meizu security action, with the app package passed as the packageName extra. If
        // nothing handles the intent, the catch falls back to the generic settings.
        val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("packageName", "com.ixtetia.oolagongyi")
        //魅族权限管理
        try {
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            openAppSettings()
        }

    }

    private fun openXiaomiPermissions() {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        // With an explicit component set, Android resolves the intent to that activity whatever
        // the action is.
        intent.component = ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")

        //小米权限管理
        intent.putExtra("extra_pkgname", "com.ixtetia.oolagongyi")
        try {
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            openAppSettings()
        }
    }
}
