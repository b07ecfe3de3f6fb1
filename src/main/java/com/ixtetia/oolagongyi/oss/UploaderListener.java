/*
 * Reports either an error code and message or a ready OssUploader.
 */
package com.ixtetia.oolagongyi.oss;

import org.jetbrains.annotations.Nullable;

public interface UploaderListener {

    void onError(int code, @Nullable String msg);

    void onUploaderReady(@Nullable OssUploader uploader);
}
