/*
 * Holds two private string constants, each valued as the upper-case spelling of its field name.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.dialog;

public final class AddressDialogKeys {
    private static final String userAddressList = "USER_ADDRESS_LIST";

    private static final String selectAddressId = "SELECT_ADDRESS_ID";
}
