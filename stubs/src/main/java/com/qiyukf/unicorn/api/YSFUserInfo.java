// Stand-in for the QiYu customer-service SDK (com.qiyukf), not the real SDK: there is no chat
// service, so the chat screen only says that it is not available.
package com.qiyukf.unicorn.api;

/** Who is asking: an id and a JSON array of labelled fields. */
public class YSFUserInfo {
    public String userId;
    public String data;
}
