package com.ixtetia.oolagongyi.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.main.MainNewActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the welfare and draws tests share: the main screen, the next screen, what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** The main screen with its home tab loaded from the backend stand-in. */
    public static MainNewActivity main() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        settle(1500);
        return main;
    }

    /** Builds the screen the app started last, checking it is the expected one. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(1500);
        return activity;
    }

    /** The screen the app asked to start last, left in place (null if none). */
    public static Intent peekNext() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Lets the requests come back and the main-thread work run. */
    public static void settle(long millis) {
        com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.settle(millis);
    }

    /** Taps the row at the adapter position. */
    public static void clickRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.performClick();
    }

    /** Taps the list row (the child of its RecyclerView) that shows the text. */
    public static void clickRowWithText(View root, String text) {
        rowWithText(root, text).performClick();
    }

    /** The list row (the child of its RecyclerView) that shows the text. */
    public static View rowWithText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            assertTrue("not in a list: " + text, view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first visible text view under root showing exactly the text, or null. */
    public static TextView find(View root, String text) {
        return com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText(root, text);
    }

    /** The texts shown (visible) under the view, joined by " | ". */
    public static String texts(View view) {
        return com.ixtetia.oolagongyi.main.mall.MoneySteps.texts(view);
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
