/*
 * A subclass of BllException that adds no members, letting callers catch token failures
 * separately.
 */
package com.ixtetia.oolagongyi.comm.networks;

public class TokenException extends BllException {

}
