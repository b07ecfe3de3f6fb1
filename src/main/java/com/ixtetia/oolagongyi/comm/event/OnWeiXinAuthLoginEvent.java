package com.ixtetia.oolagongyi.comm.event;

/**
 * Logged in through WeChat authorization.
 */
public class OnWeiXinAuthLoginEvent {
}
