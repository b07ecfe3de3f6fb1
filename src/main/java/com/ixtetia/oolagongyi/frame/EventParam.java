package com.ixtetia.oolagongyi.frame;

/**
 * One key/value property of a tracked event. The value is kept as its string form.
 */
public class EventParam {

    private final String key;
    private final String value;

    public EventParam(String key, Object value) {
        this.key = key;
        this.value = String.valueOf(value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
