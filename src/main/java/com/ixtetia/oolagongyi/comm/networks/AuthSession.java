/*
 * Holds login and token state for network calls. The loggedIn flag is static and shared by the
 * whole process, while each instance carries its own token and the time it was stored.
 * isTokenValid combines the two instance fields to decide whether the token can still be used.
 */
package com.ixtetia.oolagongyi.comm.networks;

import com.ixtetia.oolagongyi.comm.beans.AuthToken;

public class AuthSession {

  /**
   * Static and public, so every AuthSession instance and any caller see the same value.
   */
  public static boolean loggedIn;

  public static boolean isLoggedIn() {
    return loggedIn;
  }

  private AuthToken token;

  private long tokenTime;

  public AuthToken getToken() {
    return token;
  }

  public long getTokenTime() {
    return tokenTime;
  }

  /**
   * 令牌在过期前一分钟即视为失效
   */
  public boolean isTokenValid() {
    if (getToken() == null) {
      return false;
    }
    // expireIn is added directly to a millisecond timestamp, and one minute is taken off. For
    // example, tokenTime 1,000,000 plus expireIn 7,200,000 minus 60,000 gives an endTime of
    // 8,140,000.
    long endTime = getTokenTime() + getToken().getExpireIn() - 60 * 1000;
    return System.currentTimeMillis() < endTime;
  }

  public void setToken(AuthToken token) {
    this.token = token;
  }

  public void setTokenTime(long tokenTime) {
    this.tokenTime = tokenTime;
  }

  public static void setLoggedIn(boolean loggedIn) {
    AuthSession.loggedIn = loggedIn;
  }
}
