package com.ixtetia.oolagongyi.newInformation.action

/**
 * Clicks from the topic strip above the action list: a topic by its position, or the trailing
 * "more" item.
 */
interface TopicListener {
    fun onTopicClick(position: Int)

    fun onMoreTopic()
}
