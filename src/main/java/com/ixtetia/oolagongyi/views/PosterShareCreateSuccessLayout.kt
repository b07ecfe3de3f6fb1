/*
 * Builds a share poster view for one share record. It inflates its layout, binds the child views
 * with ButterKnife, then sizes and fills them. Offsets and sizes are scaled from a 375×630 design
 * to the poster width and height passed in. Sizing must run before filling, because the QR code is
 * drawn at the size computed during sizing.
 */
package com.ixtetia.oolagongyi.views

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.qrcode.QrCodeEncoder
import butterknife.BindView
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils

class PosterShareCreateSuccessLayout(context: Context, posterWidth: Int, posterHeight: Int, shareRecord: ShareRecordParent.ShareRecord) :
    ConstraintLayout(context) {

    @BindView(R.id.iv_bg)
    lateinit var mIvBg: ImageView
    @BindView(R.id.cv_header)
    lateinit var mCvHeader: CardView
    @BindView(R.id.iv_header)
    lateinit var mIvHeader: ImageView
    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView
    @BindView(R.id.tv_desc)
    lateinit var mTvDesc: TextView
    @BindView(R.id.tv_carbon_kg)
    lateinit var mTvCarbonKg: TextView
    @BindView(R.id.iv_bottom_qrcode)
    lateinit var mIvQrCode: ImageView

    /**
     * Pixel side of the QR image. applyPosterSize sets it and bindShareRecord reads it, so it is 0
     * until sizing has run.
     */
    private var qrCodeSize = 0

    init {
        LayoutInflater.from(context)?.inflate(R.layout.layout_poster_share_create_success, this)
        // Must follow inflation so the annotated fields find their views, since both later steps
        // use those fields.
        ButterKnife.bind(this)
        applyPosterSize(posterWidth, posterHeight)
        bindShareRecord(shareRecord)
    }

    private fun applyPosterSize(mPosterWidth: Int, mPosterHeight: Int) {
        val paramsHeader = (mCvHeader.layoutParams as LayoutParams)
        // Horizontal values scale by posterWidth/375 and vertical values by posterHeight/630. For
        // example, a 750px-wide poster gives a 100px header and a 140px QR code.
        val size = (50f * mPosterWidth / 375).toInt()
        paramsHeader.height = size
        paramsHeader.width = size
        val headerLeft = (57.5f * mPosterWidth / 375).toInt()
        val headerTop = (341f * mPosterHeight / 630).toInt()
        paramsHeader.setMargins(headerLeft, headerTop, 0, 0)

        val paramsTitle = (mTvTitle.layoutParams as LayoutParams)
        // The title's right margin reuses the header's left inset, as do the margins of the
        // description and carbon lines.
        paramsTitle.setMargins((12.5f * mPosterWidth / 375).toInt(), 0, headerLeft, 0)

        val paramsDesc = (mTvDesc.layoutParams as LayoutParams)
        val titleTop = (15f * mPosterHeight / 630).toInt()
        paramsDesc.setMargins(0, titleTop, headerLeft, 0)

        val paramsKg = (mTvCarbonKg.layoutParams as LayoutParams)
        paramsKg.setMargins(0, titleTop, headerLeft, 0)

        val paramsQrCode = (mIvQrCode.layoutParams) as LayoutParams
        qrCodeSize = (70f * mPosterWidth / 375).toInt()
        paramsQrCode.width = qrCodeSize
        paramsQrCode.height = qrCodeSize
        paramsQrCode.setMargins(0, 0, (46.5f * mPosterWidth / 375).toInt(), (14.5f * mPosterHeight / 630).toInt())
    }

    private fun bindShareRecord(mShareRecord: ShareRecordParent.ShareRecord) {
        ImageLoader.loadImage(mIvHeader, mShareRecord.avatar, R.mipmap.personal_portrait_default)
        mTvTitle.text = mShareRecord.userName
        // The background, carbon figure and QR code are set only when extendA is present;
        // otherwise those views keep their layout defaults.
        mShareRecord.extendA?.run {
            ImageLoader.loadImage(mIvBg, this.pic, 0)

            // A null reduction shows 0Kg; any other value is formatted with thousands grouping and
            // gets the Kg suffix.
            mTvCarbonKg.text = if (reduction == null) "0Kg" else StringUtils.formatThousandsPlain(reduction) + "Kg"

            val drawable = ResourceUtils.getDrawable(R.mipmap.qr_code_logo)
            val logoBitmap = (drawable as BitmapDrawable).bitmap
            // Encodes link into a square bitmap of qrCodeSize pixels with the logo bitmap placed
            // in it.
            val qrCodeBitmap =
                QrCodeEncoder.createLogoQrBitmap(this.link, qrCodeSize, logoBitmap)
            mIvQrCode.setImageBitmap(qrCodeBitmap)
        }
    }

}
