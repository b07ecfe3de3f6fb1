// Replacement for Luban (top.zibin.luban), written from the app's calls.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread: before compressing, with each result, or with the failure. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
