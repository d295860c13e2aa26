package com.wellatra.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.wellatra.base.R;

import cn.zenvavan.service.WeiposService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeiPosHelperPrintTest {

    private static final String ORDER = "{\"checkstandName\":\"1号台\",\"storeName\":\"万达店\",\"totalAmount\":12.50,"
            + "\"realAmount\":12.50,\"payment\":\"微信支付\",\"tradeNo\":\"T20261216001\",\"payTime\":\"2026-12-16 09:30\","
            + "\"operateAccount\":\"cashier01\",\"isMemberConsume\":false,"
            + "\"kldMemberCardUrlInfo\":{\"cardUrl\":\"https://shop.example/card/88\"}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private WeiposService device;

    /** The terminal's service is there; the application's printer init runs against it. */
    @Before
    public void bindTheTerminal() {
        device = Robolectric.setupService(WeiposService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WeiposService.class), device.onBind(null));
        WeiPosUtils.init2(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WeiPosUtils.isInitialized());
    }

    /** Waits for the print task's background submit and what it leads to (the paper, or the screen the printer's event opens). */
    private void awaitEvent(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCustomerReceiptComesOutWithItsLinesQrAndFeed() throws Exception {
        WeiPosHelper.printOrderReceiptJson(ORDER);
        awaitEvent(() -> !device.printed.isEmpty());

        List<String> lines = device.printed;
        assertEquals("         1号台(万达店)", lines.get(0));
        assertEquals("--------------------------------", lines.get(1));
        assertEquals("应付金额:                ￥12.50", lines.get(4));
        assertEquals("实付金额:                ￥12.50", lines.get(6));
        assertEquals(" 微信扫码,成为会员,享受优惠折扣", lines.get(16));
        assertEquals("[QR 380 1] https://shop.example/card/88", lines.get(17));
        int stub = lines.indexOf("----------- 顾客存根 -----------");
        assertEquals(lines.size() - 7, stub);
        for (String line : lines.subList(stub + 1, lines.size())) {
            assertEquals("", line);
        }
    }

    @Test
    public void printerEventsReachTheApp() throws Exception {
        device.paperOut = true;
        WeiPosHelper.printOrderRecordJson(ORDER);
        awaitEvent(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals("com.wellatra.mcs.activity.DialogActivity", notice.getComponent().getClassName());
        assertEquals(5, notice.getIntExtra("type", 0));
        assertEquals("打印机缺纸" + app.getString(R.string.notice_print_failed), notice.getStringExtra("notice"));
        assertTrue(device.printed.isEmpty());

        device.paperOut = false;
        WeiPosHelper.printOrderRecordJson(ORDER);
        awaitEvent(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals(ORDER, next.getStringExtra("printStr"));
    }
}
