/*
 * Fixed build constants for the pictures module: a release, non-debug build with no flavor, plus
 * its application id, version code and version name.
 */
package com.ixtetia.oolagongyi.pictures;

public final class PicturesBuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixtetia.oolagongyi.pictures";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 418;
    public static final String VERSION_NAME = "4.1.8";
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.ixtetia.oolagongyi.pictures";
}
