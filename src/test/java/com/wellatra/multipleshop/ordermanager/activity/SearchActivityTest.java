/*
 * Checks that the search screen's bar swaps the batch button for the complete button. The screen
 * is opened with type 3 and put into batch mode before the tap. The main looper then runs for a
 * second, so posted or delayed view changes finish before visibility is checked.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order search screen's bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The batch button moves the bar into batch mode, where the complete button takes its place. */
    @Test
    public void theBatchButtonShowsTheCompleteButton() {
        MsTestSupport.storeSession("[312]", null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", 3)).setup().get();
        search.setBatchMode(true);

        search.findViewById(R.id.textview_batch).performClick();
        // idleFor advances the paused looper's clock by one second and runs everything due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, search.findViewById(R.id.textview_complete).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.textview_batch).getVisibility());
    }
}
