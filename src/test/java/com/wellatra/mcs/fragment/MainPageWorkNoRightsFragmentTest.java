/*
 * Robolectric test of MainPageWorkNoRightsFragment: for each page index 0 to 2 it adds a fresh
 * instance to a new BaseActivity and checks the title and the missing-right notice. Two R classes
 * are in play: the base module's R for the host container and title, and the mcs module's R.id,
 * imported as id, for the notice view.
 */
package com.wellatra.mcs.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.R;
import com.wellatra.mcs.R.id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainPageWorkNoRightsFragmentTest {

    @Test
    public void eachTabTellsWhichRightIsMissing() {
        // Row i holds the title and the notice expected for page i.
        String[][] expected = {
                {"微客服", "您的账号没有客服权限\n如需使用，请到后台设置"},
                {"工作台", "您的账号没有工作台权限\n如需使用，请到后台设置"},
                {"应用", "您的账号没有应用管理权限\n如需使用，请到后台设置"}};
        for (int page = 0; page < 3; page++) {
            // A new host for each page, so the three fragments never share a container.
            BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
            MainPageWorkNoRightsFragment fragment = MainPageWorkNoRightsFragment.newInstance(page);
            // commitNow attaches the fragment synchronously, so getView() is non-null right after.
            host.getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commitNow();
            ShadowLooper.idleMainLooper();
            assertEquals(expected[page][1], ((TextView) fragment.getView().findViewById(id.tvNoticeNoRights)).getText().toString());
            assertEquals(expected[page][0], ((TextView) fragment.getView().findViewById(R.id.tvTitle)).getText().toString());
        }
    }
}
