/*
 * Source-only annotation listing the int gender codes; it is dropped after compilation.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserGender {
    int female = 2;//女
    int male = 1;//男
}
