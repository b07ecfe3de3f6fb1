/*
 * Pairs a vote detail with an int position in a plain object that does not implement BusEvent.
 * Setters can replace either value after construction.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail;

public class VoteEvent {
    VoteDetail vote;
    int position;

    public VoteEvent(VoteDetail vote, int position) {
        this.vote = vote;
        this.position = position;
    }

    public void setVote(VoteDetail vote) {
        this.vote = vote;
    }

    public VoteDetail getVote() {
        return vote;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
