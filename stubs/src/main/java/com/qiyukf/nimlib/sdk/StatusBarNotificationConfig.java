// Stand-in for the QiYu customer-service SDK (com.qiyukf), not the real SDK: there is no chat
// service, so the chat screen only says that it is not available.
package com.qiyukf.nimlib.sdk;

/** How chat messages would be announced in the status bar. */
public class StatusBarNotificationConfig {
}
