/*
 * Opens DialogActivity with a different "type" extra per case and checks each one's texts, buttons
 * and effect. Type 1 is an app update, 2 a forced logout, 3 and 4 print prompts, 5 a plain notice
 * and 6 a coupon print. open puts the extras on an explicit intent and runs the activity through
 * setup. Assertions then read views by id, click the buttons and check the intents and services
 * the shadow application records.
 */
package com.wellatra.mcs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.service.DownloadAppService;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.UpdateVO;
import com.wellatra.base.vo.custoshop.PrintCouponVO;
import com.wellatra.common.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenvavan.service.WeiposService;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    private DialogActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class).putExtras(extras);
        // setup runs the activity through create, start and resume, so the views hold their final
        // text before any assertion.
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    private String text(DialogActivity dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void updateOffersTheDownloadAndAForcedOneCannotBeSkipped() {
        UpdateVO vo = new UpdateVO();
        vo.version = "2.1.0";
        vo.description = "修复若干问题";
        vo.url = "https://app.vendor.example/mcs.apk";
        // isForceUp 1 makes the update mandatory, so the cancel button must be gone.
        vo.isForceUp = 1;
        DialogActivity dialog = open(new Intent().putExtra("type", 1).putExtra("updateVO", vo));
        assertTrue(text(dialog, R.id.tvTitle).contains("2.1.0"));
        assertEquals("修复若干问题", text(dialog, R.id.tvNotice));
        assertEquals(View.GONE, dialog.findViewById(R.id.tvCancel).getVisibility());

        dialog.findViewById(R.id.tvSure).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // the app's own start-up binds the POS service first
        while (!DownloadAppService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(vo.url, service.getStringExtra("url"));
        // A forced update keeps the dialog open after the download starts, so it cannot be
        // skipped.
        assertTrue(!dialog.isFinishing());
    }

    @Test
    public void forcedLogoutLeadsToLoginAndIsRememberedForTheNextStart() {
        DialogActivity dialog = open(new Intent().putExtra("type", 2).putExtra("description", "账号已在别处登录"));
        assertEquals("账号已在别处登录", text(dialog, R.id.tvNotice));
        // The logout flag is already saved when the dialog opens, before any tap.
        assertTrue(SharedPreferencesUtils.getBoolean(dialog, "key_is_show_logout_dialog"));

        dialog.findViewById(R.id.tvSure).performClick();
        // Confirming closes the dialog and starts LoginActivity.
        assertTrue(dialog.isFinishing());
        assertEquals("com.wellatra.user.activity.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeShowsItsTextAndOneButton() {
        DialogActivity dialog = open(new Intent().putExtra("type", 5).putExtra("notice", "打印失败").putExtra("cancelTxt", "知道了"));
        assertEquals("打印失败", text(dialog, R.id.tvNotice));
        assertEquals("知道了", text(dialog, R.id.tvCancel));
        // A notice has one button: the cancel button with the given text, while the confirm button
        // is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvSure).getVisibility());
        dialog.findViewById(R.id.tvCancel).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void printTypesOfferTheCustomerStubAndPrintIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs pending start-up work first, so the service binding below is the one WeiPosUtils
        // sees.
        shadowOf(Looper.getMainLooper()).idle();
        WeiposService device = Robolectric.setupService(WeiposService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WeiposService.class), device.onBind(null));
        WeiPosUtils.init2(app);
        shadowOf(Looper.getMainLooper()).idle();

        for (int type : new int[]{3, 4}) {
            DialogActivity dialog = open(new Intent().putExtra("type", type).putExtra("printStr", "{}"));
            // Both print types label the confirm button "打印", and cancel closes without printing.
            assertEquals("打印", text(dialog, R.id.tvSure));
            dialog.findViewById(R.id.tvCancel).performClick();
            assertTrue(dialog.isFinishing());
        }
        PrintCouponVO vo = new PrintCouponVO();
        vo.storeName = "示例门店";
        vo.typeDesc = "优惠券";
        vo.couponName = "满100减10";
        // canUseCount -1 goes through the coupon layout unchanged; the test only checks that the
        // store, coupon and customer-stub lines get printed.
        vo.canUseCount = -1;
        DialogActivity dialog = open(new Intent().putExtra("type", 6).putExtra("vo", vo));
        dialog.findViewById(R.id.tvSure).performClick();
        assertTrue(dialog.isFinishing());
        // Printing runs off the main thread, so this polls up to 500 × 20 ms = 10 s for the
        // customer-stub text, idling the main looper on each pass.
        for (int i = 0; i < 500 && !String.join("\n", device.printed).contains("客户存根"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String paper = String.join("\n", device.printed);
        assertTrue(paper, paper.contains("示例门店") && paper.contains("满100减10") && paper.contains("客户存根"));
    }
}
