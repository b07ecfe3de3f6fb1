package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A feedback being written: type, text and picture paths.
 */
public class FeedBackSubmitBean implements Serializable {
    private int type;
    private String typeName;
    private String msg;
    private int msgCount;
    private String path;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
