package com.ixtetia.oolagongyi.main.mine;

import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static com.ixtetia.oolagongyi.main.ShellTests.texts;
import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

/** S12: the mine tab shows the logged-in user's summary and the service menu. */
public class MineIndexFragmentTest extends AppTestBase {

    @Test
    public void mineShowsTheUserAndTheServiceMenu() {
        logIn();
        MainNewActivity main = openMain();
        main.findViewById(R.id.ll_3).performClick();
        waitUntil(() -> texts(main.findViewById(R.id.fl_container)).contains("联系客服"));
        waitUntil(() -> texts(main.findViewById(R.id.fl_container)).contains("噢啦豆"));
        String mine = texts(main.findViewById(R.id.fl_container));
        // the user's name, medals, reward money, beans and carbon credits, footprint and services
        for (String shown : new String[]{"小噢", "1枚勋章", "1280", "36.5", "参与回收", "我的优惠券", "关于噢啦"}) {
            assertTrue(mine, mine.contains(shown));
        }
    }
}
