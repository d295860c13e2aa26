package com.wellatra.base.service;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.UpdateVO;
import com.wellatra.common.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckServiceTest {
    private BaseTestSupport support;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        support.backend.answer("/wm.js", "");
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void aNewVersionIsKeptAndOffered() throws Exception {
        support.backend.answer("/storeapp/" + UpdateCheckService.PATH,
                "{\"code\":200,\"data\":{\"hasNew\":1,\"isForceUp\":0,\"version\":\"2.1\",\"description\":\"fixes\",\"url\":\"https://dl.example/app.apk\"}}");
        Robolectric.buildService(UpdateCheckService.class).create().startCommand(0, 1);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals("com.wellatra.mcs.activity.DialogActivity", dialog.getComponent().getClassName());
        assertEquals(1, dialog.getIntExtra("type", 0));
        assertEquals("2.1", ((UpdateVO) dialog.getSerializableExtra("updateVO")).version);
        assertEquals("https://dl.example/app.apk", MCSApplication.getInstance().getUpdateVO().url);
        assertTrue(SharedPreferencesUtils.getString2("update_info").contains("\"version\":\"2.1\""));
    }

    @Test
    public void noNewVersionOpensNothing() throws Exception {
        support.backend.answer("/storeapp/" + UpdateCheckService.PATH, "{\"code\":200,\"data\":{\"hasNew\":0,\"version\":\"2.0\"}}");
        Robolectric.buildService(UpdateCheckService.class).create().startCommand(0, 1);
        await(() -> "2.0".equals(MCSApplication.getInstance().getUpdateVO().version));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
