/*
 * Walks one post's comment area after logging in and loading post 1. It opens all comments and the
 * replies of one comment, sends a reply from the post and another from the replies screen, and
 * finally switches to the likers. The post screen stays in use throughout and later steps act on
 * it again, so its text is re-read after each action. commentCount pulls the number from the "评论
 * N" label so the count can be compared before and after.
 */
package com.ixtetia.oolagongyi.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailActivity;
import com.ixtetia.oolagongyi.dynamic.detail.comment.more.CommentReplyMoreActivity;
import com.ixtetia.oolagongyi.dynamic.detail.comment.more.DynamicCommentMoreActivity;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

/** C3: a post's comments and replies, more of each, writing a reply, and who liked it. */
public class DynamicCommentTest extends AppTestBase {

    @Test
    public void commentsRepliesAndLikers() {
        logIn();
        Taps.profileLoaded();
        DynamicDetailActivity.startDetail(Taps.host(), 1, false, false);
        DynamicDetailActivity post = Screens.next(DynamicDetailActivity.class);
        // Waits until the comment list has loaded, because the text is read right after.
        waitUntil(() -> Screens.texts(post).contains("一起加油"));
        String shown = Screens.texts(post);
        assertTrue(shown, shown.contains("太棒了！") && shown.contains("回复@阿月：谢谢！") && shown.contains("一起加油"));

        // The row's parent is the comment list itself, which the loop below scrolls.
        RecyclerView list = (RecyclerView) Screens.rowWithText(post.getWindow().getDecorView(), "一起加油").getParent();
        // scroll down the comments until the link to all of them shows
        for (int i = 0; i < list.getLayoutManager().getItemCount() && Screens.find(list, "查看更多精彩评论") == null; i++) {
            list.scrollToPosition(i);
            Screens.settle(100);
        }
        Taps.tap(post, "查看更多精彩评论");
        DynamicCommentMoreActivity comments = Screens.next(DynamicCommentMoreActivity.class);
        assertTrue(Screens.texts(comments), Screens.texts(comments).contains("一起加油"));

        // the server answers the replies of comment 11
        AccountTests.answerFrom("replies");
        // The tap goes to the post screen, not to the comments screen opened above.
        Taps.tap(post, "查看更多回复");
        CommentReplyMoreActivity replies = Screens.next(CommentReplyMoreActivity.class);
        assertTrue(Screens.texts(replies), Screens.texts(replies).contains("回复@阿月：同感"));

        ((EditText) post.findViewById(R.id.edt_comment)).setText("我也来支持");
        post.findViewById(R.id.tv_send).performClick();
        Screens.settle(500);
        assertEquals("回复成功", AccountTests.lastToast());

        // a reply written on the replies screen raises the post's comment count
        String count = commentCount(post);
        ((EditText) replies.findViewById(R.id.edt_comment)).setText("同感");
        replies.findViewById(R.id.tv_send).performClick();
        Screens.settle(500);
        // The counts are compared as integers because the labels are strings; for example, "评论 5"
        // followed by "评论 6" passes.
        assertTrue(count, Integer.parseInt(commentCount(post)) > Integer.parseInt(count));

        Taps.tap(post, "点赞 13");
        Screens.settle(500);
        shown = Screens.texts(post);
        // The liker names appear and the comment text is gone, so the list now shows likers in
        // place of comments.
        assertTrue(shown, shown.contains("阿月") && shown.contains("晨晨") && !shown.contains("太棒了！"));
    }

    /**
     * Returns the digits of the first "评论 N" match, for example "12" for "评论 12"; with no match,
     * the assertion fails with the full screen text.
     */
    private static String commentCount(DynamicDetailActivity post) {
        java.util.regex.Matcher label = java.util.regex.Pattern.compile("评论 (\\d+)").matcher(Screens.texts(post));
        assertTrue(Screens.texts(post), label.find());
        return label.group(1);
    }
}
