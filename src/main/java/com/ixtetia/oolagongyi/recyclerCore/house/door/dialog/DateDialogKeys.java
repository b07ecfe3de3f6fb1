/*
 * Holds two private string constants, each valued as the upper-case spelling of its field name.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.dialog;

public final class DateDialogKeys {
    private static final String dateAndTimes = "DATE_AND_TIMES";

    private static final String isResetData = "IS_RESET_DATA";
}
