/*
 * Integer gender codes, male 1 and female 2, kept only in source.
 */
package com.ixtetia.oolagongyi.net.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserGender {
    int male = 1;
    int female = 2;
}
