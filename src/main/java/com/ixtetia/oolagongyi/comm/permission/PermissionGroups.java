/*
 * Gathers Android permission names into arrays to request together: storage read and write, the
 * same two plus camera, and fine plus coarse location.
 */
package com.ixtetia.oolagongyi.comm.permission;

import android.Manifest;

public interface PermissionGroups {
    /**
     * 存储权限组。
     */
    String[] STORAGE_PERMISSIONS = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    String[] STORAGE_CAMERA_PERMISSIONS = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    };
    /**
     * 位置权限组。
     */
    String[] LOCATION_PERMISSIONS = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
