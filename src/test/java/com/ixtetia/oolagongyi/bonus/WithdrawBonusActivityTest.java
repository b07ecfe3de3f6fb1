/*
 * Tests the eco bonus screen in two states. The first logs in with a profile, opens the mine tab,
 * checks the balance and masked phone, lays out the records list so its second row can be clicked
 * into the detail screen, then taps submit and expects the install-WeChat toast. The second
 * switches to the bonus-none answer set and expects the nothing-to-withdraw toast.
 */
package com.ixtetia.oolagongyi.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.bonus.detail.WithdrawBonusDetailActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class WithdrawBonusActivityTest extends AppTestBase {

    /**
     * Mine tab → eco bonus: balance and withdrawal records; a record opens its detail; "提现" goes
     * to the WeChat mini program, which this host lacks, so the app says to install WeChat.
     */
    @Test
    public void bonusRecordsDetailAndWithdraw() {
        MoneySteps.logInWithProfile();
        MainNewActivity main = MoneySteps.main();
        MoneySteps.tab(main, R.id.ll_3);
        main.findViewById(R.id.vRewardBg).performClick();
        WithdrawBonusActivity bonus = MoneySteps.next(WithdrawBonusActivity.class);
        String shown = MoneySteps.texts(bonus);
        assertTrue(shown, shown.contains("¥ 10") && shown.contains("138****0000"));

        RecyclerView records = bonus.findViewById(R.id.recyclerView);
        // The list is laid out first so its rows exist to be clicked; row 1 is the second record.
        MoneySteps.layOut(records);
        MoneySteps.clickRow(records, 1);
        WithdrawBonusDetailActivity detail = MoneySteps.next(WithdrawBonusDetailActivity.class);
        MoneySteps.layOut(detail.findViewById(R.id.recyclerView));
        String detailShown = MoneySteps.texts(detail);
        assertTrue(detailShown, detailShown.contains("已通过") && detailShown.contains("RO202612010001"));

        bonus.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请先安装微信", com.ixtetia.oolagongyi.login.AccountTests.lastToast());
    }

    /** Nothing to withdraw: "提现" only says so. */
    @Test
    public void nothingToWithdraw() {
        logIn();
        // The answer set is switched after logging in and before the screen starts, so the balance
        // it loads comes from that set.
        com.ixtetia.oolagongyi.login.AccountTests.answerFrom("bonus-none");
        WithdrawBonusActivity.start(MoneySteps.main());
        WithdrawBonusActivity bonus = MoneySteps.next(WithdrawBonusActivity.class);
        bonus.findViewById(R.id.tvSubmit).performClick();
        assertEquals("暂无可提现环保奖励金~", com.ixtetia.oolagongyi.login.AccountTests.lastToast());
    }
}
