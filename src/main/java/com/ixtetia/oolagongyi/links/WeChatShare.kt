/*
 * Wraps the WeChat Open SDK to launch a mini program or share a mini-program card. Every entry
 * point creates an API object for an app ID, registers it, and stops with a short toast when
 * WeChat is not installed; only after that check does it build and send a request. The two launch
 * methods differ only in whether the app ID is fixed or passed in. The share method also packs a
 * title, a description, a web URL and a thumbnail into a media message sent to the chosen scene.
 */
package com.ixtetia.oolagongyi.links

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.util.BitmapUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatShare {

  /**
   * Members are static, so Java callers reach them without an instance.
   */
  companion object {
    /**
     * 原始ID
     */
    @JvmField
    val presenter = "YOUR_WECHAT_ORIGIN_ID"
    /**
     * 另一个原始ID
     */
    @JvmField
    val legacyOriginId = "YOUR_LEGACY_WECHAT_ORIGIN_ID"

    /**
     * 打开微信小程序
     *
     * @param context
     * @param originId 小程序的原始ID
     * @param path
     */
    @JvmStatic
    fun openMiniProgram(context: Context, originId: String, path: String?) {
      // The app is registered with WeChat before the install check and the request.
      val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
      api.registerApp("YOUR_WECHAT_APP_ID")
      if (!api.isWXAppInstalled) {
        ToastUtils.showShortToast("请先安装微信")
        return
      }
      val req = WXLaunchMiniProgram.Req()
      req.userName = originId // 填小程序原始id
      // A null or empty path leaves req.path unset.
      if (!TextUtils.isEmpty(path)) {
        req.path = path // 拉起小程序页面的可带参路径
      }
      // Always opens the release build of the mini program.
      req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //可选打开 开发版，体验版和正式版
      api.sendReq(req)
    }

    /**
     * 打开微信小程序
     *
     * @param context
     * @param originId 小程序的原始ID
     * @param path
     */
    @JvmStatic
    fun openMiniProgramWithAppId(context: Context, appId: String, originId: String, path: String?) {
      // Same flow as openMiniProgram, but under the app ID the caller passes in.
      val api = WXAPIFactory.createWXAPI(context, appId)
      api.registerApp(appId)
      if (!api.isWXAppInstalled) {
        ToastUtils.showShortToast("请先安装微信")
        return
      }
      val req = WXLaunchMiniProgram.Req()
      req.userName = originId // 填小程序原始id
      if (!TextUtils.isEmpty(path)) {
        req.path = path // 拉起小程序页面的可带参路径
      }
      req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //可选打开 开发版，体验版和正式版
      api.sendReq(req)
    }

    /**
     * 微信分享小程序
     *
     * @param originId  小程序原始ID
     * @param miniProgramPath 路径：拼接跳转路径和参数
     * @param title     标题
     * @param description 描述
     * @param bitmap    封面图，为空时使用默认图片
     * @param url       网页链接
     * @param scene     分享位置
     */
    @JvmStatic
    fun shareMiniProgram(context: Context, originId: String, miniProgramPath: String, title: String, description: String, bitmap: Bitmap?, url: String, scene: Int) {
      // The third argument turns on the SDK's signature check.
      val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
      api.registerApp("YOUR_WECHAT_APP_ID")

      if (!api.isWXAppInstalled) {
        ToastUtils.showShortToast("请先安装微信")
        return
      }

      //初始化一个WXMiniProgramObject
      val miniProgramObject = WXMiniProgramObject()
      // WeChat uses this link as the card's web page fallback.
      miniProgramObject.webpageUrl = url
      miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
      miniProgramObject.userName = originId // 小程序原始ID
      miniProgramObject.path = miniProgramPath // 小程序页面路径
      //用WXMiniProgramObject初始化一个WXMediaMessage
      val msg = WXMediaMessage(miniProgramObject)
      msg.title = title // 小程序消息title
      msg.description = description // 小程序消息desc
      // Thumbnail is half the screen width with its aspect ratio kept, e.g. screen 1080 and an
      // 800×600 bitmap give 540×405.
      val scaleWidth: Int = ScreenUtils.getScreenWidth() / 2
      if (bitmap != null) {
        val bmp = Bitmap.createScaledBitmap(bitmap, scaleWidth,
            (scaleWidth / (bitmap.width * 1.0f / bitmap.height)).toInt(), true)
        msg.thumbData = BitmapUtils.compressToSize(bmp, 32) // 小程序消息封面图片
      } else {
        // Without a bitmap, the bundled share image is scaled to a square of the same width.
        val bmp = BitmapFactory.decodeResource(context.resources, R.mipmap.ola_base_share)
        msg.thumbData = BitmapUtils.bitmapToPngBytes(Bitmap.createScaledBitmap(bmp, scaleWidth, scaleWidth, true), true)
      }

      val req = SendMessageToWX.Req()
      // Current time in milliseconds serves as a per-call request identifier.
      req.transaction = System.currentTimeMillis().toString() + ""
      req.message = msg
      // The scene value picks where in WeChat the card is shared.
      req.scene = scene
      api.sendReq(req)
    }
  }
}
