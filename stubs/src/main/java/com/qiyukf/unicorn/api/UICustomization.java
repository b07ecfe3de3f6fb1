// Stand-in for the QiYu customer-service SDK (com.qiyukf), not the real SDK: there is no chat
// service, so the chat screen only says that it is not available.
package com.qiyukf.unicorn.api;

/** The look of the chat screen. */
public class UICustomization {
    public int titleBarStyle;
    public int titleBackgroundColor;
    public int buttonBackgroundColorList;
    public boolean hideKeyboardOnEnterConsult;
    public String rightAvatar;
    public int msgItemBackgroundRight;
    public int msgListViewDividerHeight;
    public boolean hideEmoji;
}
