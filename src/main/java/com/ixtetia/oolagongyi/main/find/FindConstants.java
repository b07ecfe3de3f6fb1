/*
 * Shared values for the find screens: a page-number key and three type codes numbered 0 to 2.
 */
package com.ixtetia.oolagongyi.main.find;

import org.jetbrains.annotations.NotNull;

public final class FindConstants {
    @NotNull
    public static final String PAGE_NUM_KEY = "PAGE_NUM";

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
}
