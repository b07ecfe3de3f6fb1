/*
 * Checks the post menu for a post by someone else and for the user's own post. The first test
 * reaches post 1 by tapping its text on topic 301's page. It then likes the post from the bottom
 * comment bar and opens the menu from the header's right icon. The second test loads the mypost
 * answers before the post starts. The menu items differ between the two cases, and the report item
 * starts the feedback screen with the post's id.
 */
package com.ixtetia.oolagongyi.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailActivity;
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailHeadLayout;
import com.ixtetia.oolagongyi.dynamic.detail.view.SendCommentLayout;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

/** C2: a post opened from its topic page is liked; its menu reports it, or deletes it when it is mine. */
public class DynamicDetailActivityTest extends AppTestBase {

    @Test
    public void postFromTopicPageIsLikedAndReported() {
        logIn();
        TopicDetailActivity.launch(Taps.host(), 301);
        TopicDetailActivity topic = Screens.next(TopicDetailActivity.class);

        Taps.tap(topic, "今天和大家一起回收了旧衣物");
        DynamicDetailActivity post = Screens.next(DynamicDetailActivity.class);
        String shown = Screens.texts(post);
        assertTrue(shown, shown.contains("#星星的爱心应援#今天和大家一起回收了旧衣物，为星星打call！"));
        // The like count starts at 13, so the like below must raise it to 14.
        assertTrue(shown, shown.contains("点赞 13"));

        Taps.first(post.getWindow().getDecorView(), SendCommentLayout.class).findViewById(R.id.iv_like).performClick();
        // Polls until the label shows one more like.
        waitUntil(() -> Screens.texts(post).contains("点赞 14"));

        DynamicDetailHeadLayout head = Taps.first(post.getWindow().getDecorView(), DynamicDetailHeadLayout.class);
        head.findViewById(R.id.iv_right).performClick();
        Screens.settle(300);
        String menu = Screens.texts(Taps.dialog());
        // Someone else's post offers sharing and reporting, but no delete.
        assertTrue(menu, menu.contains("分享") && menu.contains("举报") && !menu.contains("删除"));
        Taps.tap(Taps.dialog(), "举报");
        Intent report = AccountTests.nextStarted();
        assertEquals(FeedBackActivity.class.getName(), report.getComponent().getClassName());
        // The report carries the post's id of 1; the default of -1 makes a missing extra fail.
        assertEquals(1, report.getIntExtra(FeedBackActivity.REPORT_ID_KEY, -1));
    }

    @Test
    public void myOwnPostIsDeleted() {
        logIn();
        Taps.profileLoaded();
        // This is set after the profile has loaded and before the post starts, so the post's first
        // load reads the mypost answers.
        AccountTests.answerFrom("mypost");
        DynamicDetailActivity.startDetail(Taps.host(), 1, false, false);
        DynamicDetailActivity post = Screens.next(DynamicDetailActivity.class);
        Taps.first(post.getWindow().getDecorView(), DynamicDetailHeadLayout.class).findViewById(R.id.iv_right).performClick();
        Screens.settle(300);
        Taps.tap(Taps.dialog(), "删除");
        Screens.settle(300);
        // Delete first asks for confirmation in a second dialog.
        assertTrue(Screens.texts(Taps.dialog()).contains("确定删除动态？"));
        Taps.tap(Taps.dialog(), "确定");
        Screens.settle(500);
        assertEquals("删除成功", AccountTests.lastToast());
    }
}
