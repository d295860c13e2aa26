// Stand-in for the POS terminal's device service (a system app on the terminal, bound by WeiposImpl).
// It prints to a record of text lines and returns the card, scan, photo and server data a run gives.
package cn.zenvavan.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.service.authorize.IAuthorizeCallback;
import cn.zenvavan.service.authorize.IAuthorizeService;
import cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager;
import cn.zenvavan.service.bizInvoke.IEventCallback;
import cn.zenvavan.service.bizInvoke.RequestInvoke;
import cn.zenvavan.service.bizInvoke.RequestResult;
import cn.zenvavan.service.leds.ILedlightService;
import cn.zenvavan.service.magnetic.IMagneticService;
import cn.zenvavan.service.nfc.INFCCard;
import cn.zenvavan.service.nfc.INFCService;
import cn.zenvavan.service.nfc.ISniffingCallback;
import cn.zenvavan.service.photo.IPhotograph;
import cn.zenvavan.service.photo.IPhotographCallback;
import cn.zenvavan.service.print.IPrintCallback;
import cn.zenvavan.service.print.IPrintService;
import cn.zenvavan.service.sam.IPsamService;
import cn.zenvavan.service.sam.SamResult;
import cn.zenvavan.service.scan.IScanCallback;
import cn.zenvavan.service.scan.IScanService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeiposService extends Service {

    /** Columns of the 58 mm paper at the medium font; a CJK character takes two. */
    public static final int COLUMNS = 32;

    // What was printed: one entry per paper line, QR codes as "[QR size gravity] content".
    public final List<String> printed = new ArrayList<>();
    public boolean paperOut;
    // Data a run gives.
    public byte[] magneticCard;
    public String scanText;
    public byte[] photo;
    public byte[] psamReply;
    public String bizReply;
    public int authorizeResult = 1;
    public final Map<String, byte[]> invokeReplies = new HashMap<>();
    // What the app asked for.
    public final Map<Integer, Boolean> leds = new HashMap<>();
    public final List<String> bizRequests = new ArrayList<>();
    public final List<String> serviceLookups = new ArrayList<>();
    public final Set<String> psamConnected = new HashSet<>();
    public final Set<String> subscribed = new HashSet<>();
    public final List<String> authorizeList = new ArrayList<>();

    private final List<String> pending = new ArrayList<>();
    private StringBuilder line = new StringBuilder();
    private int lineWidth;
    private IPrintCallback printCallback;
    private ISniffingCallback sniffingCallback;
    private IPhotographCallback photoCallback;
    private IAuthorizeCallback authorizeCallback;
    private final Map<String, IBizPushCallback> pushCallbacks = new HashMap<>();
    private final Map<String, IEventCallback> eventCallbacks = new HashMap<>();
    private final Map<String, IBinder> binders = new HashMap<>();
    private int generation;

    private final IWeiposService.Stub service = new IWeiposService.Stub() {
        @Override
        public IBinder getService(String name) {
            serviceLookups.add(name);
            IBinder b = binders.get(name);
            if (b == null) {
                b = create(name);
                if (b != null) {
                    binders.put(name, b);
                }
            }
            return b;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return service;
    }

    /** The capability processes restart: every binder handed out so far is dead. */
    public void kill() {
        // Old binders still answer calls after this, whereas in Android a binder from a dead
        // process throws DeadObjectException. Only the print and magnetic binders here report the
        // change.
        generation++;
        binders.clear();
    }

    /** A card is tapped on the NFC reader: sectors are read from and written to blocks. */
    public void tapCard(final int type, final Map<Integer, byte[]> blocks) throws RemoteException {
        if (sniffingCallback == null) {
            return;
        }
        sniffingCallback.onCardConnected(new INFCCard.Stub() {
            @Override
            public int getCardType() {
                return type;
            }

            @Override
            public byte[] readData(int blockIndex) {
                return blocks.get(blockIndex);
            }

            @Override
            public void writeData(int blockIndex, byte[] blockData) {
                blocks.put(blockIndex, blockData);
            }
        });
    }

    /** The platform server pushes data to every registered package. */
    public void push(String data) throws RemoteException {
        for (IBizPushCallback cb : pushCallbacks.values()) {
            cb.onReceiveData(data.getBytes());
        }
    }

    /** A business service answers asynchronously. */
    public void respond(String pkg, String sdCode, String token, byte[] data) throws RemoteException {
        IEventCallback cb = eventCallbacks.get(pkg);
        if (cb != null) {
            cb.onResponse(sdCode, token, data);
        }
    }

    private void event(int what, String info) throws RemoteException {
        if (printCallback != null) {
            printCallback.onEvent(what, info);
        }
    }

    private void put(String text) {
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                newLine();
                continue;
            }
            int w = c >= 0x2000 ? 2 : 1;
            if (lineWidth + w > COLUMNS) {
                newLine();
            }
            line.append(c);
            lineWidth += w;
        }
    }

    private void newLine() {
        pending.add(line.toString());
        line = new StringBuilder();
        lineWidth = 0;
    }

    private IBinder create(String name) {
        final int gen = generation;
        IBinder b;
        switch (name) {
            case "service_print":
            case "service_lattice_print":
                b = new IPrintService.Stub() {
                    @Override
                    public void setEventCallback(IPrintCallback callback) {
                        printCallback = callback;
                    }

                    @Override
                    public void printText(String text, int family, int size, int style, int gravity) {
                        put(text);
                    }

                    @Override
                    public void printQrCode(String content, int size, int gravity) {
                        if (lineWidth > 0) {
                            newLine();
                        }
                        pending.add("[QR " + size + " " + gravity + "] " + content);
                    }

                    @Override
                    public void feed(int lines) {
                        if (lineWidth > 0) {
                            newLine();
                        }
                        for (int i = 0; i < lines; i++) {
                            newLine();
                        }
                    }

                    @Override
                    public void goBlackLabel() {
                        feed(1);
                    }

                    @Override
                    public void writeData(byte[] data, int len) {
                        put(new String(data, 0, len));
                    }

                    @Override
                    public int readData(byte[] data, int timeOut) {
                        return 0;
                    }

                    @Override
                    public void submitPrint() throws RemoteException {
                        if (paperOut) {
                            event(1, "缺纸");
                            return;
                        }
                        if (lineWidth > 0) {
                            newLine();
                        }
                        printed.addAll(pending);
                        pending.clear();
                        event(3, "打印完成");
                    }

                    @Override
                    public void setLineSpacing(double spacing) {
                    }

                    @Override
                    public int[] getTextFontSize(String text, int family, int size, int style) {
                        return new int[]{12, 24};
                    }

                    @Override
                    public void checkKeyPress() {
                    }

                    // The binder reports alive only until kill() raises generation, whereas a
                    // plain in-process android.os.Binder returns true from isBinderAlive and
                    // pingBinder.
                    @Override
                    public boolean isBinderAlive() {
                        return gen == generation;
                    }

                    @Override
                    public boolean pingBinder() {
                        return gen == generation;
                    }
                };
                break;
            case "service_magnetic":
                b = new IMagneticService.Stub() {
                    @Override
                    public void connect(String pkg) {
                    }

                    @Override
                    public void disconnect(String pkg) {
                    }

                    @Override
                    public byte[] readCard() {
                        byte[] card = magneticCard;
                        magneticCard = null;
                        return card;
                    }

                    // Same generation check as the print binder, where Binder's default would stay
                    // true.
                    @Override
                    public boolean isBinderAlive() {
                        return gen == generation;
                    }

                    @Override
                    public boolean pingBinder() {
                        return gen == generation;
                    }
                };
                break;
            case "service_nfc":
                b = new INFCService.Stub() {
                    @Override
                    public void sniffing(ISniffingCallback callback) {
                        sniffingCallback = callback;
                    }
                };
                break;
            case "service_psam":
                b = new IPsamService.Stub() {
                    @Override
                    public void connect(String pkg) {
                        psamConnected.add(pkg);
                    }

                    @Override
                    public void disconnect(String pkg) {
                        psamConnected.remove(pkg);
                    }

                    @Override
                    public SamResult doCommand(byte[] cmd) {
                        return psamConnected.isEmpty() || psamReply == null ? new SamResult(-1, null) : new SamResult(0, psamReply);
                    }
                };
                break;
            case "service_scan":
                b = new IScanService.Stub() {
                    @Override
                    public void scan(int camera, IScanCallback callback) throws RemoteException {
                        callback.onResult(scanText == null ? 0 : 1, scanText);
                    }
                };
                break;
            case "service_photograph":
                b = new IPhotograph.Stub() {
                    @Override
                    public void setCallback(IPhotographCallback callback) {
                        photoCallback = callback;
                    }

                    @Override
                    public void takePicture(boolean isCrop) throws RemoteException {
                        deliverPhoto();
                    }

                    @Override
                    public void pickImage(boolean isCrop) throws RemoteException {
                        deliverPhoto();
                    }
                };
                break;
            case "service_leds":
                b = new ILedlightService.Stub() {
                    @Override
                    public void setLedlightState(int colorType, boolean isTurnOn) {
                        leds.put(colorType, isTurnOn);
                    }
                };
                break;
            case "service_biz":
                b = new IBizManager.Stub() {
                    @Override
                    public void registePushCallback(String pkg, IBizPushCallback callback) {
                        pushCallbacks.put(pkg, callback);
                    }

                    @Override
                    public void unRegistePushCallback(String pkg) {
                        pushCallbacks.remove(pkg);
                    }

                    @Override
                    public void requestBiz(String pkg, byte[] data, IBizCallback callback) throws RemoteException {
                        bizRequests.add(new String(data));
                        if (bizReply == null) {
                            callback.onError("服务器无响应");
                        } else {
                            callback.onFinished(bizReply.getBytes());
                        }
                    }
                };
                break;
            case "service_biz_invoke":
                b = new IBizServiceInvokeManager.Stub() {
                    @Override
                    public void setEventCallback(String pkg, IEventCallback callback) {
                        if (callback == null) {
                            eventCallbacks.remove(pkg);
                        } else {
                            eventCallbacks.put(pkg, callback);
                        }
                    }

                    @Override
                    public RequestResult request(RequestInvoke request) {
                        if (!subscribed.contains(request.sdCode + "/" + request.bpId)) {
                            return new RequestResult(1, null, null);
                        }
                        return new RequestResult(0, request.sdCode + "-" + request.bpId, invokeReplies.get(request.sdCode));
                    }

                    @Override
                    public boolean isSubscribeService(String sdCode, String bpId) {
                        return subscribed.contains(sdCode + "/" + bpId);
                    }

                    @Override
                    public void subscribeService(String pkg, String sdCode, String bpId) throws RemoteException {
                        subscribed.add(sdCode + "/" + bpId);
                        IEventCallback cb = eventCallbacks.get(pkg);
                        if (cb != null) {
                            cb.onFinishSubscribeService(true, null);
                        }
                    }
                };
                break;
            case "service_authorize":
                b = new IAuthorizeService.Stub() {
                    @Override
                    public void setAuthorizeCallback(IAuthorizeCallback callback) {
                        authorizeCallback = callback;
                    }

                    @Override
                    public void askAuthorize(String packageName, String pkg, String authorName) throws RemoteException {
                        if (authorizeCallback != null) {
                            authorizeCallback.getAuthorizeResult(authorizeResult);
                        }
                    }

                    @Override
                    public void setAuthorizeApplicationList(String pkg, Map<String, Bitmap> icons, int size, List<String> list) {
                        authorizeList.addAll(list);
                    }
                };
                break;
            default:
                b = null;
        }
        return b;
    }

    private void deliverPhoto() throws RemoteException {
        if (photoCallback == null) {
            return;
        }
        if (photo == null) {
            photoCallback.onResult(0, "已取消");
            return;
        }
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        } catch (IOException e) {
            photoCallback.onResult(0, e.getMessage());
            return;
        }
        photoCallback.onResult(1, file.getPath());
    }
}
