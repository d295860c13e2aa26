package com.wellatra.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCSApplicationTest {
    @Test
    public void onCreateRunsWhole() {
        assertSame(RuntimeEnvironment.getApplication(), MCSApplication.getInstance());
        assertNotNull(MCSApplication.getInstance().getUserInfo());
    }
}
