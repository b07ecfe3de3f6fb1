package com.ixtetia.oolagongyi.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.dynamic.send.SendDynamicActivity;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

/** C4: "我来投稿" on a topic page opens the post editor with the topic as label; the post is published. */
public class SendDynamicActivityTest extends AppTestBase {

    @Test
    public void postWithTopicLabelIsPublished() {
        logIn();
        TopicDetailActivity.launch(Taps.host(), 301);
        TopicDetailActivity topic = Screens.next(TopicDetailActivity.class);
        topic.findViewById(R.id.sendDy).performClick();
        SendDynamicActivity send = Screens.next(SendDynamicActivity.class);
        assertTrue(Screens.texts(send), Screens.texts(send).contains("#星星的爱心应援"));

        ((EditText) send.findViewById(R.id.edt_content)).setText("周末一起去回收旧衣物");
        Taps.tap(send, "发布");
        Screens.settle(500);
        assertEquals("发布成功", AccountTests.lastToast());
        assertTrue(send.isFinishing());
    }
}
