package com.ixtetia.oolagongyi.mine;

import static com.ixtetia.oolagongyi.testing.AppTestBase.waitUntil;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;

import org.robolectric.Robolectric;

/** The mine tab of the main screen, as the records tests open it. */
public final class MineMenu {

    private MineMenu() {
    }

    /** The main screen with its mine tab shown and loaded. */
    public static MainNewActivity mineTab() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        main.findViewById(R.id.ll_3).performClick();
        waitUntil(() -> main.findViewById(R.id.rvService) != null);
        return main;
    }

    /** Taps the mine tab's service menu item at the position. */
    public static void service(MainNewActivity main, int position) {
        RecyclerView services = main.findViewById(R.id.rvService);
        waitUntil(() -> services.findViewHolderForAdapterPosition(position) != null);
        services.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
