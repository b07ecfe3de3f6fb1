package com.ixtetia.oolagongyi.star.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.star.fans.add.FansAddActivity;
import com.ixtetia.oolagongyi.star.fans.group.FansGroupActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class NewStarSearchActivityTest extends AppTestBase {

    /** T3: the search page shows the ranked stars; typing a star's name shows that star and its fan clubs, and a club opens. */
    @Test
    public void typingAStarsNameShowsItsFanClubs() {
        MainNewActivity main = MoneySteps.main();
        NewStarSearchActivity.start(main);
        NewStarSearchActivity search = RecycleSteps.next(NewStarSearchActivity.class);
        // Waiting for the ranking before typing keeps the page's first load apart from the search
        // that follows.
        waitUntil(() -> RecycleSteps.findText(search, "排名 1") != null);
        assertTrue(MoneySteps.texts(search).contains("星星"));

        ((EditText) search.findViewById(R.id.edt_search)).setText("星星");
        waitUntil(() -> RecycleSteps.findText(search, "星星后援会") != null);

        View row = RecycleSteps.findText(search, "星星后援会");
        // Climbs from the club's label to the ancestor with id oola_coin_outer, the row that is
        // clicked; with no such ancestor, the loop ends in a cast or null error at the top.
        while (row.getId() != R.id.oola_coin_outer) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent club = MoneySteps.nextIntent(FansGroupActivity.class);
        // The -1 default makes a missing extra fail against 21.
        assertEquals(21, club.getIntExtra("FANS_GROUP_ID", -1));
    }

    /** T3: a name that finds no star offers to ask for it by creating its fan club. */
    @Test
    public void aNameWithNoStarOffersToCreateItsFanClub() {
        MainNewActivity main = MoneySteps.main();
        NewStarSearchActivity.start(main);
        NewStarSearchActivity search = RecycleSteps.next(NewStarSearchActivity.class);
        waitUntil(() -> RecycleSteps.findText(search, "排名 1") != null);
        // The star-none answers apply to the search typed next, so that name finds no star.
        AccountTests.answerFrom("star-none");
        ((EditText) search.findViewById(R.id.edt_search)).setText("月亮");
        // isShown holds only when the view and all its ancestors are visible.
        waitUntil(() -> search.findViewById(R.id.search_no).isShown());
        search.findViewById(R.id.search_no_create_star_fans).performClick();
        Intent add = MoneySteps.nextIntent(FansAddActivity.class);
        assertEquals("月亮", add.getStringExtra("starName"));
    }
}
