/*
 * Declares a final class with no members of its own, so all its behavior comes from
 * TabsContract.Presenter.
 */
package com.ixtetia.oolagongyi.recyclerCore.tabs;

public final class TabsFragment extends TabsContract.Presenter {
}
