package com.wellatra.base.widget.pull.listView;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row whose menu a finger slides open. */
@RunWith(RobolectricTestRunner.class)
public class SlideListItemMenuLayoutTest {

    /** A slow drag, a few pixels a move, opens the menu as far as the finger went. */
    @Test
    public void aSlowDragSlidesTheMenuOpen() {
        SlideListItemMenuLayout row = new SlideListItemMenuLayout(RuntimeEnvironment.getApplication());
        View menu = new View(RuntimeEnvironment.getApplication());
        menu.setMinimumWidth(100);
        row.setMenuView(menu);
        row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, row.getMeasuredWidth(), 50);

        row.onSlideTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
        for (int x = 197; x >= 140; x -= 3) {
            row.onSlideTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
        }

        assertEquals(60, row.getScrollX());
    }
}
