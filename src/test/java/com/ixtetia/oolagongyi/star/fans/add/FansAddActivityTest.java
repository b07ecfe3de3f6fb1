package com.ixtetia.oolagongyi.star.fans.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansAddBeanOne;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.star.channel.StarChannelIndexActivity;
import com.ixtetia.oolagongyi.star.fans.add.card.FansAddCardActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class FansAddActivityTest extends AppTestBase {

    /** T4: a signed-in fan starts a fan club from the star's channel; the form names the star, and submit stops at the first missing field. */
    @Test
    public void createFanClubFormNamesTheStarAndStopsAtTheFirstMissingField() {
        AccountTests.loggedOut();
        MainNewActivity main = MoneySteps.main();
        logIn();
        StarChannelIndexActivity.startById(main, 12);
        StarChannelIndexActivity channel = RecycleSteps.next(StarChannelIndexActivity.class);
        waitUntil(() -> RecycleSteps.findText(channel, "星力值：52800") != null);
        channel.findViewById(R.id.search_add_star_fans).performClick();
        FansAddActivity add = RecycleSteps.next(FansAddActivity.class);
        String shown = MoneySteps.texts(add);
        assertTrue(shown, shown.contains("创建粉丝团") && shown.contains("星星"));

        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入创建人的身份证号码", AccountTests.lastToast());
        assertNull(AccountTests.nextStarted());
    }

    /** T4: the ID-card step (page one's "next") keeps submit off until both ID photos are uploaded. */
    @Test
    public void idCardStepKeepsSubmitOffUntilBothPhotosAreIn() {
        MainNewActivity main = MoneySteps.main();
        FansAddBeanOne pageOne = new FansAddBeanOne();
        pageOne.setCreatorName("小噢");
        pageOne.setName("星星应援团");
        pageOne.setHeadImg("https://images.cdn.example/app-android/star/fans-new.png");
        pageOne.setStarName("星星");
        pageOne.setIntroduction("一起为星星做公益");
        pageOne.setPhone("13800000000");
        pageOne.setIdNum("11010519491231002X");
        FansAddCardActivity.startWithBean(main, pageOne);
        FansAddCardActivity card = RecycleSteps.next(FansAddCardActivity.class);
        assertTrue(MoneySteps.texts(card), MoneySteps.texts(card).contains("提交"));
        assertFalse(card.findViewById(R.id.submit).isEnabled());
    }
}
