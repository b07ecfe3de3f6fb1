/*
 * Text size and scale constants shared by both wheels in OrderDateTimeDialog.
 */
package com.ixtetia.oolagongyi.recyclerCore.datetime;

class PickerConfig {
    public static final int TEXT_SIZE_SP = 20;
    public static final float SCALE_RANGE = 0.4f;
}
