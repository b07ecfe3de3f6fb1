/*
 * Mutable status record for a request, holding one of four states plus an error code and message.
 * The chained setters change the status in place and return the same instance, so one object can
 * be reused and posted repeatedly. Switching to another status keeps the last error code and
 * message.
 */
package com.ixtetia.oolagongyi.comm.base.mvvm;

public class StateInformation {

    public enum Status {
        //自由状态
        FREE,
        //加载中
        LOADING,
        //成功
        SUCCESS,
        //错误
        ERROR

    }

    int errorCode;
    String errorMessage;
    /**
     * Starts as FREE until a setter runs.
     */
    Status status = Status.FREE;

    public StateInformation setError(int errorCode, String errorMessage) {
        this.status = Status.ERROR;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Status getStatus() {
        return status;
    }

    public StateInformation setLoading() {
        this.status = Status.LOADING;
        return this;
    }

    public StateInformation setSuccess() {
        this.status = Status.SUCCESS;
        return this;
    }

    public StateInformation setFree() {
        this.status = Status.FREE;
        return this;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
