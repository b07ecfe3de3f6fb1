package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A feedback being written: type, text and picture paths.
 */
public class FeedBackSubmitBean implements Serializable {
    /** -1 until a type is chosen. */
    private int type = -1;
    private String typeName;
    private String msg;
    private int msgCount;
    private List<String> path = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public List<String> getPath() {
        return path;
    }

    public void setPath(List<String> path) {
        this.path = path;
    }

    public void addPath(String p) {
        path.add(p);
    }

    /**
     * @return false when position is outside the list
     */
    public boolean removePath(int position) {
        if (position < 0 || position >= path.size()) {
            return false;
        }
        path.remove(position);
        return true;
    }

    /**
     * A type is chosen and the text has at least msgCount characters.
     */
    public boolean canSubmit() {
        return type != -1 && !TextUtils.isEmpty(msg) && msg.length() >= msgCount;
    }
}
