/*
 * Entry step of the permission chain: it wraps a Dexter builder stage with the activity and
 * branches into a single-permission or a multi-permission path. Each method passes the names to
 * Dexter and carries the activity into the next requester, which later gives it to the result
 * listener.
 */
package com.ixtetia.oolagongyi.frame.permission;

import android.app.Activity;

import com.karumi.dexter.DexterBuilder;

import java.util.Collection;

public final class PermissionRequestBuilder {

    private DexterBuilder.Permission permission;
    private Activity activity;

    public PermissionRequestBuilder(Activity activity, DexterBuilder.Permission permission) {
        this.permission = permission;
        this.activity = activity;
    }

    public SinglePermissionRequester withPermission(String permission) {
        return new SinglePermissionRequester(activity, this.permission.withPermission(permission));
    }

    /**
     * The varargs and collection forms differ only in how the names reach Dexter.
     */
    public MultiPermissionRequester withPermissions(String... permissions){
        return new MultiPermissionRequester(activity,this.permission.withPermissions(permissions));
    }

    public MultiPermissionRequester withPermissions(Collection<String> permissions) {
        return new MultiPermissionRequester(activity, this.permission.withPermissions(permissions));
    }

}
