/*
 * Holds one public non-null string constant that callers can read, and one private string
 * constant.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric.dialog;

import org.jetbrains.annotations.NotNull;

public final class ElectricDialogKeys {
    @NotNull
    public static final String cityName = "CITY_NAME";

    private static final String productName = "PRODUCT_NAME";
}
