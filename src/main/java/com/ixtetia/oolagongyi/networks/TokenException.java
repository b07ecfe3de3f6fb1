package com.ixtetia.oolagongyi.networks;

/**
 * Carries no message; any catch of BllException also catches it.
 */
public class TokenException extends BllException {

    public TokenException() {
        super();
    }
}
