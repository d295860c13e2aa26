/*
 * Checks that SharedPreferencesUtils writes a map of mixed values and reads them back, and that
 * addToInt adds to a stored int.
 */
package com.wellatra.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {
    @Test
    public void savedValuesAreReadBackAndAddedTo() {
        // The utility needs its context set before any save or read.
        SharedPreferencesUtils.setContext(RuntimeEnvironment.getApplication());
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", "t1");
        params.put("count", 2);
        SharedPreferencesUtils.saveAll(params);
        // addToInt adds 3 to the stored 2, so the int read back is 5.
        SharedPreferencesUtils.addToInt("count", 3);
        assertEquals("t1", SharedPreferencesUtils.getString2("token"));
        assertEquals(5, SharedPreferencesUtils.getInt("count"));
    }
}
