package com.ixtetia.oolagongyi.net;

/**
 * Fixes Response's type argument to Integer in a non-generic class.
 */
public class ResponseInt extends Response<Integer> {

}
