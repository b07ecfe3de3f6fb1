/*
 * Final subclass of the map address presenter that adds no members.
 */
package com.ixtetia.oolagongyi.address.map;

public final class MapAddressAdapter2 extends MapAddressContract.MapAddressPresenter {

}
