/*
 * Fills an electronic certificate card from the layout_love_certificate layout. bindCertificate is
 * the main entry point. It picks one of three text variants from the bean's project, gift or
 * environmental flag and sets a thank-you sentence, with its key part bolded and coloured through
 * TextSpanUtils. It also chooses a background, draws a QR code from extendB, and shows the
 * certificate number and holder name. setCarbonWeight rewrites only the content text with a carbon
 * figure, and bindBackground sets only the background and nickname. Each view lookup is null-safe,
 * so a view missing from the layout just skips that step.
 */
package com.ixtetia.oolagongyi.mine.donation.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.qrcode.QrCodeEncoder
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

/**
 *  捐赠相关电子证书
 */
class LoveCertificateLayout(context: Context?) : BaseConstraintLayout(context) {

    /**
     * The QR side length is 16% of the screen width, computed on first use and then reused for
     * width and height; a 1080px-wide screen gives 172 (172.8 truncated).
     */
    private val qrCodeWidthLazy by lazy {
        (ScreenUtils.getScreenWidth() * 0.16f).toInt()
    }

    /**
     * Used to highlight the bracketed target name in the project and gift texts.
     */
    private val colorEc6428Lazy by lazy {
        ResourceUtils.getColor(R.color.color_EC6428)
    }
    /**
     * Used to highlight the carbon figure in the environmental texts.
     */
    private val color2b8771Lazy by lazy {
        ResourceUtils.getColor(R.color.color_2B8771)
    }


    /**
     *  设置碳减排数值
     */
    fun setCarbonWeight(carbonWeightStr: Float?) {
        findViewById<TextView>(R.id.tvContent)?.let { tvContentView ->
            val carbonReductionFormatStr = when {
                // Null and zero both show "0kg"; any other value goes through Float.toString
                // first, so 12.5f reaches formatThousandsPlain as "12.5".
                carbonWeightStr == null || carbonWeightStr == 0f -> "0kg"
                else -> "${StringUtils.formatThousandsPlain(carbonWeightStr.toString())}kg"
            }


            val content = "感谢您参与环保回收，成功为地球减少碳排放${carbonReductionFormatStr}。为绿色环保事业做出贡献，环保公益无小事，让你我共同守护青山绿水。"
            tvContentView.text = content

            // The keyword includes the "kg" unit, so the highlight covers the number and its unit
            // together.
            TextSpanUtils.boldColorKeywords(
                tvContentView, color2b8771Lazy, carbonReductionFormatStr
            )
        }
    }

    /**
     *
     *  设置捐赠信息
     */
    fun bindCertificate(
        certificateBean: CertificateBean,
        carbonWeight: Float?
    ) {

        // Both stay null if none of the three flags is set; the background load then receives a
        // null URL, and the QR tip text becomes null.
        var qrCodeTip: String? = null
        var defaultBackgroundUrl: String? = null

        // The checks run in order, so if several flags are true, project wins over gift, and gift
        // wins over environmental.
        when {
            certificateBean.isProjectCertificate -> {
                findViewById<TextView>(R.id.tvContent)?.let { tvContentView ->

                    val targetName = "【${certificateBean.targetName}】"
                    val content = "感谢您支持${targetName}爱心项目。您的爱心将帮助更多群体获得帮助与温暖，让世界更友好。"
                    tvContentView.text = content
                    // The keyword carries the 【】 brackets added above, so the brackets are
                    // highlighted along with the name.
                    TextSpanUtils.boldColorKeywords(tvContentView, colorEc6428Lazy, targetName)
                }
                qrCodeTip = "扫描二维码查看公益项目"
                defaultBackgroundUrl = "https://images.mp.example/recycle-mp/recycleOss/poster/love_certificate2023.png"
            }
            certificateBean.isGiftCertificate -> {
                findViewById<TextView>(R.id.tvContent)?.let { tvContentView ->

                    val targetName = "【${certificateBean.targetName}】"
                    val content = "感谢您兑换${targetName}。您的爱心已打包好，它将承载您的善意成就更多温暖与美好。"
                    tvContentView.text = content
                    TextSpanUtils.boldColorKeywords(tvContentView, colorEc6428Lazy, targetName)
                }
                qrCodeTip = "扫描二维码查看公益好物"
                defaultBackgroundUrl = "https://images.mp.example/recycle-mp/recycleOss/poster/love_certificate2023.png"
            }
            certificateBean.isEnvCertificate -> {
                findViewById<TextView>(R.id.tvContent)?.let { tvContentView ->

                    val carbonWeightStr = certificateBean.extendA
                    // A non-zero extendA takes priority over the carbonWeight argument. An extendA
                    // that does not parse as a float counts as zero.
                    val carbonWeightFormatStr = if (carbonWeightStr == null || (carbonWeightStr.toFloatOrNull() ?: 0f) == 0f) {
                        // Reached when extendA is null, zero or unparseable: extendA "0.0" with
                        // carbonWeight 2.5f formats "2.5"; a usable extendA is passed on as its
                        // raw string, not the parsed float.
                        if (carbonWeight == null || carbonWeight == 0f) {
                            "0kg"
                        } else {
                            "${StringUtils.formatThousandsPlain(carbonWeight.toString())}kg"
                        }
                    } else {
                        "${StringUtils.formatThousandsPlain(carbonWeightStr)}kg"
                    }

                    val content = "感谢您参与环保回收，成功为地球减少碳排放${carbonWeightFormatStr}。为绿色环保事业做出贡献，环保公益无小事，让你我共同守护青山绿水。"
                    tvContentView.text = content

                    TextSpanUtils.boldColorKeywords(
                        tvContentView, color2b8771Lazy, carbonWeightFormatStr
                    )
                }
                qrCodeTip = "扫描二维码一键环保回收"
                // The environmental certificate gets its own background; project and gift share
                // one.
                defaultBackgroundUrl = "https://images.mp.example/recycle-mp/recycleOss/poster/order_certificate2023.png"
            }
        }
        // Runs after the branch choice whatever its outcome; loading_failure_bg is shown if the
        // image cannot be loaded.
        ImageLoader.loadImage(findViewById<ImageView>(R.id.ivBg),
            defaultBackgroundUrl,
            R.drawable.loading_failure_bg)

        //二维码
        if (!TextUtils.isEmpty(certificateBean.extendB)) {
            // The QR image and its tip are shown or hidden together, depending only on whether
            // extendB is empty.
            findViewById<ImageView>(R.id.ivQrCode)?.visibility = VISIBLE
            findViewById<TextView>(R.id.tvQrCodeTip)?.visibility = VISIBLE
            // The bitmap is encoded inside this call, at the cached square size, from the extendB
            // string with margin argument "0".
            findViewById<ImageView>(R.id.ivQrCode)?.setImageBitmap(
                QrCodeEncoder.createQrBitmapWithMargin(
                    certificateBean.extendB,
                    qrCodeWidthLazy,
                    qrCodeWidthLazy,
                    "0"))
            findViewById<TextView>(R.id.tvQrCodeTip)?.text = qrCodeTip
        } else {
            findViewById<ImageView>(R.id.ivQrCode)?.visibility = GONE
            findViewById<TextView>(R.id.tvQrCodeTip)?.visibility = GONE
        }

        //证书编号
        if (!TextUtils.isEmpty(certificateBean.orderNo)) {
            findViewById<TextView>(R.id.tvNo)?.visibility = VISIBLE
            // The number is framed by dashes; an empty orderNo hides the whole line instead.
            findViewById<TextView>(R.id.tvNo)?.text = "- 证书编号：${certificateBean.orderNo} -"
        } else {
            findViewById<TextView>(R.id.tvNo)?.visibility = GONE
        }

        //名字
        if (!TextUtils.isEmpty(certificateBean.username)) {
            findViewById<TextView>(R.id.tvName)?.text = certificateBean.username
        } else {
            // When the bean carries no username, the current user's nickname from UserManager is
            // shown.
            findViewById<TextView>(R.id.tvName)?.text = UserManager.getInstance().getUserInfo().nickname
        }
    }

    /**
     * Changes only the background and name, leaving content text, QR code and number as they were.
     */
    fun bindBackground(url: String?) {
        ImageLoader.loadImage(findViewById<ImageView>(R.id.ivBg),
            url,
            R.drawable.loading_failure_bg)
        findViewById<TextView>(R.id.tvName)?.text = UserManager.getInstance().getUserInfo()?.nickname
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_love_certificate
    }
}
