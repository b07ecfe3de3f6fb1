/*
 * Covers the post editor in two ways. Opened from a topic page, it carries the topic as a label
 * and publishes typed text. Opened directly, its photo grid is checked for sideways drag. The
 * swipe test sends a synthetic touch sequence to the grid, then draws it once so the cell's offset
 * is settled before the check.
 */
package com.ixtetia.oolagongyi.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.dynamic.send.SendDynamicActivity;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** C4: "我来投稿" on a topic page opens the post editor with the topic as label; the post is published. */
public class SendDynamicActivityTest extends AppTestBase {

    @Test
    public void postWithTopicLabelIsPublished() {
        logIn();
        TopicDetailActivity.launch(Taps.host(), 301);
        TopicDetailActivity topic = Screens.next(TopicDetailActivity.class);
        topic.findViewById(R.id.sendDy).performClick();
        SendDynamicActivity send = Screens.next(SendDynamicActivity.class);
        // The editor starts with the topic's name as a label.
        assertTrue(Screens.texts(send), Screens.texts(send).contains("#星星的爱心应援"));

        ((EditText) send.findViewById(R.id.edt_content)).setText("周末一起去回收旧衣物");
        Taps.tap(send, "发布");
        Screens.settle(500);
        assertEquals("发布成功", AccountTests.lastToast());
        // Publishing closes the editor.
        assertTrue(send.isFinishing());
    }

    /** A cell of the photo grid swiped sideways stays in its place. */
    @Test
    public void swipedPhotoCellStaysInPlace() {
        logIn();
        SendDynamicActivity send = AccountTests.open(SendDynamicActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendDynamicActivity.class));
        RecyclerView photos = send.findViewById(R.id.rv_photo);
        // Waits until the first cell is laid out with a width, which the swipe distance is based
        // on.
        waitUntil(() -> photos.getChildCount() > 0 && photos.getChildAt(0).getWidth() > 0);
        View cell = photos.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            // Eleven events are sent: a DOWN at step 0, an UP at step 10 and nine MOVEs between
            // them, 10 ms apart.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each step moves the finger a fifth of the cell width to the right of a point 5 px
            // inside the cell's left edge, at its vertical middle. For a 200 px cell that is 40 px
            // a step, and 400 px by the UP.
            photos.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, action, cell.getLeft() + 5 + step * cell.getWidth() / 5f, cell.getTop() + cell.getHeight() / 2f, 0));
        }
        Screens.settle(1000);
        // Draws the grid once into an off-screen bitmap, so any translation applied while drawing
        // is in place when checked.
        photos.draw(new Canvas(Bitmap.createBitmap(photos.getWidth(), photos.getHeight(), Bitmap.Config.ARGB_8888)));
        // The delta is zero, so any leftover sideways offset fails.
        assertEquals(0f, cell.getTranslationX(), 0f);
    }
}
