/*
 * Covers the category page between the index tile and the address page. The first test only checks
 * that the shared recycle steps reach the address page. The second switches to the
 * "recycle-attr-ids" answers, picks another attribute, and reads the newest recorded quote request
 * to check the attribute ids it sends.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import java.util.List;

import org.junit.Test;

public class RecycleTabsActivityTest extends AppTestBase {

    /** R1: index tile → category page: sub-type, weight, estimate, "next" → address page. */
    @Test
    public void choosesCategoryWeightAndGoesOnToTheAddressPage() {
        // A non-null page proves the whole chain ran: sub-type, weight, estimate and next, ending
        // on the address page.
        assertNotNull(RecycleSteps.openAddressPage());
    }

    /** R1: another attribute in a row swaps only that row's id (1 → 2 in "1,12" gives "2,12") in the next quote. */
    @Test
    public void anotherAttributeSwapsOnlyItsOwnIdInTheQuote() {
        AccountTests.answerFrom("recycle-attr-ids");
        MainNewActivity main = RecycleSteps.startApp();
        logIn();
        CityLocationCache.INSTANCE.updateCity("北京市", "110100");
        waitUntil(() -> RecycleSteps.findText(main, "旧书本") != null);
        RecycleSteps.itemOf(RecycleSteps.findText(main, "旧书本")).performClick();
        RecycleTabsActivity tabs = RecycleSteps.next(RecycleTabsActivity.class);
        waitUntil(() -> RecycleSteps.findText(tabs, "秋冬装") != null);
        // The count of quote requests is taken before the tap, so the wait below ends only when
        // the tap has sent a new one.
        int before = MoneySteps.Requests.matching("easyQuotedPrice").size();
        RecycleSteps.findText(tabs, "秋冬装").performClick();
        waitUntil(() -> MoneySteps.Requests.matching("easyQuotedPrice").size() > before);
        List<String> quotes = MoneySteps.Requests.matching("easyQuotedPrice");
        // The last recorded quote is the one the tap caused; its ids must read ["2","12"], with
        // only the first id changed from 1 to 2.
        String quote = quotes.get(quotes.size() - 1);
        assertTrue(quote, quote.contains("\"attrIds\":[\"2\",\"12\"]"));
    }
}
