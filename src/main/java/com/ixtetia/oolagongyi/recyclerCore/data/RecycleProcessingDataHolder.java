/*
 * Lazily creates one RecycleProcessingData and hands the same object to every caller, so all order
 * screens read and write one shared state.
 */
package com.ixtetia.oolagongyi.recyclerCore.data;

public class RecycleProcessingDataHolder {
    private static volatile RecycleProcessingData instance;

    /**
     * Double-checked locking: the volatile field makes the constructed object visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static RecycleProcessingData getInstance() {
        if (instance == null) {
            synchronized (RecycleProcessingDataHolder.class) {
                if (instance == null) {
                    instance = new RecycleProcessingData();
                }
            }
        }
        return instance;
    }
}
