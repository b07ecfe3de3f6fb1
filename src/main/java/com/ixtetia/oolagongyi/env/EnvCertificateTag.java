/*
 * Holds one non-null string constant used as the environment certificate tag.
 */
package com.ixtetia.oolagongyi.env;

import org.jetbrains.annotations.NotNull;

public final class EnvCertificateTag {

    @NotNull
    public static final String TAG = "TAG_ENV_CERTIFICATE";
}
