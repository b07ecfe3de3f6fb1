// Stand-in for the Sophix hot-fix loader (com.taobao.sophix), not the real SDK: no patch server, so
// no patch is ever loaded. The manifest names App directly; this only has to compile.
package com.taobao.sophix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the real Application class the loader would hand over to. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<?> value();
}
