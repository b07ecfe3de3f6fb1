package com.ixtetia.oolagongyi.net;

/**
 * Fixes Response's type argument to Boolean in a non-generic class.
 */
public class ResponseBoolean extends Response<Boolean>{

}
