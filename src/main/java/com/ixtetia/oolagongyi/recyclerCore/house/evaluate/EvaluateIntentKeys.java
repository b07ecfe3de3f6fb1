/*
 * Holds three private string constants, each valued as the upper-case spelling of its field name.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.evaluate;

public final class EvaluateIntentKeys {
    private static final String categorySubList = "CATEGORY_SUB_LIST";

    private static final String selectPosition = "SELECT_POSITION";

    private static final String cityRecycle = "CITY_RECYCLE";
}
