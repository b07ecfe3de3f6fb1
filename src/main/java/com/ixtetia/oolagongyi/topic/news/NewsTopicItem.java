/*
 * Empty final subclass that adds nothing to TopicNewsContract.NewsBasePresenter.
 */
package com.ixtetia.oolagongyi.topic.news;

public final class NewsTopicItem extends TopicNewsContract.NewsBasePresenter {
}
