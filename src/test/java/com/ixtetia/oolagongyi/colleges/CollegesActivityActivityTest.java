/*
 * Walks the campus pages in order, each step starting the next screen. The third tile on the home
 * screen opens the hub; a school name there opens the carbon ranking; the search hint on the
 * ranking opens the search. A search for the shared prefix shows one result, whose tap opens the
 * school page, and its more link opens the news list. Each screen is checked by a text it must
 * contain.
 */
package com.ixtetia.oolagongyi.colleges;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.colleges.carbon.CollegesCarbonRankActivity;
import com.ixtetia.oolagongyi.colleges.index.CollegesIndexActivity;
import com.ixtetia.oolagongyi.colleges.information.SchoolInformationListActivity;
import com.ixtetia.oolagongyi.colleges.search.CollegesSearchActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

/** L6: the home tile opens the campus hub; its ranking, a school search, the school's page and its news. */
public class CollegesActivityActivityTest extends AppTestBase {

    @Test
    public void campusHubRankingSearchSchoolAndNews() {
        MainNewActivity main = Screens.main();
        // Index 2 is the third item of the first RecyclerView found inside lyFourSet.
        Screens.clickRow(Taps.first(main.findViewById(R.id.lyFourSet), RecyclerView.class), 2);
        CollegesActivityActivity hub = Screens.next(CollegesActivityActivity.class);
        assertTrue(Screens.texts(hub), Screens.texts(hub).contains("合作高校场次"));

        Taps.tap(hub, "示例理工大学");
        CollegesCarbonRankActivity rank = Screens.next(CollegesCarbonRankActivity.class);
        assertTrue(Screens.texts(rank), Screens.texts(rank).contains("987.6kg"));

        Taps.tap(rank, "搜索学校名称");
        CollegesSearchActivity search = Screens.next(CollegesSearchActivity.class);
        Taps.first(search.getWindow().getDecorView(), EditText.class).setText("示例");
        Taps.tap(search, "搜索");
        // The result count is read only after a one-second settle, which gives the search answer
        // time to be shown.
        Screens.settle(1000);
        assertTrue(Screens.texts(search), Screens.texts(search).contains("共1个搜索结果"));

        Taps.tap(search, "示例大学");
        CollegesIndexActivity school = Screens.next(CollegesIndexActivity.class);
        assertTrue(Screens.texts(school), Screens.texts(school).contains("高校减碳榜 NO.1"));
        Taps.tap(school, "更多");
        SchoolInformationListActivity news = Screens.next(SchoolInformationListActivity.class);
        assertTrue(Screens.texts(news), Screens.texts(news).contains("示例大学获评绿色校园"));
    }
}
