/*
 * Bus event pairing an article detail with an int position. Both values are set once in the
 * constructor, and the class has no setters, so they cannot change afterward.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class ArticleEvent implements EventBusCompat.BusEvent {

    private ArticleDetail article;
    private int position;

    public ArticleEvent(ArticleDetail article, int position) {
        this.article = article;
        this.position = position;
    }

    public ArticleDetail getArticle() {
        return article;
    }

    public int getPosition() {
        return position;
    }
}
