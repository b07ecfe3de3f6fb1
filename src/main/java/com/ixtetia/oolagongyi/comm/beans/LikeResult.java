package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The answer to liking a post.
 */
public class LikeResult implements Serializable {
}
