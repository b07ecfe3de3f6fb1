/*
 * Mutable holder for storage access credentials (key id, secret, security token), their expiry,
 * target bucket, directory and endpoint, plus upload callback URL and body settings.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * Every field is nullable and defaults to null, so a partly filled instance is valid.
 */
@Bean
data class OssAuthorize(
        var accessKeyId: String? = null,
        var accessKeySecret: String? = null,
        var securityToken: String? = null,
        var expiration: String? = null,
        var bucketName: String? = null,
        var dir: String? = null,
        var endpoint: String? = null,
        var hosts: String? = null,
        var expirationTime: String? = null,

        // 回调url
        var callbackUrl: String? = null,
        // 回调body请求体类型
        var callbackBodyType: String? = null,
        // 回调body请求体
        var callbackBody: String? = null
)
