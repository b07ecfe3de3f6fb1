/*
 * Walks the topic screens while signed in. The list is started from a bare host and a topic row is
 * tapped by its text. Then the new-topic form is filled and submitted. Each screen is picked up by
 * Screens.next and checked by its shown text, and the form by the last toast.
 */
package com.ixtetia.oolagongyi.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.newTopic.NewTopicActivity;
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

/** C1: the topic list opens a topic's page; a new topic is sent for review. */
public class TopicDetailActivityTest extends AppTestBase {

    @Test
    public void topicListOpensTopicPageAndSubmitsNewTopic() {
        logIn();
        LoveTopicActivity.start(Taps.host());
        LoveTopicActivity topics = Screens.next(LoveTopicActivity.class);
        assertTrue(Screens.texts(topics).contains("#旧物新生"));

        Taps.tap(topics, "#星星的爱心应援");
        TopicDetailActivity topic = Screens.next(TopicDetailActivity.class);
        String shown = Screens.texts(topic);
        assertTrue(shown, shown.contains("128 篇内容"));
        assertTrue(shown, shown.contains("今天和大家一起回收了旧衣物"));

        // The tap goes to the list screen again, not to the topic page; the list still holds its
        // views while the topic page is open.
        Taps.tap(topics, "发起新话题");
        NewTopicActivity add = Screens.next(NewTopicActivity.class);
        ((EditText) add.findViewById(R.id.title)).setText("旧物改造");
        ((EditText) add.findViewById(R.id.msg)).setText("晒晒你的旧物改造");
        add.findViewById(R.id.upload).performClick();
        Screens.settle(500);
        assertEquals("提交成功，等待管理员审核", AccountTests.lastToast());
        // isFinishing shows the form closed itself after the success toast.
        assertTrue(add.isFinishing());
    }
}
