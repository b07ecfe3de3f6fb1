/*
 * Holds the string key used to pass a user id for the personal home page.
 */
package com.ixtetia.oolagongyi.person;

import org.jetbrains.annotations.NotNull;

public final class PersonConstants {

    /**
     * 用户个人主页 用户id
     */
    @NotNull
    public static final String USER_ID = "USER_ID";
}
