/*
 * Holds four fixed key strings, one tagging a task-center origin and three for a phone number,
 * ticket and randstr value, exposed only through static getters so callers share one spelling.
 */
package com.ixtetia.oolagongyi.login.quick;

import org.jetbrains.annotations.NotNull;

public final class QuickLoginKeys {

  /**
   * The fields are private, so read them only through the matching getters below.
   */
  @NotNull
  private static final String tagFromTaskCenter = "TAG_FROM_TASK_CENTER";

  @NotNull
  private static final String phoneNumber = "phone_number";

  @NotNull
  private static final String phoneTicket = "phone_ticket";

  @NotNull
  private static final String phoneRandstr = "phone_randstr";

  @NotNull
  public static final String getPhoneNumber() {
    return phoneNumber;
  }

  @NotNull
  public static final String getPhoneRandstr() {
    return phoneRandstr;
  }

  @NotNull
  public static final String getPhoneTicket() {
    return phoneTicket;
  }

  @NotNull
  public static final String getTagFromTaskCenter() {
    return tagFromTaskCenter;
  }
}
