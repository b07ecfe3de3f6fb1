/*
 * Bus event carrying a step index and the highlight object tied to that step. Setters and
 * package-private fields let either value change after construction. No check is made on the index
 * or on a null highlight.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.comm.view.guideview.HighLight;
import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class GuideStepShowEvent implements EventBusCompat.BusEvent {

    int index;
    HighLight highlight;

    public GuideStepShowEvent(int index, HighLight highlight) {
        this.index = index;
        this.highlight = highlight;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public HighLight getHighlight() {
        return highlight;
    }

    public void setHighlight(HighLight highlight) {
        this.highlight = highlight;
    }
}
