package com.ixtetia.oolagongyi.comm.event;

/**
 * A comment's likes changed.
 */
public class CommentPraiseChangedEvent {
}
