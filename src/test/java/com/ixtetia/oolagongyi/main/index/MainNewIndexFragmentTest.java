/*
 * Opens the main screen and waits until the home tab's container shows every module text, then
 * checks no module rendered the literal word null. It also expects the gift list to hold one item
 * after a recycle-reward list request for category 73, page 1, and the menu tile to start the
 * lucky draw.
 */
package com.ixtetia.oolagongyi.main.index;

import static com.ixtetia.oolagongyi.main.ShellTests.clickRow;
import static com.ixtetia.oolagongyi.main.ShellTests.frame;
import static com.ixtetia.oolagongyi.main.ShellTests.nextStartedName;
import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static com.ixtetia.oolagongyi.main.ShellTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.lucky.LuckyDrawActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

/** S10: the home tab's modules fill from the backend. */
public class MainNewIndexFragmentTest extends AppTestBase {

    @Test
    public void homeShowsTheRecycleBroadcastAndItsModules() {
        MainNewActivity main = openMain();
        // the broadcast, projects, latest progress and the four-item menu
        String[] modules = {"北京市 小噢 已预约回收 旧衣服", "山区儿童图书角", "第一批图书已送达", "免费抽大奖", "品牌联盟"};
        // The texts are read afresh on each poll, so the wait ends only once all five modules have
        // filled in.
        waitUntil(() -> java.util.Arrays.stream(modules).allMatch(texts(main.findViewById(R.id.fl_container))::contains));
        String home = texts(main.findViewById(R.id.fl_container));
        assertFalse(home, home.contains("null"));
        // the gifts, the recycle-gift category's first page
        RecyclerView gifts = main.findViewById(R.id.rvGoodGift);
        waitUntil(() -> gifts.isShown() && gifts.getAdapter().getItemCount() == 1);
        // matching searches the request lines logged so far; a non-empty result shows the first
        // page of ten was asked for with these exact parameters.
        assertFalse(MoneySteps.Requests.matching("POST /recycle/web/recycle/reward/list productCatId=73&pageNum=1&pageSize=10").isEmpty());
        // A frame passes so the menu list is laid out before clickRow looks for the tile.
        frame();
        clickRow(main.findViewById(R.id.lyFourSet), "免费抽大奖");
        assertEquals(LuckyDrawActivity.class.getName(), nextStartedName());
    }
}
