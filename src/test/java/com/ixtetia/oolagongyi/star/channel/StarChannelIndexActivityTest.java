/*
 * Opens star 12's channel from the main screen and checks what it shows and sends: the header and
 * fan-club list, the keyword search and its single request, the toast when the club list is
 * refused, and the list after the keyword is deleted. Each channel is built by RecycleSteps.next
 * from the intent startById sends.
 */
package com.ixtetia.oolagongyi.star.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.star.StarSteps;
import com.ixtetia.oolagongyi.star.fans.group.FansGroupActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class StarChannelIndexActivityTest extends AppTestBase {

    /** T2: a star's channel shows the star and its fan clubs; typing a name searches the clubs, and a club opens its home. */
    @Test
    public void channelListsAndSearchesTheStarsFanClubs() {
        MainNewActivity main = MoneySteps.main();
        StarChannelIndexActivity.startById(main, 12);
        StarChannelIndexActivity channel = RecycleSteps.next(StarChannelIndexActivity.class);
        // The star value text marks the header as loaded before all texts are read.
        waitUntil(() -> RecycleSteps.findText(channel, "星力值：52800") != null);
        String shown = MoneySteps.texts(channel);
        assertTrue(shown, shown.contains("星星") && shown.contains("排名：3"));
        RecyclerView list = channel.findViewById(R.id.recyclerView);
        // scrollTo moves half a list height at a time until a text containing the club name shows,
        // since the row may start off screen.
        StarSteps.scrollTo(channel, list, "星星后援会");
        assertNotNull(StarSteps.findContaining(list, "小星"));

        ((EditText) channel.getHeadView().findViewById(R.id.edt_search)).setText("后援");
        // Typing the keyword starts the search; the wait ends when the header shows its
        // result-count text.
        waitUntil(() -> StarSteps.findContaining(channel.getHeadView(), "个相关粉丝团") != null);
        // Exactly one club-list request for star 12 with that name parameter may be sent, so
        // typing must not send repeats.
        assertTrue(MoneySteps.Requests.matching("/wx/star/fanClub/list starId=12&name=%E5%90%8E%E6%8F%B4").size() == 1);

        View row = StarSteps.scrollTo(channel, list, "星星后援会");
        // Climbs from the club name to the view with id oola_coin_outer, the one that takes the
        // club tap.
        while (row.getId() != R.id.oola_coin_outer) {
            row = (View) row.getParent();
        }
        row.performClick();
        RecycleSteps.next(FansGroupActivity.class);
    }

    /** T2: when the fan-club list fails, its reason is shown rather than nothing. */
    @Test
    public void aFailedFanClubListShowsItsReason() {
        MainNewActivity main = MoneySteps.main();
        // The refusing answer set is chosen before the channel starts, so its first club-list
        // request is refused.
        AccountTests.answerFrom("fanclubs-refused");
        StarChannelIndexActivity.startById(main, 12);
        RecycleSteps.next(StarChannelIndexActivity.class);
        waitUntil(() -> "粉丝团列表暂时无法加载".equals(AccountTests.lastToast()));
    }

    /** T2: the search box's delete button lists each fan club once again. */
    @Test
    public void deletingTheKeywordListsEachFanClubOnce() {
        MainNewActivity main = MoneySteps.main();
        StarChannelIndexActivity.startById(main, 12);
        StarChannelIndexActivity channel = RecycleSteps.next(StarChannelIndexActivity.class);
        // One club before the search gives the count the list must return to.
        waitUntil(() -> channel.getFansGroups().size() == 1);
        ((EditText) channel.getHeadView().findViewById(R.id.edt_search)).setText("后援");
        waitUntil(() -> StarSteps.findContaining(channel.getHeadView(), "个相关粉丝团") != null);
        channel.getHeadView().findViewById(R.id.delete).performClick();
        // Deleting clears the keyword; a one-second settle lets the reload finish before the clubs
        // are counted, each expected once.
        MoneySteps.settle(1000);
        assertEquals(1, channel.getFansGroups().size());
    }
}
