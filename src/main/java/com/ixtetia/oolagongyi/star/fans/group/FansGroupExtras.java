/*
 * Holds string keys for intent extras, of which only the public one can be read by other classes.
 */
package com.ixtetia.oolagongyi.star.fans.group;

import org.jetbrains.annotations.NotNull;

public final class FansGroupExtras {

    private static final String EXTRA_FANS_GROUP_ID = "FANS_GROUP_ID";

    @NotNull
    public static final String EXTRA_IS_FROM_FANS_GROUP = "IS_FROM_FANS_GROUP";
}
