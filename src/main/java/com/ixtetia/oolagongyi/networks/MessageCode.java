/*
 * Groups string message-type codes for recycle orders, activities, projects and gifts as constants
 * of an annotation type. SOURCE retention drops the annotation after compilation, but the
 * constants remain usable as compile-time values.
 */
package com.ixtetia.oolagongyi.networks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MessageCode {

    String CODE_RECYCLE_CANCEL_USER = "recycle.order.cancel.by.user";
    String CODE_RECYCLE_CANCEL_RECYCLER = "recycle.order.cancel.by.recycler";
    String CODE_RECYCLE_RETURNS_RECYCLER = "recycle.order.returns.by.recycler";

    String CODE_ACTIVITY_PROGRESS = "activity.progress.update";
    String CODE_ACTIVITY_DONATE = "activity.donate";

    String CODE_PROJWCT_PROGRESS = "project.progress.update";
    String CODE_PROJECT_DONATE = "project.donate";

    String CODE_GIFT_CREATED = "gift.created";
    String CODE_GIFT_SENDED = "gift.sended";
}
