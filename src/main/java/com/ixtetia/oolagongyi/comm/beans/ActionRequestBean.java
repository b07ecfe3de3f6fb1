/*
 * Serializable request holder built in one step from a topic id, an optional create time and any
 * number of ids to exclude.
 */
package com.ixtetia.oolagongyi.comm.beans;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ActionRequestBean implements Serializable {

    Integer topicId;
    String createTime;
    Integer[] excludeIds;

    public ActionRequestBean (Integer topicId, @Nullable String createTime, Integer... ids) {
        this.topicId = topicId;
        this.createTime = createTime;
        this.excludeIds = ids;
    }


}
