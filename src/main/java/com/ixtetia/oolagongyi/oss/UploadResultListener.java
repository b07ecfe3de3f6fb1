/*
 * Receives the uploaded files' URLs on success, or an error code and message.
 */
package com.ixtetia.oolagongyi.oss;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface UploadResultListener {

    void onSuccess(@Nullable List<String> files);

    void onError(int code, @Nullable String msg);

}
