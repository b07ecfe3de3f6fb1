/*
 * Gives token errors their own subtype of BllException, created with no arguments.
 */
package com.ixtetia.oolagongyi.networks;

import com.ixtetia.oolagongyi.comm.networks.BllException;

public class TokenException extends BllException {

    public TokenException() {
        super();
    }
}
