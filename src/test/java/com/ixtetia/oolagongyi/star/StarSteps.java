package com.ixtetia.oolagongyi.star;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.testing.AppTestBase;

/** Steps the star tests share. */
public final class StarSteps {

    private StarSteps() {
    }

    /** Scrolls the list down as a user would until a text containing the given one comes into view, and returns its view. */
    public static TextView scrollTo(Activity activity, RecyclerView list, String text) {
        TextView[] found = new TextView[1];
        AppTestBase.waitUntil(() -> {
            if ((found[0] = findContaining(activity.getWindow().getDecorView(), text)) != null) {
                return true;
            }
            list.scrollBy(0, Math.max(list.getHeight() / 2, 1));
            return false;
        });
        return found[0];
    }

    /** The list row (the list's direct child) that holds the view. */
    public static View rowOf(View view, RecyclerView list) {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A visible text view under the root whose text contains the given text. */
    public static TextView findContaining(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findContaining(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
