package com.ixtetia.oolagongyi.star.fans.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.star.StarSteps;
import com.ixtetia.oolagongyi.star.fans.photo.FansPhotoActivity;
import com.ixtetia.oolagongyi.star.fans.photo.FansPhotoShowActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;

import org.junit.Test;

public class FansGroupActivityTest extends AppTestBase {

    /** T5: a fan club's home shows the club, its photos and posts; a signed-in fan reports a post, signs in and shares the club there, and a photo opens full screen. */
    @Test
    public void fanClubHomeShowsTheClubAndAFanSignsIn() {
        // The club is opened and its content checked while signed out; logIn comes only after
        // those checks.
        AccountTests.loggedOut();
        MainNewActivity main = MoneySteps.main();
        FansGroupActivity.start(main, 21);
        FansGroupActivity club = RecycleSteps.next(FansGroupActivity.class);
        // The text 3600 is waited on as the sign that the club's data has arrived and been bound;
        // texts read any earlier could still be empty.
        waitUntil(() -> RecycleSteps.findText(club, "3600") != null);
        String shown = MoneySteps.texts(club);
        assertTrue(shown, shown.contains("星星后援会") && shown.contains("小星"));
        logIn();
        RecyclerView posts = club.findViewById(R.id.recyclerView);
        // rowOf gives the row under posts that holds the scrolled-to text, so iv_right is found in
        // that post's row and not in another.
        View post = StarSteps.rowOf(StarSteps.scrollTo(club, posts, "今天和大家一起回收了旧衣物，为星星打call！"), posts);
        post.findViewById(R.id.iv_right).performClick();
        // settle lets the menu dialog open before Taps.dialog reads the latest dialog.
        MoneySteps.settle(300);
        Taps.tap(Taps.dialog(), "举报");
        // The report screen must carry the post's id, 1; the -1 default makes a missing extra
        // fail.
        assertEquals(1, MoneySteps.nextIntent(FeedBackActivity.class).getIntExtra(FeedBackActivity.REPORT_ID_KEY, -1));
        // Scrolls back to the top before the header's sign-in view is used.
        posts.scrollToPosition(0);
        MoneySteps.settle(300);

        TextView signIn = club.findViewById(R.id.tv_sign_in);
        assertEquals("签到", signIn.getText().toString());
        // The next sign-in request is answered from the fans-signed set instead of the normal
        // answers.
        AccountTests.answerFrom("fans-signed");
        signIn.performClick();
        // waitUntil returns as soon as the label changes; the settle and second check after it
        // catch a later refresh that would set the label back.
        waitUntil(() -> "已签到".contentEquals(signIn.getText()));
        MoneySteps.settle(500);
        assertEquals("已签到", signIn.getText().toString());

        club.findViewById(R.id.bt_right).performClick();
        MoneySteps.settle(300);
        // A consent dialog may or may not come up before sharing; it is accepted only when
        // present, so the test passes either way.
        if (RecycleSteps.findInDialogs(club, R.id.tv_agree) != null) {
            RecycleSteps.findInDialogs(club, R.id.tv_agree).performClick();
        }
        waitUntil(() -> RecycleSteps.findText(club, "复制链接") != null);
        View copy = RecycleSteps.findText(club, "复制链接");
        // Climbs from the label to the view that is a direct child of a RecyclerView, which is the
        // list item that gets clicked.
        while (!(copy.getParent() instanceof RecyclerView)) {
            copy = (View) copy.getParent();
        }
        copy.performClick();
        // Exactly one share request for club 21 must be recorded, so both a missing call and a
        // doubled one fail.
        waitUntil(() -> MoneySteps.Requests.matching("/wx/star/fanClub/share fanClubId=21").size() == 1);
        assertEquals("内容已复制到剪切板", AccountTests.lastToast());

        // rvPhoto is laid out first so that row 1 exists as a child before clickRow uses it.
        MoneySteps.layOut(club.findViewById(R.id.rvPhoto));
        MoneySteps.clickRow(club.findViewById(R.id.rvPhoto), 1);
        Intent photo = MoneySteps.nextIntent(FansPhotoShowActivity.class);
        // Clicking position 1 must arrive as LIST_POSITION 1, so the viewer opens at that photo.
        assertEquals(1, photo.getIntExtra("LIST_POSITION", -1));
    }

    /** T5: the club's album lists the photos fans uploaded; a photo opens full screen. */
    @Test
    public void albumShowsTheUploadedPhotos() {
        MainNewActivity main = MoneySteps.main();
        FansPhotoActivity.start(main, 401, 2);
        FansPhotoActivity album = RecycleSteps.next(FansPhotoActivity.class);
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        // Waits until the row at adapter position 1 is bound, so the grid has loaded before its
        // header text is read and the row is clicked.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null
                && grid.findViewHolderForAdapterPosition(1).getAdapterPosition() == 1);
        assertTrue(MoneySteps.texts(album).contains("用户上传 2 张"));
        MoneySteps.clickRow(grid, 1);
        // next is used here, not nextIntent, because the viewer itself must be created for its
        // text to be read.
        FansPhotoShowActivity show = MoneySteps.next(FansPhotoShowActivity.class);
        assertTrue(MoneySteps.texts(show), MoneySteps.texts(show).contains("投诉该图"));
    }
}
