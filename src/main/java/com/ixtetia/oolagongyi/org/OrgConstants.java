/*
 * Holds one shared key string, institutionId, for institution ids.
 */
package com.ixtetia.oolagongyi.org;

import org.jetbrains.annotations.NotNull;

public final class OrgConstants {

    @NotNull
    public static final String INSTITUTION_ID = "institutionId";
}
