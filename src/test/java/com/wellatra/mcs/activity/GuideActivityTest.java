/*
 * Checks that the guide reacts only to a tap on its last page. Tapping the first of its three
 * pages starts nothing. Jumping to page 2, finding the child whose text equals the last
 * guide_pages entry and clicking it must start LoginActivity and finish the guide.
 */
package com.wellatra.mcs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatra.mcs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void onlyATapOnTheLastPageLeadsToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vpGuide);
        assertEquals(3, pager.getAdapter().getCount());

        pager.getChildAt(0).performClick();
        // A tap on the first page must not start any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        pager.setCurrentItem(2, false);
        // Idling lays out the pages after the jump, so the last page is among the pager's
        // children.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Every pager child is cast to TextView; the one matching the third guide string is
            // the last page.
            if (((android.widget.TextView) page).getText().toString().equals(guide.getResources().getStringArray(R.array.guide_pages)[2])) {
                page.performClick();
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.wellatra.user.activity.LoginActivity", next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
