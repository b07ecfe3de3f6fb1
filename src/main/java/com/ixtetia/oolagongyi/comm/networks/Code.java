/*
 * Holds integer status codes as constants inside an annotation. SOURCE retention drops the
 * annotation itself after compilation, while each int remains a compile-time constant usable in
 * switch cases and comparisons.
 */
package com.ixtetia.oolagongyi.comm.networks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Code {
  int ERROR_SUCCESS = 200;
  int ERROR_401 = 401;

  int ERROR_501 = 501;
  int ERROR_601 = 601;

  int ERROR_901 = 901;

  int ERROR_1006 = 1006;

  int ERROR_1004 = 1004;

  int ERROR_5013 = 5013;

  int ERROR_4010 = 4010;

  int ERROR_4011 = 4011;

  int ERROR_4012 = 4012;

  int ERROR_4013 = 4013;

  int ERROR_4701 = 4701;

  int ERROR_701 = 701;

  int ERROR_801 = 801;

  int ERROR_500 = 500;

  int ERROR_444 = 444;

  int ERROR_429 = 429;
}
