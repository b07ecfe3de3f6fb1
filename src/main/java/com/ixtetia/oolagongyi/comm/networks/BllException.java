package com.ixtetia.oolagongyi.comm.networks;

/**
 * A failure answered by the server (or raised by the app's own checks), with its code and message.
 */
public class BllException extends RuntimeException {

    private int code;
    private String msg;

    public BllException() {
    }

    public BllException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
