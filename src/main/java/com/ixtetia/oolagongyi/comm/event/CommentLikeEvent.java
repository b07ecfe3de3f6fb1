package com.ixtetia.oolagongyi.comm.event;

/**
 * A comment was liked or unliked.
 */
public class CommentLikeEvent {
}
