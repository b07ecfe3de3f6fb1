/*
 * Checks the star page of star 12, reached from a type 6 banner or from startDetail. The first
 * test goes from a logged-out view to signing in, then likes, opens and reports a post and opens
 * the publisher, each step checked by a toast, a count, a request or the intent started; the
 * second has the sign-in refused.
 */
package com.ixtetia.oolagongyi.star.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailActivity;
import com.ixtetia.oolagongyi.dynamic.send.SendDynamicActivity;
import com.ixtetia.oolagongyi.links.BannerRouter;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.star.StarSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.Test;

public class NewStarDetailActivityTest extends AppTestBase {

    /** T1: a star banner (type 6) opens the star page; it shows the star and its posts, signs in after login, likes, opens and reports a post, and its post button opens the publisher. */
    @Test
    public void starBannerOpensStarPageWhereAFanSignsInAndPosts() {
        // Starts logged out so the page loads without a session; logIn follows before the sign-in
        // tap.
        AccountTests.loggedOut();
        MainNewActivity main = MoneySteps.main();
        Banner banner = new Banner();
        // Type 6 is the banner kind routed to the star page, and the object id picks star 12.
        banner.setType(6);
        banner.setObjectId(12);
        BannerRouter.dispatchBannerFromActivity(main, banner, new CompositeDisposable());
        NewStarDetailActivity star = RecycleSteps.next(NewStarDetailActivity.class);
        TextView title = star.findViewById(R.id.tvStarTitle);
        waitUntil(() -> "星星".contentEquals(title.getText()));
        // tv_star_value is waited for because it only exists once the header is bound.
        waitUntil(() -> star.findViewById(R.id.tv_star_value) != null);
        assertEquals("星力值：52800", ((TextView) star.findViewById(R.id.tv_star_value)).getText().toString());

        logIn();
        star.findViewById(R.id.cv_right).performClick();
        waitUntil(() -> "签到成功".equals(AccountTests.lastToast()));

        RecyclerView posts = star.findViewById(R.id.recyclerView);
        // rowOf climbs to the list's direct child, so the like count and the menu are read from
        // that one post.
        View post = StarSteps.rowOf(StarSteps.scrollTo(star, posts, "今天和大家一起回收了旧衣物"), posts);
        TextView likes = post.findViewById(R.id.tv_like);
        assertEquals("13", likes.getText().toString());
        likes.performClick();
        // One tap moves the count from 13 to 14, and the praise request is sent once.
        waitUntil(() -> "14".contentEquals(likes.getText()));
        assertEquals(1, MoneySteps.Requests.matching("/community/wx/praise/auth/up").size());

        post.performClick();
        // nextIntent only checks that the detail is started; it is not built.
        MoneySteps.nextIntent(DynamicDetailActivity.class);

        post.findViewById(R.id.iv_right).performClick();
        // 300 ms lets the menu dialog show before its report item is tapped.
        MoneySteps.settle(300);
        Taps.tap(Taps.dialog(), "举报");
        Intent report = MoneySteps.nextIntent(FeedBackActivity.class);
        // The report id must be 1; a missing extra would read -1 and fail.
        assertEquals(1, report.getIntExtra(FeedBackActivity.REPORT_ID_KEY, -1));

        star.findViewById(R.id.ivRightBottom).performClick();
        MoneySteps.nextIntent(SendDynamicActivity.class);
    }

    /** T1: when the server refuses the sign-in, the star page shows its message and stays unsigned. */
    @Test
    public void refusedSignInShowsTheServersMessage() {
        AccountTests.loggedOut();
        MainNewActivity main = MoneySteps.main();
        logIn();
        NewStarDetailActivity.startDetail(main, 12, null);
        NewStarDetailActivity star = RecycleSteps.next(NewStarDetailActivity.class);
        waitUntil(() -> "星星".contentEquals(((TextView) star.findViewById(R.id.tvStarTitle)).getText()));
        // The refusing answer set is chosen after the page has loaded, so only the sign-in is
        // refused and its message is toasted.
        AccountTests.answerFrom("star-sign-refused");
        star.findViewById(R.id.cv_right).performClick();
        waitUntil(() -> "今天已经签到过了".equals(AccountTests.lastToast()));
    }
}
