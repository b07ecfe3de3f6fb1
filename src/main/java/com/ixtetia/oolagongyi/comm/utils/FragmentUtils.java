/*
 * Adds a fragment to a container view through a fragment transaction, with an optional tag and
 * optional custom enter and exit animations. Both methods take the same path: check the arguments,
 * begin a transaction, add the fragment only if it is not already attached, then commit with state
 * loss allowed. Allowing state loss means a commit after the host has saved its state does not
 * throw, but the change may be lost on restore. Any failure is printed and swallowed.
 */
package com.ixtetia.oolagongyi.comm.utils;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.internal.$Gson$Preconditions;

/**
 * <p>FragmentUtils</p>
 * fragment管理工具类
 *
 */
public class FragmentUtils {

    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int containerViewId, @Nullable String tag) {
        try {
            // A null manager or fragment throws here and lands in the catch block, so no
            // transaction is begun.
            $Gson$Preconditions.checkNotNull(fragmentManager);
            $Gson$Preconditions.checkNotNull(fragment);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // An already added fragment is skipped, but the empty transaction is still committed.
            if (!fragment.isAdded()) {
                if (tag != null) {
                    transaction.add(containerViewId, fragment, tag);
                } else {
                    transaction.add(containerViewId, fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    
    public static void addFragmentWithAnimation(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int containerViewId, @Nullable String tag, @AnimRes @AnimatorRes int enter, @AnimRes @AnimatorRes int exit) {
        try {
            $Gson$Preconditions.checkNotNull(fragmentManager);
            $Gson$Preconditions.checkNotNull(fragment);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // setCustomAnimations is called before add so the animations apply to that add, and
            // only when an add actually happens.
            if (!fragment.isAdded()) {
                //设置转场效果
                transaction.setCustomAnimations(enter, exit);
                if (tag != null) {
                    transaction.add(containerViewId, fragment, tag);
                } else {
                    transaction.add(containerViewId, fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
