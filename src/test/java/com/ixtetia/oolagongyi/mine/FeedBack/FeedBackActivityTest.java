/*
 * Fills in and submits the feedback screen through one helper that picks the first type, types the
 * text and taps submit. Three starts are covered: from the mine tab's service menu, directly as
 * feedback, and as a content report. The results are checked by whether the screen finishes and by
 * its toast: feedback needs at least five characters, while a report goes through with one.
 */
package com.ixtetia.oolagongyi.mine.FeedBack;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.mine.MineMenu;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class FeedBackActivityTest extends AppTestBase {

    /**
     * Fails early if the first type row does not show firstType, so a wrong type list shows up as
     * a clear failure before the submit.
     */
    private static FeedBackActivity typed(FeedBackActivity feedback, String firstType, String text) {
        RecyclerView types = feedback.findViewById(R.id.type);
        waitUntil(() -> types.findViewHolderForAdapterPosition(0) != null);
        assertTrue(texts(types), texts(types).contains(firstType));
        // The click goes to the row's item view, not the row itself, because that inner view is
        // the one that selects the type.
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
        ((EditText) feedback.findViewById(R.id.msg)).setText(text);
        waitUntil(() -> true);
        feedback.findViewById(R.id.submit).performClick();
        return feedback;
    }

    /** Mine tab → 意见反馈: pick a type, describe the problem, submit: sent, thanked, the screen closes. */
    @Test
    public void feedbackFromMineMenuIsSent() {
        logIn();
        MainNewActivity main = MineMenu.mineTab();
        // Position 4 of the service menu is 意见反馈.
        MineMenu.service(main, 4);
        FeedBackActivity feedback = typed(openNext(FeedBackActivity.class), "功能异常", "回收预约的时间选不了");
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈~", lastToast());
    }

    /** Feedback needs at least five characters: a shorter text is refused and nothing is sent. */
    @Test
    public void tooShortFeedbackIsRefused() {
        logIn();
        // Started straight from the mine-tab screen rather than through its menu, since only the
        // length check is being tested.
        FeedBackActivity.start(MineMenu.mineTab());
        // 太短 has two characters, below the five needed, so the submit is refused with a toast and
        // the screen stays open.
        FeedBackActivity feedback = typed(openNext(FeedBackActivity.class), "功能异常", "太短");
        waitUntil(() -> "至少5个字，请再多描述一下吧~".equals(lastToast()));
        assertFalse(feedback.isFinishing());
    }

    /** Reporting a piece of content: report reasons, one character is enough, the report is sent. */
    @Test
    public void reportIsSent() {
        logIn();
        // startReport opens the same screen in report mode, where the type list shows report
        // reasons such as 垃圾广告.
        FeedBackActivity.startReport(MineMenu.mineTab(), 0, 12);
        // A single character is accepted in report mode, unlike the five-character minimum for
        // feedback.
        FeedBackActivity report = typed(openNext(FeedBackActivity.class), "垃圾广告", "广");
        waitUntil(report::isFinishing);
        assertEquals("提交成功，我们会在1~3个工作日反馈结果", lastToast());
    }
}
