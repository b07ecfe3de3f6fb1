package com.ixtetia.oolagongyi.activity;

import static com.ixtetia.oolagongyi.main.ShellTests.frame;
import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static com.ixtetia.oolagongyi.main.ShellTests.openNext;
import static com.ixtetia.oolagongyi.main.ShellTests.texts;
import static com.ixtetia.oolagongyi.main.ShellTests.viewWithText;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
        View item = viewWithText(main.findViewById(R.id.fl_container), "联系客服");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();

        CustomerServiceActivity chat = openNext(CustomerServiceActivity.class);
        waitUntil(() -> texts(chat.findViewById(R.id.container)).contains(Unicorn.NOT_AVAILABLE));
    }
}
