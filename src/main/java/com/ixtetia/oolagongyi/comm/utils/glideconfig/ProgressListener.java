/*
 * Callback that receives download progress as a whole percentage.
 */
package com.ixtetia.oolagongyi.comm.utils.glideconfig;

public interface ProgressListener {

    void onProgress(int progress);

}
