// Stand-in for the JPush / JCore push SDK, not the real SDK: there is no push server, so nothing is
// registered or delivered (no registration id, no messages, no alias or tag results).
package cn.jpush.android.api;

/** A pushed in-app (custom) message. */
public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;
}
