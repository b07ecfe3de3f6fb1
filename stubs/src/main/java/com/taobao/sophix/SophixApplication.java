// Stand-in for the Sophix hot-fix loader (com.taobao.sophix), not the real SDK: no patch server, so
// no patch is ever loaded. The manifest names App directly; this only has to compile.
package com.taobao.sophix;

import android.app.Application;

/** The loader's host Application; the stand-in hands nothing over. */
public class SophixApplication extends Application {
}
