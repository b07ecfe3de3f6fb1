/*
 * Scenario name strings for sending a code: reset, phone change, phone binding, login and
 * service-point courier login, grouped in a source-retained annotation type.
 */
package com.ixtetia.oolagongyi.net.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SendCodeScenario {

    String reset = "reset";

    /**
     * 用户更换手机号场景
     */
    String userChangePhone = "userChangePhone";

    /**
     * 用户绑定手机号场景
     */
    String bind = "bind";

    /**
     * 登录场景
     */
    String login = "login";


    /**
     * 登录场景，网点快递员
     */
    String channelServicePointLogin = "channelServicePointLogin";
}
