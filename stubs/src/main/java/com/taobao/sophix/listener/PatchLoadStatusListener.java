// Stand-in for the Sophix hot-fix loader (com.taobao.sophix), not the real SDK: no patch server, so
// no patch is ever loaded. The manifest names App directly; this only has to compile.
package com.taobao.sophix.listener;

/** Told how loading a patch went (never called: there is no patch). */
public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
