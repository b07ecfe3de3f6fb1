/*
 * Callback reporting a selected attribute string, a price and a count.
 */
package com.ixtetia.oolagongyi.gift;

import org.jetbrains.annotations.NotNull;

public interface ExchangeListener {
    void onSelect(@NotNull String attrs, double price, int count);
}
