/*
 * Walks from the partner-brand list to a brand's channel recycle page and on to the category page,
 * checking what the channel page receives and requests on the way. The brand list is scrolled
 * before the brand row can be found, and the channel page's record request is read back from the
 * recorded requests by its path. A second test opens the channel page directly and checks that its
 * customer service button starts customer service.
 */
package com.ixtetia.oolagongyi.main.recycle.channel;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.itemOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;

import com.ixtetia.oolagongyi.activity.CustomerServiceActivity;

import com.ixtetia.oolagongyi.brand.BrandIndexActivity;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache;
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChannelRecycleActivityTest extends AppTestBase {

    /** R5: partner brands → a brand's channel recycle page → a category opens the category page for that channel. */
    @Test
    public void opensABrandsChannelPageAndItsCategory() {
        logIn();
        CityLocationCache.INSTANCE.updateCity("北京市", "110100");
        // The brand screen is opened straight from an intent, not through the main screen, so only
        // the login and the city set above come before it.
        BrandIndexActivity brands = AccountTests.open(BrandIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrandIndexActivity.class));
        // the brands are listed below the header: the user scrolls down to them
        RecyclerView list = brands.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Position 1 is the first row after the header, and the brand's text only becomes findable
        // once that row is bound.
        list.scrollToPosition(1);
        waitUntil(() -> findText(brands, "示例品牌") != null);
        itemOf(findText(brands, "示例品牌")).performClick();

        ChannelRecycleActivity channel = RecycleSteps.next(ChannelRecycleActivity.class);
        assertEquals("18_2", channel.getIntent().getStringExtra("newChannelCode"));
        waitUntil(() -> findText(channel, "旧书本") != null);
        // the user's records in this channel are asked for a full first page
        waitUntil(() -> !com.ixtetia.oolagongyi.main.mall.MoneySteps.Requests.matching("/recycleBusiness/list").isEmpty());
        String records = com.ixtetia.oolagongyi.main.mall.MoneySteps.Requests.matching("/recycleBusiness/list").get(0);
        // Only the first recorded request is checked: it must ask for page 1 with 10 rows.
        assertTrue(records, records.contains("pageNum=1") && records.contains("pageSize=10"));
        itemOf(findText(channel, "旧书本")).performClick();
        assertNotNull(RecycleSteps.next(RecycleTabsActivity.class));
    }

    /** The customer service button on the channel page opens customer service. */
    @Test
    public void customerServiceButtonOpensCustomerService() {
        logIn();
        // An intent with no extras is enough here, since only the customer service button is used.
        ChannelRecycleActivity channel = AccountTests.open(ChannelRecycleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChannelRecycleActivity.class));
        channel.findViewById(R.id.iv_customer_service).performClick();
        assertNotNull(RecycleSteps.next(CustomerServiceActivity.class));
    }
}
