// Stand-in for the JPush / JCore push SDK, not the real SDK: there is no push server, so nothing is
// registered or delivered (no registration id, no messages, no alias or tag results).
package cn.jpush.android.api;

import java.util.Set;

/** The result of an alias / tag / mobile-number operation. */
public class JPushMessage {
    private int sequence;
    private int errorCode;
    private String alias;
    private Set<String> tags;

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }
}
