/*
 * Holds three private string constants, each valued as the upper-case spelling of its field name.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric;

public final class ElectricIntentKeys {
    private static final String productCategory = "PRODUCT_CATEGORY";

    private static final String cityCode = "CITY_CODE";

    private static final String cityName = "CITY_NAME";
}
