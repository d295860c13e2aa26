/*
 * Tests how main-thread stalls become stored exceptions. The first test calls
 * AppBlockContext.onBlock directly under changing strategies and checks whether each stall is
 * stored as ANR, stored as STUCK or skipped. The second test installs the HEMBlock monitor and
 * writes the dispatch and finish lines of the main looper's log by hand. It checks that only the
 * message slower than elapsedMax is stored. Rows are read after flushing HEM's worker, since
 * storing happens there.
 */
package com.wellatra.hem.core.block;

import static com.wellatra.hem.HEMTestSupport.await;
import static com.wellatra.hem.HEMTestSupport.flush;
import static com.wellatra.hem.HEMTestSupport.strategy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.util.Printer;

import com.wellatra.hem.HEMTestSupport;
import com.wellatra.hem.core.block.internal.BlockInfo;
import com.wellatra.hem.db.HEMDBService;
import com.wellatra.hem.model.exception.HEMPostExceptionModel;
import com.wellatra.stubs.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppBlockContextTest {
    private BackendStandIn backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendStandIn();
        HEMTestSupport.reset(app, backend);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Flushes first so writes queued by onBlock are in the table before it is read.
     */
    private List<HEMPostExceptionModel> stored() throws Exception {
        flush();
        return HEMDBService.create(HEMPostExceptionModel.class).getList(HEMPostExceptionModel.class, null);
    }

    @Test
    public void stallsAreStoredAsAnrOrStuckAsTheStrategySays() throws Exception {
        AppBlockContext blockContext = new AppBlockContext();
        strategy("{\"collectStrategy\":{\"anrDetail\":1,\"stuckDetail\":1}}");
        // With both ANR and STUCK collection on, the boundary is at 10000 ms: a 10000 ms stall is
        // stored as ANR and a 9999 ms stall as STUCK.
        blockContext.onBlock(app, new BlockInfo(10000, "anr stack"));
        blockContext.onBlock(app, new BlockInfo(9999, "stuck stack"));
        // ANR collection off and anrElapsedMax 20000: a 25000 ms stall is stored as STUCK, with
        // the message "main thread blocked 25000ms".
        strategy("{\"collectStrategy\":{\"stuckDetail\":1,\"anrElapsedMax\":20000}}");
        blockContext.onBlock(app, new BlockInfo(25000, "long stuck stack"));
        // With no collection flags the fourth stall is not stored, which leaves three rows.
        strategy("{\"collectStrategy\":{}}");
        blockContext.onBlock(app, new BlockInfo(25000, "not collected"));

        List<HEMPostExceptionModel> rows = stored();
        assertEquals(3, rows.size());
        assertEquals("ANR", rows.get(0).type);
        assertEquals("anr stack", rows.get(0).errorDetail);
        assertEquals("STUCK", rows.get(1).type);
        assertEquals("STUCK", rows.get(2).type);
        assertEquals("main thread blocked 25000ms", rows.get(2).message);
    }

    @Test
    public void aSlowMainThreadMessageIsReported() throws Exception {
        strategy("{\"collectStrategy\":{\"stuckDetail\":1,\"elapsedMax\":1000}}");
        // elapsedMax 1000 sets the cost above which a single message counts as slow.
        HEMBlock.install(app, new AppBlockContext()).start();
        // the log lines Looper.loop() writes around each message (Robolectric's looper writes none)
        Printer looperLog = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
        looperLog.println(">>>>> Dispatching to Handler (fast) null: 1");
        looperLog.println("<<<<< Finished to Handler (fast) null");
        looperLog.println(">>>>> Dispatching to Handler (slow) null: 1");
        // Holding the slow message for 2000 ms puts its cost above the 1000 ms limit.
        Thread.sleep(2000);
        looperLog.println("<<<<< Finished to Handler (slow) null");
        await(() -> !stored().isEmpty());
        // a report of the fast message would be the first row; the slow one's cost is at least elapsedMax
        List<HEMPostExceptionModel> rows = stored();
        assertEquals(1, rows.size());
        // Four or more digits means a cost of at least 1000 ms.
        assertTrue(rows.get(0).message, rows.get(0).message.matches("main thread blocked \\d{4,}ms"));
    }
}
