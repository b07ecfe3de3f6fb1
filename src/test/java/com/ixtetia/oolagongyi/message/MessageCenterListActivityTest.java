/*
 * Starts the message centre from a plain host activity, waits for its category list to load, and
 * checks the title and categories. A tap on the official notices row then opens the notice list,
 * whose loaded text is checked the same way.
 */
package com.ixtetia.oolagongyi.message;

import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.message.notice.MessageNoticeListActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A6: the message centre lists the categories; a category opens its notices. */
public class MessageCenterListActivityTest extends AppTestBase {

    @Test
    public void categoryOpensItsNotices() {
        logIn();
        // A bare Activity built by Robolectric is enough as the screen the centre is started from.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MessageCenterListActivity.start(mine);
        MessageCenterListActivity centre = openNext(MessageCenterListActivity.class);
        // The wait is for 官方通知, since that row only appears once the categories have loaded; the
        // other titles are checked after it.
        waitUntil(() -> texts(centre.getWindow().getDecorView()).contains("官方通知"));
        String shown = texts(centre.getWindow().getDecorView());
        assertTrue(shown, shown.contains("消息中心") && shown.contains("评论") && shown.contains("点赞"));

        RecyclerView list = AccountTests.find(centre.getWindow().getDecorView(), RecyclerView.class);
        // clickRow taps the list row whose text is 官方通知 in the one RecyclerView found in the decor
        // view.
        AccountTests.clickRow(list, "官方通知");
        MessageNoticeListActivity notices = openNext(MessageNoticeListActivity.class);
        // The notice list loads after opening, so the wait is for the notice text 欢迎加入 before the
        // rest is read.
        waitUntil(() -> texts(notices.getWindow().getDecorView()).contains("欢迎加入"));
        shown = texts(notices.getWindow().getDecorView());
        assertTrue(shown, shown.contains("官方通知") && shown.contains("感谢你参与绿色回收。"));
    }
}
