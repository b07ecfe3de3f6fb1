/*
 * Carries one certificate's display data and classifies it by the numeric certificateType through
 * three derived flags.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

/**
 * Only bgs and certificateType stay reassignable after construction.
 */
@Bean
data class CertificateBean(var bgs: String? = null, //背景图片链接
                           val completeTime: String? = null, //完成时间
                           val extendA: String? = null,
                           val extendB: String? = null,
                           val headImgUrl: String? = null,
                           val modelPic: String? = null, //模板图
                           val orderNo: String? = null, //订单号
                           val targetName: String? = null, //目标名称（项目名称)
                           val username: String? = null, //用户名
                           var certificateType: Int? = null) : Serializable {
    //证书类型，0项目证书，1礼物证书，2能量证书
    val isGiftCertificate: Boolean
        get() = certificateType != null && certificateType == 1

    /**
     * True only for code 2; a null type leaves all three flags false.
     */
    val isEnvCertificate: Boolean
        get() = certificateType != null && certificateType == 2

    /**
     * True only for code 0; a code outside 0 to 2, such as 3, matches no flag.
     */
    val isProjectCertificate: Boolean
        get() = certificateType != null && certificateType == 0
}
