/*
 * Checks PhotoViewActivity's two modes. A single "intent_path" is shown in a zoomable PhotoView
 * with the pager hidden. An "intent_paths" list is shown one page per picture in the ViewPager. In
 * both modes a tap on the picture closes the activity. Each test builds the activity with its own
 * intent and calls the PhotoView's tap listener directly rather than dispatching touch events.
 */
package com.wellatra.mcs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatra.base.utils.IntentUtils;
import com.wellatra.mcs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Test
    public void onePictureIsShownZoomableAndATapCloses() {
        // the intent IntentUtils.openPhotoView builds
        Intent intent = IntentUtils.createIntent(RuntimeEnvironment.getApplication(), "com.wellatra.mcs.activity.PhotoViewActivity")
                .putExtra("intent_path", "https://img.example/a.jpg");
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        PhotoView photo = (PhotoView) activity.findViewById(R.id.photoView);
        // With a single path the PhotoView is shown, the pager is hidden and the picture can be
        // zoomed.
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());
        assertTrue(photo.canZoom());

        // Calling the tap listener directly must finish the activity.
        photo.getOnViewTapListener().onViewTap(photo, 10, 10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void severalPicturesArePaged() {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("https://img.example/a.jpg", "https://img.example/b.jpg", "https://img.example/c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putStringArrayListExtra("intent_paths", paths);
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Three paths give three pages.
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(2, false);
        // Idling after the jump lets the pager create the pages around position 2.
        ShadowLooper.idleMainLooper();
        // The pager's last child is taken as one of the created pages, and tapping its PhotoView
        // must also close the activity.
        PhotoView page = (PhotoView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.photoView);
        page.getOnViewTapListener().onViewTap(page, 10, 10);
        assertTrue(activity.isFinishing());
    }
}
