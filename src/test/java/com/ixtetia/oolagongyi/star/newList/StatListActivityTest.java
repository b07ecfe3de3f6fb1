/*
 * Checks the star ranking screens in two ways. One test opens the channel activity from the main
 * activity. The other hosts the list fragment in a bare AppCompatActivity. Both wait for fetched
 * text before clicking and reading the intent that was started, and both expect star id 12.
 */
package com.ixtetia.oolagongyi.star.newList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.star.channel.StarChannelIndexActivity;
import com.ixtetia.oolagongyi.star.newList.fragment.IndexStarListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatListActivityTest extends AppTestBase {

    /** T2: the star channel page shows the recommended star and the ranking; a ranked star opens its page. */
    @Test
    public void starChannelShowsTheRankingAndOpensAStar() {
        MainNewActivity main = MoneySteps.main();
        StatListActivity.launch(main);
        StatListActivity list = RecycleSteps.next(StatListActivity.class);
        // The star power text is waited on as the sign that the ranking has loaded.
        waitUntil(() -> RecycleSteps.findText(list, "星力值: 52800") != null);
        String shown = MoneySteps.texts(list);
        assertTrue(shown, shown.contains("明星频道") && shown.contains("星星"));

        // settle lets the list lay out its rows so row 0 can be clicked.
        MoneySteps.settle(500);
        MoneySteps.clickRow(list.findViewById(com.ixtetia.oolagongyi.R.id.starList), 0);
        Intent detail = MoneySteps.nextIntent(NewStarDetailActivity.class);
        assertEquals(12, detail.getIntExtra("STAR_ID", 0));
    }

    /** T2: the star list page (a fragment; its host sets it visible) shows the star of the week and opens the star's channel. */
    @Test
    public void starListPageOpensTheStarsChannel() {
        // A plain AppCompatActivity is enough as host, since only its support fragment manager is
        // used; commitNow attaches the fragment at once, so its views exist before the next lines.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IndexStarListFragment page = new IndexStarListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The fragment is marked visible by hand, as its host would, before its content is waited
        // on.
        page.setUserVisibleHint(true);
        waitUntil(() -> RecycleSteps.findText(host, "星星") != null);
        assertTrue(MoneySteps.texts(host), MoneySteps.texts(host).contains("52800"));

        host.findViewById(com.ixtetia.oolagongyi.R.id.star_channel_button).performClick();
        Intent channel = MoneySteps.nextIntent(StarChannelIndexActivity.class);
        // The channel intent carries the star id under "id", not under STAR_ID as the detail
        // page's intent does.
        assertEquals(12, channel.getIntExtra("id", 0));
    }
}
