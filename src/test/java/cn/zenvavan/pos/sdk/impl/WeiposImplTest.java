/*
 * Checks under Robolectric that WeiposImpl reaches each device function through a bound
 * WeiposService: card readers, PSAM, scanner, camera, LEDs, data channel, business invoker,
 * authorisation and printer. Every test starts with init, which can register the service for
 * binding, starts the SDK and runs the main looper so the init callback lands in log. Tests then
 * script device through its fields, call the SDK, idle again, and compare the ordered log with
 * what device recorded. Other tests cover running with no service, binding after a printer is
 * opened, and a printer binder that dies.
 */
package cn.zenvavan.pos.sdk.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Looper;

import cn.zenvavan.pos.sdk.AuthorizationManager;
import cn.zenvavan.pos.sdk.BizServiceInvoker;
import cn.zenvavan.pos.sdk.DataChannel;
import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.NFCReader;
import cn.zenvavan.pos.sdk.Photograph;
import cn.zenvavan.pos.sdk.PsamManager;
import cn.zenvavan.pos.sdk.Scanner;
import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.WeiposService;
import cn.zenvavan.service.bizInvoke.RequestInvoke;
import cn.zenvavan.service.bizInvoke.RequestResult;
import cn.zenvavan.service.sam.SamResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeiposImplTest {

    /**
     * Collects every callback as a short text in arrival order, so one list comparison checks both
     * content and order.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> log = new ArrayList<>();
    /**
     * Set only by init(true); tests that bind nothing must not touch it.
     */
    private WeiposService device;

    /** Binds the SDK to the device stand-in (or to nothing) and waits for the init callback. */
    private WeiposImpl init(boolean withDevice) {
        idle(); // the application's own POS init at start-up settles first
        if (withDevice) {
            // Creates the service through Robolectric and gives its binder to the shadow
            // application, so a later bindService for that component connects to this instance.
            device = Robolectric.setupService(WeiposService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WeiposService.class), device.onBind(null));
        }
        WeiposImpl.as().init(app, new Weipos.OnInitListener() {
            @Override
            public void onInitOk() {
                log.add("initOk");
            }

            @Override
            public void onError(String message) {
                log.add("initError " + message);
            }
        });
        // Lets the queued service connection and init callback run before the caller asserts on
        // log.
        idle();
        return WeiposImpl.as();
    }

    /**
     * Runs the tasks queued on the main looper, which is where these tests expect SDK callbacks to
     * arrive.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Raw swipe of 270 bytes with track 2 holding the given characters between ';' and '?'. */
    private static byte[] swipe(String track) {
        List<Integer> bits = new ArrayList<>();
        for (char c : (";" + track + "?").toCharArray()) {
            // Each character becomes a 5-bit code: a 4-bit value from c - '0', plus bit 4 set so
            // the code has an odd number of ones. For example, '0' gives code 16, '1' gives code
            // 1, and ';' gives 11. The bits are added lowest first.
            int nibble = c - '0';
            int code = nibble | ((Integer.bitCount(nibble) % 2 == 0 ? 1 : 0) << 4);
            for (int j = 0; j < 5; j++) {
                bits.add((code >> j) & 1);
            }
        }
        // Reversing the whole list puts the last character's parity bit first, so the packed
        // stream runs from the end sentinel back to the start sentinel.
        Collections.reverse(bits);
        // "6222021234567890=2512" plus the two sentinels is 23 characters, or 115 bits. That gives
        // bytes = 15 and pad = 5 leading zero bits, so the stream ends on a byte boundary.
        int bytes = (bits.size() + 7) / 8;
        int pad = bytes * 8 - bits.size();
        // Bytes outside the written span stay 0xff. The encoded track starts at index 90, and
        // those bytes are cleared before the bits are ORed in.
        byte[] raw = new byte[270];
        Arrays.fill(raw, (byte) 0xff);
        for (int i = 0; i < bytes; i++) {
            raw[90 + i] = 0;
        }
        for (int p = 0; p < bits.size(); p++) {
            int pos = p + pad;
            // Fills each byte most significant bit first after the pad offset, so the final bit
            // lands in the lowest bit of the last byte.
            raw[90 + (pos >> 3)] |= bits.get(p) << (7 - (pos & 7));
        }
        // Inverting the written bytes makes the returned data the complement of the packed stream:
        // a 1 bit is stored as 0.
        for (int i = 0; i < bytes; i++) {
            raw[90 + i] ^= 0xff;
        }
        return raw;
    }

    @Test
    public void cardReadersAndPsamWorkThroughTheDevice() throws Exception {
        WeiposImpl weipos = init(true);
        assertEquals(Collections.singletonList("initOk"), log);

        // The reader must return exactly this text, so this one check covers the bit order, parity
        // and sentinels produced by swipe.
        device.magneticCard = swipe("6222021234567890=2512");
        MagneticReader magnetic = weipos.openMagneticReader();
        assertEquals("6222021234567890=2512", magnetic.getCardDecodeData());

        NFCReader nfc = weipos.openNFCReader();
        final NFCReader.NFCCard[] tapped = new NFCReader.NFCCard[1];
        // Sniffing only registers the listener; the card arrives once device.tapCard fires and the
        // looper runs.
        nfc.sniffing(new NFCReader.OnSniffingListener() {
            @Override
            public void onCardConnected(NFCReader.NFCCard card) {
                tapped[0] = card;
            }
        });
        Map<Integer, byte[]> blocks = new HashMap<>();
        blocks.put(4, new byte[]{1, 2, 3});
        // Taps a card of type 2 holding only block 4. Reads and writes go through device to this
        // same map, which is why block 5 appears in it afterwards.
        device.tapCard(2, blocks);
        idle();
        assertEquals(2, tapped[0].getCardType());
        assertArrayEquals(new byte[]{1, 2, 3}, tapped[0].readData(4));
        tapped[0].writeData(5, new byte[]{9});
        assertArrayEquals(new byte[]{9}, blocks.get(5));

        device.psamReply = new byte[]{(byte) 0x90, 0};
        PsamManager psam = weipos.openPsamManager();
        SamResult result = psam.doCommand(new byte[]{0, (byte) 0xa4, 4, 0});
        assertEquals(0, result.code);
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, result.data);
        // After destory, the manager answers any command with code -1.
        psam.destory();
        assertEquals(-1, psam.doCommand(new byte[]{0}).code);
    }

    @Test
    public void scannerPhotographAndLedsWorkThroughTheDevice() {
        WeiposImpl weipos = init(true);

        device.scanText = "6901234567892";
        // The scan, photo and LED calls are all made before one idle, and the log expects their
        // callbacks in call order.
        weipos.openScanner().scan(0, new Scanner.OnResultListener() {
            @Override
            public void onResult(int what, String text) {
                log.add("scan " + what + " " + text);
            }
        });

        device.photo = new byte[]{(byte) 0xff, (byte) 0xd8, 42};
        Photograph photograph = weipos.openPhotograph();
        final byte[][] photo = new byte[1][];
        photograph.setResultListener(new Photograph.OnResultListener() {
            @Override
            public void onResult(int status, byte[] data, String err) {
                log.add("photo " + status + " " + err);
                photo[0] = data;
            }
        });
        photograph.takePicture(false);

        weipos.openLedLightManager().setLedlightState(2, true);
        idle();

        assertEquals(Arrays.asList("initOk", "scan 1 6901234567892", "photo 1 null"), log);
        assertArrayEquals(device.photo, photo[0]);
        // The photo must arrive in the callback without leaving a file in the cache directory.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(Boolean.TRUE, device.leds.get(2));
    }

    @Test
    public void dataChannelBizInvokeAndAuthorisationReachTheApp() throws Exception {
        WeiposImpl weipos = init(true);
        String pkg = app.getPackageName();

        DataChannel channel = weipos.openDataChannel();
        channel.setOnPushDataListener(new DataChannel.OnPushDataListener() {
            @Override
            public void onDataReceived(String data) {
                log.add("push " + data);
            }
        });
        DataChannel.ResponseCallback callback = new DataChannel.ResponseCallback() {
            @Override
            public void onResponse(String data) {
                log.add("response " + data);
            }

            @Override
            public void onError(String err) {
                log.add("error " + err);
            }
        };
        device.bizReply = "{\"ok\":true}";
        channel.request("{\"q\":\"余额\"}", callback);
        // With no reply scripted, the second request must end in onError with the message the log
        // expects, not in onResponse.
        device.bizReply = null;
        channel.request("{\"q\":2}", callback);
        // The push is sent after both requests, and the log expects it after their response and
        // error.
        device.push("订单到账");
        idle();
        assertEquals(Arrays.asList("{\"q\":\"余额\"}", "{\"q\":2}"), device.bizRequests);

        BizServiceInvoker invoker = weipos.openBizServiceInvoker();
        invoker.setOnResponseListener(new BizServiceInvoker.OnResponseListener() {
            @Override
            public void onResponse(String sdCode, String token, byte[] data) {
                log.add("invoke " + sdCode + " " + token + " " + new String(data));
            }

            @Override
            public void onFinishSubscribeService(boolean ok, String err) {
                log.add("subscribed " + ok);
            }
        });
        // Before subscribing, a request returns code 1 and isSubscribeService reports false. After
        // subscribeService, the same request returns code 0 with device's reply for "sd1".
        assertEquals(1, invoker.request(new RequestInvoke("sd1", "bp1", new byte[0])).code);
        assertFalse(invoker.isSubscribeService("sd1", "bp1"));
        invoker.subscribeService("sd1", "bp1");
        assertTrue(invoker.isSubscribeService("sd1", "bp1"));
        device.invokeReplies.put("sd1", "done".getBytes());
        RequestResult result = invoker.request(new RequestInvoke("sd1", "bp1", new byte[0]));
        assertEquals(0, result.code);
        assertEquals("done", new String(result.data));
        // A later reply addressed to this app's package must reach onResponse with its token t1.
        device.respond(pkg, "sd1", "t1", "later".getBytes());

        AuthorizationManager authorization = weipos.openAuthorizationManager();
        authorization.setAuthorizeCallback(new AuthorizationManager.AuthorizeCallback() {
            @Override
            public void getAuthorizeResult(int resultCode) {
                log.add("authorize " + resultCode);
            }
        });
        authorization.requestAuthorize(pkg, pkg, "收银");
        // The bitmap and the value 1 are only passed along; the test checks that device received
        // the package list unchanged.
        authorization.setAuthorizeApplicationList(pkg, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), 1, Collections.singletonList(pkg));
        idle();

        assertEquals(Arrays.asList("initOk", "response {\"ok\":true}", "error 服务器无响应", "push 订单到账",
                "subscribed true", "invoke sd1 t1 later", "authorize 1"), log);
        assertEquals(Collections.singletonList(pkg), device.authorizeList);
    }

    @Test
    public void withoutTheServiceInitFailsAndPrinterCallsThrow() {
        // With nothing registered for binding, init must report exactly one error and no success.
        WeiposImpl weipos = init(false);
        assertEquals(1, log.size());
        assertTrue(log.get(0), log.get(0).startsWith("initError"));

        LatticePrinter printer = weipos.openLatticePrinter();
        // Without a service, printText must not throw, while writeData must throw
        // DeviceStatusException and readCard must return null.
        printer.printText("ignored", LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.NORMAL);
        try {
            printer.writeData(new byte[]{65}, 1);
            fail("no DeviceStatusException");
        } catch (DeviceStatusException expected) {
        }
        assertNull(weipos.openMagneticReader().readCard());
    }

    @Test
    public void aPrinterOpenedBeforeTheServiceIsBoundPrintsOnceItIs() {
        // The printer is opened while no service is bound. The second init binds one, and the same
        // printer object must then print through it. device.printed holds the text without its
        // trailing newline.
        LatticePrinter printer = init(false).openLatticePrinter();
        init(true);
        printer.printText("A\n", LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.NORMAL);
        printer.submitPrint();

        assertEquals(Collections.singletonList("A"), device.printed);
    }

    @Test
    public void deadPrinterBinderIsFetchedAgainAndEventsReachTheListener() {
        WeiposImpl weipos = init(true);
        LatticePrinter printer = weipos.openLatticePrinter();
        printer.setOnEventListener(new LatticePrinter.OnEventListener() {
            @Override
            public void onEvent(int what, String info) {
                log.add("event " + what);
            }
        });
        printer.printText("A\n", LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.NORMAL);
        // Killing the binder after the first line forces the printer to fetch the print service
        // again, which is why two lookups of service_lattice_print are expected in all.
        device.kill();
        printer.printText("B\n", LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
        // The first submit runs with paper out and the second without. Together with the null
        // print that follows, the listener must receive events 1, 3 and 0 in that order, and A and
        // B must each be printed once.
        device.paperOut = true;
        printer.submitPrint();
        device.paperOut = false;
        printer.submitPrint();
        printer.printText(null, LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.NORMAL);
        idle();

        assertEquals(Arrays.asList("service_lattice_print", "service_lattice_print"), device.serviceLookups);
        assertEquals(Arrays.asList("A", "B"), device.printed);
        assertEquals(Arrays.asList("initOk", "event 1", "event 3", "event 0"), log);
    }
}
