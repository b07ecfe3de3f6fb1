/*
 * Runs SimpleImmersionOwner.a() for the wrapped Fragment whenever setup is done, the user-visible
 * hint is true and the owner's b() agrees. Setup, visibility changes and configuration changes all
 * route through the same private check. After b() clears both references, that check does nothing.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class f {

    private Fragment a;
    private SimpleImmersionOwner b;
    // 是否已初始化
    private boolean c;

    public f(Fragment fragment) {
        this.a = fragment;
        if (!(fragment instanceof SimpleImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
        b = (SimpleImmersionOwner) fragment;
    }

    /**
     * 已初始化、可见且 b() 为 true 时调用 a()
     */
    private void c() {
        // Until a(Bundle) sets c, visibility and configuration events never reach the owner.
        if (a != null && c && a.getUserVisibleHint() && b.b()) {
            b.a();
        }
    }

    public void a(@Nullable Bundle savedInstanceState) {
        c = true;
        c();
    }

    public  void b(boolean hidden) {
        c();
    }

    /**
     * 释放引用
     */
    public void b() {
        a = null;
        b = null;
    }

    public void a(Configuration newConfig) {
        c();
    }

    public void a(boolean isUserHidden) {
        if (a != null) {
            a.setUserVisibleHint(!isUserHidden);
        }
    }

    public boolean a() {
        if (a != null) {
            return a.getUserVisibleHint();
        }
        return false;
    }
}
