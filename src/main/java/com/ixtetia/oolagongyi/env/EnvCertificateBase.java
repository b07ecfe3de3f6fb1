/*
 * Concrete presenter for the certificate contract that adds nothing to its parent.
 */
package com.ixtetia.oolagongyi.env;

public final class EnvCertificateBase extends EnvCertificateContract.Presenter {
}
