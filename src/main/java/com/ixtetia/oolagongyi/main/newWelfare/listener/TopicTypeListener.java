/*
 * Adds selection of a topic type, which may be null, at a position to the topic callbacks.
 */
package com.ixtetia.oolagongyi.main.newWelfare.listener;

import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType;

import org.jetbrains.annotations.Nullable;

public interface TopicTypeListener extends TopicEventListener {
    void onTopicTypeSelected(int position, @Nullable TopicType topicType);
}
