// Stand-in for the QQ (Tencent Open) SDK, not the real SDK: QQ sign-in and share are not available.
package com.tencent.tauth;

public final class Tencent {
    private static boolean permissionGranted;

    private Tencent() {
    }

    /** The user's consent to the SDK's privacy terms, which must come before any QQ call. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }
}
