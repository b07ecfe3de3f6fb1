/*
 * Builds a share poster with a background image, the user's avatar and name, and, when link data
 * is present, a QR code with the app icon at its centre. The base class receives the layout id
 * through getLayoutId. Child views are looked up through an id-keyed cache that is filled on
 * demand.
 */
package com.ixtetia.oolagongyi.order.detail.layout

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout

import app.qrcode.QrCodeEncoder

import java.util.HashMap

/**
 * 预约回收成功 结果页面 的 海报
 */
class SuccessPosterLayout : BaseConstraintLayout {

  fun clearViewCache() {
    // Forces later findViewCached calls to search the hierarchy again.
    viewCache41?.clear()
  }

  /**
   * Creates the map on first use. A missing id caches null, which counts as a miss next time.
   */
  fun findViewCached(id: Int): View? {
    if (null == viewCache41) {
      viewCache41 = HashMap()
    }
    var view: View? = viewCache41!![id]
    if (view == null) {
      view = findViewById(id)
      viewCache41!![id] = view
    }
    return view
  }

  constructor(context: Context?) : super(context)

  override fun getLayoutId(): Int = R.layout.layout_appointment_success_poster

  private var viewCache41: HashMap<Int, View?>? = null


  /**
   * A null record leaves the poster untouched.
   */
  fun bindRecord(record: ShareRecordParent.ShareRecord?) {
    if (record != null) {
      // A placeholder drawable is passed with each image load.
      ImageLoader.loadImage(findViewCached(R.id.ivBg) as ImageView, "https://images.example/app-android/img_successful_appointment_poster.png", R.drawable.shape_default_bg)
      ImageLoader.loadImage(findViewCached(R.id.ivHead) as ImageView, record.avatar, R.mipmap.personal_portrait_default)

      val nameTv = findViewCached(R.id.tvName) as TextView
      nameTv.text = record.userName

      val params = record.extendA
      // Without extendA no QR code is drawn.
      if (params != null) {
        // The cast requires this resource to be a bitmap drawable.
        val logo = (ResourceUtils.getDrawable(R.mipmap.oola_app_icon) as BitmapDrawable).bitmap
        // The QR side is 18% of screen width, truncated: 1080 px gives 194.4, so 194.
        val size = (ScreenUtils.getScreenWidth() * 0.18f).toInt()
        val ivQrCode = findViewCached(R.id.ivQrCode) as ImageView
        ivQrCode.setImageBitmap(QrCodeEncoder.createLogoQrBitmap(params.link, size, logo))
      }
    }
  }

}
