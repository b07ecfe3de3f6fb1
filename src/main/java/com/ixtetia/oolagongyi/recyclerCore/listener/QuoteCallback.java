/*
 * Receives a quote outcome: onQuoteSelected gets the offer, subtype, quantity, unit and category
 * name, onQuoteError gets a message, and onCancel gets nothing.
 */
package com.ixtetia.oolagongyi.recyclerCore.listener;

import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;

public interface QuoteCallback {
    void onQuoteSelected(RecycleOrderEasyQuotedPriceResp.UsableOffer quotation, RecycleCategorySubType subType, int quantity, String unit, String categoryName);
    void onQuoteError(String msg);
    void onCancel();

}
