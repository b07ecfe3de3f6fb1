/*
 * Names the scenario strings (login, reset, bind and others) as constants of a SOURCE-retention
 * annotation type, so only the constants remain usable after compilation.
 */
package com.ixtetia.oolagongyi.networks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SendCodeScenario {
    /**
     * 登录场景 | 忘记密码场景
     */
    String login = "login";
    String reset = "reset";

    String bind = "bind";

    String channelServicePointLogin = "channelServicePointLogin";

    String userChangePhone = "userChangePhone";

    String switch_login = "switch_login";
}
