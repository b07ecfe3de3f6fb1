/*
 * Drives the ImmersionOwner callbacks of the Fragment it wraps, using that Fragment's user-visible
 * hint as the single test of visibility. The host Fragment forwards its lifecycle events here:
 * a(Bundle) marks setup as done, b(boolean) handles visibility changes, and a(Configuration), c()
 * and d() re-announce the current state. The flags c, d and e are shared across these entry points
 * so that u() and q() fire at most once. After b() clears both references, every method that
 * checks the Fragment for null does nothing.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class c_2 {

    private Fragment a;
    private ImmersionOwner b;
    // 是否已初始化
    private boolean c;
    // q() 是否已调用
    private boolean d;
    // u() 是否已调用
    private boolean e;

    /**
     * Rejects a Fragment that does not implement ImmersionOwner with IllegalArgumentException, so
     * a wrong host fails at construction rather than at the first callback.
     */
    public c_2(Fragment fragment) {
        this.a = fragment;
        if (!(fragment instanceof ImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
        b = (ImmersionOwner) fragment;
    }

    /**
     * 标记已初始化，可见时回调
     */
    public void a(@Nullable Bundle savedInstanceState) {
        // c is set before the visibility test, so a Fragment that is hidden now still gets the
        // full a()/q()/Z() set on its next visible change through b(boolean).
        c = true;
        if (a != null && a.getUserVisibleHint()) {
            if (b.b()) {
                b.a();
            }
            if (!d) {
                b.q();
                d = true;
            }
        }
    }

    /**
     * 可见性变化时回调
     */
    public  void b(boolean hidden) {
        if (a != null) {
            if (a.getUserVisibleHint()) {
                // u() can fire here before setup is done; e is shared with b(Bundle), so whichever
                // runs first while visible claims the single call.
                if (!e) {
                    b.u();
                    e = true;
                }
                if (c && a.getUserVisibleHint()) {
                    if (b.b()) {
                        b.a();
                    }
                    if (!d) {
                        b.q();
                        d = true;
                    }
                    b.Z();
                }
            } else {
                // s() is only sent after setup, so becoming hidden before a(Bundle) is silent.
                if (c) {
                    b.s();
                }
            }
        }
    }

    /**
     * 通知不可见
     */
    public void c() {
        if (a != null) {
            b.s();
        }
    }

    /**
     * 可见时通知显示
     */
    public void d() {
        if (a != null && a.getUserVisibleHint()) {
            b.Z();
        }
    }

    /**
     * 配置变化时，可见则重新回调
     */
    public void a(Configuration newConfig) {
        if (a != null && a.getUserVisibleHint()) {
            if (b.b()) {
                b.a();
            }
            b.Z();
        }
    }

    /**
     * Inverts the argument: a(true) sets the hint to false, which a() then reports.
     */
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

    /**
     * 可见时首次回调 u()
     */
    public void b(@Nullable Bundle savedInstanceState) {
        if (a != null && a.getUserVisibleHint() && !e) {
            b.u();
            e = true;
        }
    }

    /**
     * 释放引用
     */
    public void b() {
        // After this, the null checks on a stop every guarded callback.
        a = null;
        b = null;
    }
}
