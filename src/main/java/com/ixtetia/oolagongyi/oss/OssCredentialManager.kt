/*
 * Uploads local files to Alibaba OSS through one shared instance that also acts as the OSS
 * client's temporary-credential provider. Each upload call first goes through ensureToken, which
 * either reuses the current uploader or fetches a fresh authorize from the server, stores it as a
 * federation token and rebuilds the uploader. The uploader, its authorize and the token are state
 * shared across all callers of the singleton. Results and errors reach the caller's
 * UploadResultListener, either through the uploader or through the UploaderListener callback when
 * fetching credentials fails.
 */
package com.ixtetia.oolagongyi.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.common.utils.DateUtil
import com.ixtetia.oolagongyi.api.OssAuthorizeRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.OssAuthorize
import com.ixtetia.oolagongyi.comm.utils.AppHolder
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * [OssCredentialManager] 负责：
 * 1. uploadFile()/uploadFiles() 时统一检查缓存 token 是否过期（剩余量不足 5 分钟
 * 则重新请求）；
 * 2. 按最新的 authorize 创建 OSSClient 及 OssUploader，由 OssUploader 执行上传。
 */
class OssCredentialManager private constructor() : OSSFederationCredentialProvider() {

    private var cachedToken: OSSFederationToken? = null

    /** 当前持有的 uploader 实例，携带了 OSSClient 和创建时的 authorize */
    private var uploader: OssUploader? = null

    /** 最近一次从服务端获取的 authorize，含 expiration/endpoint/bucketName 等 */
    private var authorize: OssAuthorize? = null

    /**
     * The OSSClient built in createUploader receives this object as its credential provider, so
     * the SDK reads tokens from here.
     */
    override fun getFederationToken(): OSSFederationToken? = cachedToken

    /**
     * 根据 authorize 创建 OSSClient 及对应的 OssUploader。
     */
    private fun createUploader(authorize: OssAuthorize?): OssUploader {
        val conf = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
        // Endpoint and bucket come from the authorize passed in; if it is null, both are passed on
        // as null.
        val ossClient = OSSClient(AppHolder.getApplication(), authorize?.endpoint, this, conf)
        OSSLog.enableLog()
        return OssUploader(ossClient, authorize?.bucketName, authorize)
    }

    /**
     * 返回已有的 uploader，尚未创建时按当前 authorize 创建。
     */
    private fun getOrCreateUploader(): OssUploader? {
        if (uploader == null) {
            // The uploader is built on first use and again after each new authorize, so it uses
            // the endpoint and bucket of the latest authorize.
            uploader = createUploader(authorize)
        }
        return uploader
    }

    private fun ensureToken(disposable: io.reactivex.disposables.CompositeDisposable?, listener: UploaderListener?) {
        // 当前时间（秒）是否在过期前 5 分钟（即松弛空间），剩余量不足则视为即将过期
        val nowSec = DateUtil.getFixedSkewedTimeMillis() / 1000
        // Refreshes when there is no cached token or within the last 300 seconds before
        // expiration; e.g. expiration 10000 and now 9750 gives 9750 > 9700, so a new authorize is
        // fetched.
        val needRefresh = getCachedToken() == null || nowSec > (getCachedToken().expiration - 5 * 60)
        if (!needRefresh) {
            listener?.onUploaderReady(getOrCreateUploader())
            return
        }

        // 无缓存或即将过期，重新请求令牌
        val repository = OssAuthorizeRepository()
        repository.fetchOssAuthorize()
            .subscribe(object : ResultSubscriber<OssAuthorize>(disposable) {
                override fun onSuccess(t: OssAuthorize?) {
                    // When the server returns null, the token and uploader stay as they were, so
                    // an existing uploader keeps being reused.
                    if (t != null) {
                        cachedToken = OSSFederationToken(
                                t.accessKeyId,
                                t.accessKeySecret,
                                t.securityToken,
                                t.expirationTime
                        )
                        uploader = null
                    }
                    authorize = t
                    // The listener is called from the subscriber callback, after the token and
                    // uploader have been replaced.
                    listener?.onUploaderReady(getOrCreateUploader())
                }

                override fun onError(code: Int, msg: String?) {
                    // Credential errors go straight to the caller; no uploader is created or
                    // passed on.
                    listener?.onError(code, msg)
                }
            })
    }

    fun uploadFile(disposable: io.reactivex.disposables.CompositeDisposable?, localFilePath: String, listener: UploadResultListener?) {
        ensureToken(disposable, object : UploaderListener {
            override fun onUploaderReady(uploader: OssUploader?) {
                uploader?.apply {
                    // The uploader is shared, so setting a listener here replaces whatever
                    // listener an earlier call had set.
                    setListener(listener)
                    uploadFile(disposable, localFilePath)
                }
            }

            override fun onError(code: Int, msg: String?) {
                listener?.onError(code, msg)
            }
        })
    }

    fun uploadFiles(disposable: io.reactivex.disposables.CompositeDisposable?, localFilePaths: List<String>, listener: UploadResultListener?) {
        ensureToken(disposable, object : UploaderListener {
            override fun onUploaderReady(uploader: OssUploader?) {
                uploader?.apply {
                    setListener(listener)
                    uploadFiles(disposable, localFilePaths)
                }
            }

            override fun onError(code: Int, msg: String?) {
                listener?.onError(code, msg)
            }
        })
    }

    companion object {
        /**
         * Synchronized lazy init ensures only one manager, and so one cached token and uploader,
         * exists across threads.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OssCredentialManager() }

        @JvmStatic
        fun getInstance(): OssCredentialManager {
            return instanceHolder.value
        }
    }
}
