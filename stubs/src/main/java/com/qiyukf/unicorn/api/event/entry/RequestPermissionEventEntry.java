// Stand-in for the QiYu customer-service SDK (com.qiyukf), not the real SDK: there is no chat
// service, so the chat screen only says that it is not available.
package com.qiyukf.unicorn.api.event.entry;

import java.util.List;

/** The SDK wants these permissions for this scene (camera, album, voice...). */
public class RequestPermissionEventEntry {
    private final int scenesType;
    private final List<String> permissionList;

    public RequestPermissionEventEntry(int scenesType, List<String> permissionList) {
        this.scenesType = scenesType;
        this.permissionList = permissionList;
    }

    public int getScenesType() {
        return scenesType;
    }

    public List<String> getPermissionList() {
        return permissionList;
    }
}
