package com.ixtetia.oolagongyi.comm.event;

/**
 * A comment was deleted.
 */
public class CommentDeletedEvent {
}
