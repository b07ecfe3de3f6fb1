package com.ixtetia.oolagongyi.oss

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * 上传文件时使用，localFilePath需要上传的文件路径
 * webFilePath是上传结果地址
 */
@Bean
data class UploadFileBean(var webFilePath: String, var localFilePath: String)
