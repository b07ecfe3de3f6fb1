/*
 * Interface that declares no methods and serves only as a type.
 */
package com.ixtetia.oolagongyi.frame;

public interface PermissionBuilder {
}
