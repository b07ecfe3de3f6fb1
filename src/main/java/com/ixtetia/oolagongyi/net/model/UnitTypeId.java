/*
 * Integer codes for unit types: 1 articles, 2 tab columns, 3 single pages.
 */
package com.ixtetia.oolagongyi.net.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UnitTypeId {
    /** 适用于文章 */
    int TYPE_1 = 1;
    /** 适用于TAB栏目 */
    int TYPE_2 = 2;
    /** 适用于单页面 */
    int TYPE_3 = 3;
}
