package com.ixtetia.oolagongyi.comm.event;

/**
 * The WeChat callback screen closed.
 */
public class WxEntryDestroyEvent {
}
