/*
 * Holds one non-null string key used to pass a topic id.
 */
package com.ixtetia.oolagongyi.topic.topicDetail;

import org.jetbrains.annotations.NotNull;

public final class TopicDetailConstants {
    /**
     * 进入话题的keys
     */
    @NotNull
    public static final String TOPIC_ID_KEY = "topic_id";
}
