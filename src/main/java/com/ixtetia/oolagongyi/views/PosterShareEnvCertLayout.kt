/*
 * Builds a shareable certificate poster view. The constructor inflates a layout and binds its
 * child views. scaleLayout resizes and spaces those views in proportion to a target size.
 * bindCertificate then fills in the avatar, name, carbon figure, certificate number and a QR code
 * with a logo. scaleLayout should run before bindCertificate, because the QR bitmap is rendered at
 * qrCodeSize, which stays 0 until scaleLayout sets it. A separate, lazily created cache maps ids
 * to views.
 */
package com.ixtetia.oolagongyi.views

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView
import butterknife.ButterKnife

import app.qrcode.QrCodeEncoder

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.links.UrlBuilder

import java.util.HashMap

class PosterShareEnvCertLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Created on the first findCachedView call and emptied only by clearCachedViews.
     */
    private var viewCache: HashMap<Int, View?>? = null

    @BindView(R.id.cv_header)
    lateinit var mCvHeader: CardView

    @BindView(R.id.iv_header)
    lateinit var mIvHeader: ImageView

    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    @BindView(R.id.tv_carbon_kg)
    lateinit var mTvCarbonKg: TextView

    @BindView(R.id.v_line)
    lateinit var mViewLine: View

    @BindView(R.id.tv_tv_desc_1)
    lateinit var mTvDesc1: TextView

    @BindView(R.id.iv_bottom_qrcode)
    lateinit var mIvQrCode: ImageView

    @BindView(R.id.tv_cert_no)
    lateinit var mTvCertNo: TextView

    @BindView(R.id.tv_bottom_tip)
    lateinit var mTvBottomTip: TextView

    /**
     * Edge length in pixels, used both for the QR view's layout params and for the generated
     * bitmap.
     */
    private var qrCodeSize = 0


    init {
        // Inflation must come before ButterKnife.bind so the annotated ids already exist as
        // children of this layout.
        LayoutInflater.from(getContext())?.inflate(R.layout.layout_poster_share_env_cert, this)
        ButterKnife.bind(this)
    }

    // Scales sizes and margins from a 375 x 630 design to the given width and height.
    fun scaleLayout(screenWidth: Int, screenHeight: Int) {
        val sw = screenWidth.toFloat()
        val sh = screenHeight.toFloat()
        var params = mCvHeader.layoutParams as ConstraintLayout.LayoutParams
        // Widths and horizontal margins scale by width/375, and heights and vertical margins by
        // height/630, truncated to int. For example, a width of 750 gives a 120 px header card,
        // and a height of 1260 gives a 125 px top margin.
        var size = (60f * sw / 375f).toInt()
        params.width = size
        params.height = size
        params.setMargins(0, (62.5f * sh / 630f).toInt(), 0, 0)
        val margin = (37f * sw / 375f).toInt()
        params = mTvTitle.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(margin, (14f * sh / 630f).toInt(), margin, 0)

        // This value is reused as the top margin for both the carbon text and the first
        // description line.
        size = (9.5f * sh / 630f).toInt()
        params = mTvCarbonKg.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, size, 0, 0)


        params = mViewLine.layoutParams as ConstraintLayout.LayoutParams
        params.width = (15f * sw / 375f).toInt()
        params.height = (3f * sh / 630f).toInt()
        params.setMargins(0, (10f * sh / 630f).toInt(), 0, 0)

        params = mTvDesc1.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, size, 0, 0)

        params = mIvQrCode.layoutParams as ConstraintLayout.LayoutParams
        // Stored so bindCertificate can render the QR bitmap at the same size as its view.
        qrCodeSize = (70f * sw / 375f).toInt()
        params.width = qrCodeSize
        params.height = qrCodeSize
        params.setMargins(0, 0, (29.5f * sw / 375f).toInt(), (8f * sh / 630f).toInt())

        params = mTvCertNo.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, 0, 0, (7f * sh / 630f).toInt())

        params = mTvBottomTip.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins((29f * sw / 375f).toInt(), 0, 0, 0)
    }

    fun bindCertificate(envCertificate: CertificateBean) {
        ImageLoader.loadImage(
            mIvHeader, envCertificate.headImgUrl, R.mipmap.personal_portrait_default
        )

        mTvTitle.text = envCertificate.username

        // extendA goes through StringUtils.formatThousandsPlain before kg is appended.
        mTvCarbonKg.text =
            "成功为世界节能减排 ${StringUtils.formatThousandsPlain(envCertificate.extendA)}kg"
        mTvCertNo.text = "证书编号:NO." + envCertificate.orderNo


        // The logo bitmap comes from a mipmap drawable and is drawn into the QR code for the URL
        // built from extendB.
        val d = ResourceUtils.getDrawable(R.mipmap.qr_code_logo) as BitmapDrawable
        val bp = d.bitmap
        val url = UrlBuilder.certificateOrderUrl(envCertificate.extendB)
        mIvQrCode.setImageBitmap(QrCodeEncoder.createLogoQrBitmap(url, qrCodeSize, bp))
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // A HashMap get returns null both for a missing id and for one stored as null, so an id
        // that findViewById could not resolve is looked up again on every call.
        var cacheView: View? = viewCache!![id]
        if (cacheView == null) {
            cacheView = findViewById(id)
            viewCache!![id] = cacheView
        }
        return cacheView
    }

    fun clearCachedViews() {
        viewCache?.clear()
    }
}
