/*
 * Opens the article list, taps an article by its title, and checks that the detail screen shows
 * the title, the read count and a comment.
 */
package com.ixtetia.oolagongyi.information;

import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

/** C5: the article list opens an article with its comments. */
public class InformationListActivityTest extends AppTestBase {

    @Test
    public void articleListOpensArticle() {
        InformationListActivity.start(Taps.host(), 1);
        InformationListActivity list = Screens.next(InformationListActivity.class);
        assertTrue(Screens.texts(list), Screens.texts(list).contains("旧衣回收小知识"));

        // The tapped title differs from the one asserted above, so both rows must be on screen
        // together for the tap to find its target.
        Taps.tap(list, "噢啦公益月报");
        InformationDetailActivity article = Screens.next(InformationDetailActivity.class);
        String shown = Screens.texts(article);
        // Passes the whole screen text as the assertion message, so a failing run shows what was
        // actually displayed.
        assertTrue(shown, shown.contains("噢啦公益月报") && shown.contains("阅读 1024"));
        assertTrue(shown, shown.contains("太棒了！"));
    }
}
