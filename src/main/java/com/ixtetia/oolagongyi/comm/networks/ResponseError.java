/*
 * Pairs an integer code with a user-facing message and offers three shared static instances for
 * network-busy, service and authentication failures. The setters change these objects in place, so
 * calling one on a shared instance changes it for every holder.
 */
package com.ixtetia.oolagongyi.comm.networks;

public class ResponseError {

  public static ResponseError NETWORK_BUSY = new ResponseError(110, "网络开小差啦，请稍后重试");

  public static ResponseError SERVICE_ERROR = new ResponseError(-2, "网络服务异常，请稍后重试");
  public static ResponseError AUTH_FAILED = new ResponseError(120, "鉴权失败");

  private int code;
  private String message;

  /**
   * Package-private, so new instances can only be created inside this package.
   */
  ResponseError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
