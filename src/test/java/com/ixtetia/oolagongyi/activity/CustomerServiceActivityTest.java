/*
 * Logs in, opens the main screen, switches to the tab behind ll_3, waits for the customer service
 * row to appear in the fragment container and taps it. The chat screen that opens must end up
 * showing the chat library's not-available text inside its container.
 */
package com.ixtetia.oolagongyi.activity;

import static com.ixtetia.oolagongyi.main.ShellTests.clickRow;
import static com.ixtetia.oolagongyi.main.ShellTests.frame;
import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.main.ShellTests.texts;
import static com.ixtetia.oolagongyi.main.ShellTests.viewWithText;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;

/** S13: contact customer service from the mine tab's service menu. */
public class CustomerServiceActivityTest extends AppTestBase {

    @Test
    public void contactServiceOpensTheChatScreen() {
        logIn();
        MainNewActivity main = openMain();
        main.findViewById(R.id.ll_3).performClick();
        waitUntil(() -> viewWithText(main.findViewById(R.id.fl_container), "联系客服") != null);
        frame();
        clickRow(main.findViewById(R.id.fl_container), "联系客服");

        CustomerServiceActivity chat = openNext(CustomerServiceActivity.class);
        waitUntil(() -> texts(chat.findViewById(R.id.container)).contains(Unicorn.NOT_AVAILABLE));
    }
}
