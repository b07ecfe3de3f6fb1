package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The WeChat profile an authorization answers with.
 */
public class WxUserInfo implements Serializable {
}
