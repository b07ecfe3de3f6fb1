/*
 * Holds private string constants naming the "type" and "id" record keys.
 */
package com.ixtetia.oolagongyi.record.actual;

public final class RecordKeys {
    private static final String TYPE_KEY = "type";
    private static final String ID_KEY = "id";
}
