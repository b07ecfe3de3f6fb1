/*
 * Bus event carrying a channel detail plus optional extras: a type, a start index, a count, a
 * label and a visibility flag. Every constructor stores the channel, but each fills only some of
 * the other fields. The fields it leaves unset keep their defaults: null for type and label, 0 for
 * the ints, true for visible.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class ChannelEvent implements EventBusCompat.BusEvent {

    private ChannelDetailByChannelCode channel;
    /**
     * Boxed, so it stays null when the event is built by the one-argument constructor or the
     * boolean constructor.
     */
    private Integer type;
    private int startIndex;
    private int count;
    private String label;
    /**
     * Defaults to true, and only the constructor that takes a boolean can set it to false.
     */
    private boolean visible = true;

    public ChannelEvent(ChannelDetailByChannelCode channel, Integer type) {
        this(channel);
        this.type = type;
    }

    /**
     * Chains through the two-argument and then the one-argument constructor. It then sets the
     * start index, count and label.
     */
    public ChannelEvent(ChannelDetailByChannelCode channel, int startIndex, int count,
                        Integer type, String label) {
        this(channel, type);
        this.startIndex = startIndex;
        this.count = count;
        this.label = label;
    }

    public ChannelEvent(ChannelDetailByChannelCode channel) {
        super();
        this.channel = channel;
    }

    public ChannelEvent(ChannelDetailByChannelCode channel, boolean visible) {
        this.visible = visible;
        this.channel = channel;
    }

    /**
     * Reads the code through the channel, so it throws a NullPointerException if the event was
     * built with a null channel.
     */
    public String getChannelCode() {
        return channel.getCode();
    }

    public ChannelDetailByChannelCode getChannel() {
        return channel;
    }

    public Integer getType() {
        return type;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public boolean getVisible() {
        return visible;
    }
}
