// Stand-in for the Umeng share SDK (com.umeng.socialize), not the real SDK: no share platform is
// installed or reachable, so every share ends in onError.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
