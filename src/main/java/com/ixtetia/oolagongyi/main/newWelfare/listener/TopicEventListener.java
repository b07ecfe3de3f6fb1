/*
 * Callbacks for three topic events: a topic chosen at a list position, progress data updated at a
 * position, and a topic removed by its id.
 */
package com.ixtetia.oolagongyi.main.newWelfare.listener;

import com.ixtetia.oolagongyi.comm.beans.kotlin.ProgressBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic;

import org.jetbrains.annotations.NotNull;

public interface TopicEventListener {
    void onTopicSelected(int position, @NotNull TopTopic topTopic);

    void onProgressUpdated(int pos, @NotNull ProgressBean progressBean);

    void onTopicRemoved(int topTopicId);
}
