package com.ixtetia.oolagongyi.networks;

/**
 * The server's response envelope: {"code":200,"status":true,"msg":"…","info":…}.
 */
public class ResultData<T> {

    private int code;
    private boolean status;
    private String msg;
    private T info;

    /**
     * A response counts as successful only when code is 200 and status is true.
     */
    public boolean success() {
        return code == 200 && status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }
}
