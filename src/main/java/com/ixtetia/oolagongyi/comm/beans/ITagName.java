/*
 * Contract for types that expose an identifier string through getUseFulId and a display name
 * through getName.
 */
package com.ixtetia.oolagongyi.comm.beans;

public interface ITagName {
    String getUseFulId();
    String getName();
}
