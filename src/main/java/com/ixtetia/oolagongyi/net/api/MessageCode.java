/*
 * Message type strings for activity and project progress updates, donations, and gift creation or
 * sending, grouped in a source-retained annotation type.
 */
package com.ixtetia.oolagongyi.net.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MessageCode {

    String CODE_ACTIVITY_PROGRESS = "activity.progress.update";
    String CODE_PROJWCT_PROGRESS = "project.progress.update";
    String CODE_PROJECT_DONATE = "project.donate";
    String CODE_ACTIVITY_DONATE = "activity.donate";
    String CODE_GIFT_CREATED = "gift.created";
    String CODE_GIFT_SENDED = "gift.sended";
}
