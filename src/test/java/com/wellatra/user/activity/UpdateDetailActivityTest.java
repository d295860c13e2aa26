/*
 * Robolectric tests for UpdateDetailActivity, the version-history screen. Each test registers a
 * canned reply for userService/API/queryVersions on a fresh UserTestSupport, then opens the
 * activity. It then waits with idleUntil, because the reply reaches the views asynchronously. The
 * checks read the notes text, the strip highlight, the finishing state and the last toast, and use
 * the application shadow for the version popup and the started services.
 */
package com.wellatra.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.UpdateVO;
import com.wellatra.user.R;
import com.wellatra.user.UserTestSupport;
import com.wellatra.user.adapter.RcHorizentalAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The version history and the download of a new version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDetailActivityTest {
    private UserTestSupport support;
    private Application app;

    @Before
    public void setUp() throws Exception {
        support = new UserTestSupport();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    @Test
    public void versionHistoryShowsTheNewestNotesAndDownloadsTheNewVersion() throws Exception {
        // The update bean goes onto the MCSApplication singleton before the screen opens, and its
        // url is the value the download service intent must carry at the end.
        MCSApplication.getInstance().setUpdateVO(UpdateVO.buildBeanFromJson("{\"hasNew\":1,\"url\":\"https://dl.example/app.apk\"}"));
        // Items come newest first, so the notes shown on opening are the first item's description.
        support.answer("userService/API/queryVersions", "{\"code\":200,\"data\":{\"items\":["
                + "{\"version\":\"3.0\",\"description\":\"newest notes\"},{\"version\":\"2.0\",\"description\":\"older notes\"}]}}");
        Intent intent = new Intent(app, UpdateDetailActivity.class).putExtra("isHasNewVersion", true);
        UpdateDetailActivity detail = UserTestSupport.open(UpdateDetailActivity.class, intent);
        TextView notes = (TextView) detail.findViewById(R.id.tvUpdateContent);
        // The notes become visible only once the reply is handled, so asserting before this wait
        // would read an empty view.
        UserTestSupport.idleUntil(() -> notes.getVisibility() == View.VISIBLE);
        assertEquals("newest notes", notes.getText().toString());

        detail.findViewById(R.id.ivShowAllVersion).performClick();
        // The popup opened by the click is read from the application shadow, and ablVersion holds
        // one child per version, two here.
        android.view.ViewGroup versions = (android.view.ViewGroup) shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(com.wellatra.base.R.id.ablVersion);
        assertEquals(2, versions.getChildCount());
        // Child 1 is the second item, so its label carries version 2.0 after the 版本:V prefix.
        assertEquals("版本:V2.0", ((TextView) versions.getChildAt(1)).getText().toString());
        versions.getChildAt(1).performClick();
        assertEquals("older notes", notes.getText().toString());

        detail.findViewById(R.id.btnDownload).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // getNextStartedService pops intents in start order, so this loop discards any other
        // services started before DownloadAppService.
        while (!"com.wellatra.base.service.DownloadAppService".equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals("https://dl.example/app.apk", download.getStringExtra("url"));
        assertEquals(View.GONE, detail.findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void anEmptyVersionListLeavesTheScreenOpen() {
        support.answer("userService/API/queryVersions", "{\"code\":200,\"data\":{\"items\":[]}}");
        UpdateDetailActivity detail = Robolectric.buildActivity(UpdateDetailActivity.class).setup().get();
        View notes = detail.findViewById(R.id.tvUpdateContent);
        UserTestSupport.idleUntil(() -> notes.getVisibility() == View.VISIBLE);
        // An empty item list still shows the notes view and does not finish the screen, unlike the
        // refused reply in the last test.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aSelectionTwoItemsAwayUnhighlightsTheOldItem() {
        support.answer("userService/API/queryVersions", "{\"code\":200,\"data\":{\"items\":["
                + "{\"version\":\"4.0\"},{\"version\":\"3.0\"},{\"version\":\"2.0\"},{\"version\":\"1.0\"}]}}");
        UpdateDetailActivity detail = Robolectric.buildActivity(UpdateDetailActivity.class).setup().get();
        RecyclerView strip = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // The test waits for a holder at position 4 with only four versions, so the strip's
        // adapter has at least five positions. That holder starts with a background, which is the
        // highlight.
        UserTestSupport.idleUntil(() -> strip.findViewHolderForAdapterPosition(4) != null);
        assertNotNull(strip.findViewHolderForAdapterPosition(4).itemView.getBackground());

        ((RcHorizentalAdapter) strip.getAdapter()).setSelectedPosition(2);
        // Selecting position 2, two away from 4, posts adapter updates. This waits until they are
        // applied, so position 4 has been rebound without a background.
        UserTestSupport.idleUntil(() -> !strip.hasPendingAdapterUpdates());
        assertNull(strip.findViewHolderForAdapterPosition(4).itemView.getBackground());
    }

    @Test
    public void aRefusedVersionListShowsThePromptAndClosesTheScreen() {
        // A reply with code 500 is treated as refused: the screen finishes and its promptInfo
        // becomes the toast.
        support.answer("userService/API/queryVersions", "{\"code\":500,\"promptInfo\":\"暂无版本\"}");
        UpdateDetailActivity detail = Robolectric.buildActivity(UpdateDetailActivity.class).setup().get();
        UserTestSupport.idleUntil(detail::isFinishing);
        assertEquals("暂无版本", UserTestSupport.lastToast());
    }
}
