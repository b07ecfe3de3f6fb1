package com.ixtetia.oolagongyi.event;

/**
 * A star's power value changed; starId is -1 when there is no star.
 */
public class StarIdChangeEvent {

    private final int starId;
    private final int starValue;

    public StarIdChangeEvent(int starId, int starValue) {
        this.starId = starId;
        this.starValue = starValue;
    }

    public int getStarId() {
        return starId;
    }

    public int getStarValue() {
        return starValue;
    }
}
