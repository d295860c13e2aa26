package com.wellatra.base.activity.base;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AbsListActivityTest {
    private BaseTestSupport support;

    /** A list screen as the modules write them: a url, one item per JSON object, an adapter. */
    public static class Names extends AbsListActivity<String> {
        /**
         * The adapter is kept in a field so tests can read the data it was given.
         */
        AbsListAdapter<String> names;

        @Override
        protected void initViews() {
        }

        @Override
        protected String getUrl() {
            return "msgService/API/names";
        }

        @Override
        protected AbsListAdapter createAdapter(Context context, List<String> dataList) {
            names = new AbsListAdapter<String>(context, dataList) {
                @Override
                public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                    // The holder binds nothing, because the tests check the adapter's data, not
                    // rendered rows.
                    return new BaseViewHolder(new TextView(parent.getContext())) {
                        @Override
                        protected void bind(int position) {
                        }
                    };
                }
            };
            return names;
        }

        @Override
        protected String parseItem(JSONObject js) {
            // optString gives an empty string for an item without a name instead of throwing.
            return js.optString("name");
        }
    }

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.signIn();
        // The statistics beacon path gets an empty answer so that beacons sent alongside list
        // requests get a reply.
        support.backend.answer("/wm.js", "");
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void theFirstPageIsRequestedForTheAccountAndShown() throws Exception {
        support.backend.answer("/storeapp/msgService/API/names",
                "{\"code\":200,\"data\":{\"totalCount\":2,\"items\":[{\"name\":\"Ann\"},{\"name\":\"Bob\"}]}}");
        ActivityController<Names> controller = Robolectric.buildActivity(Names.class).create();
        Names screen = controller.get();
        // Loading finishes off the main thread, so await idles the main looper until the adapter
        // holds both items.
        await(() -> screen.names.getData().size() == 2);

        assertEquals(Arrays.asList("Ann", "Bob"), screen.names.getData());
        // aid 22 is the account aid signIn stored, so the list request carries the signed-in
        // account.
        assertEquals("22", support.backend.last("/storeapp/msgService/API/names").getRequestUrl().queryParameter("aid"));
        controller.destroy();
    }

    @Test
    public void aFailedAnswerKeepsTheList() throws Exception {
        support.backend.answer("/storeapp/msgService/API/names", "{\"code\":500,\"promptInfo\":\"busy\"}");
        ActivityController<Names> controller = Robolectric.buildActivity(Names.class).create();
        Names screen = controller.get();
        await(() -> support.backend.last("/storeapp/msgService/API/names") != null && screen.mTags.isEmpty());
        // One more idle runs any callback posted after the tag was cleared, before the list is
        // checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, screen.names.getData().size());
        controller.destroy();
    }

    @Test
    public void aFullLastPageAsksForNoFurtherPage() throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            items.append(i == 0 ? "" : ",").append("{\"name\":\"n").append(i).append("\"}");
        }
        support.backend.answer("/storeapp/msgService/API/names",
                "{\"code\":200,\"data\":{\"totalCount\":10,\"items\":[" + items + "]}}");
        ActivityController<Names> controller = Robolectric.buildActivity(Names.class).create();
        Names screen = controller.get();
        await(() -> screen.names.getData().size() == 10);

        // ten items are one page, so load-more stops on page 1
        screen.onLoadMore();
        // The page index stays at 1 because onLoadMore finds that all totalCount items are already
        // loaded and requests no page 2.
        assertEquals(1, screen.mStatusLayoutHelper.getPageIndex());
        controller.destroy();
    }
}
