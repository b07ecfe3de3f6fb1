package com.ixtetia.oolagongyi.comm.event;

/**
 * A post was liked or unliked; like lists reload.
 */
public class LikeEvent {
}
