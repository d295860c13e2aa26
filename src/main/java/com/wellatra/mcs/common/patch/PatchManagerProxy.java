/*
 * Wraps one AndFix PatchManager. initPatchManager creates it, initialises it with the app version
 * code and loads stored patches, after which addPatch hands it patch files. downloadPatch fetches
 * the patch described by a PatchVO into the "p" directory, skipping the transfer when a file of
 * the server-reported size is already there. After a good download it clears the installed patches
 * before adding the new one. Apart from an empty URL or a zero size, every outcome tells the
 * OnPatchDownloadOverListener, either at once in single-patch mode or, in multi-patch mode, once
 * pendingPatchUrls is empty.
 */
package com.wellatra.mcs.common.patch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.euler.andfix.patch.PatchManager;
import com.wellatra.common.utils.PathUtils;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.BaseInfoUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.vo.PatchVO;
import com.wellatra.network.DownloadListener;
import com.wellatra.network.Progress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;

public class PatchManagerProxy {

    private static final String TAG = "PatchManagerProxy";
    public static PatchManagerProxy instance;
    private Context context;

    /**
     * Null until initPatchManager runs, so that call must come before addPatch or a successful
     * download.
     */
    private PatchManager patchManager;
    public PatchManager getPatchManager() {
        return patchManager;
    }

    private PatchManagerProxy(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls make only one proxy; the first caller's context
     * is kept and later contexts are ignored.
     */
    public static synchronized PatchManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new PatchManagerProxy(context);
        }
        return instance;
    }

    public void initPatchManager() {
        patchManager = new PatchManager(context);
        patchManager.init(BaseInfoUtils.getVersionCode(context) + "");//current version
        LogUtils.info(TAG, "inited.");
        patchManager.loadPatch();
        LogUtils.info(TAG, "apatch loaded.");

    }

    public void addPatch(String path){
        Log.i(TAG, "addPatch:path:"+path);
        // Read failures are only logged, a ZipException separately from other IOExceptions, so
        // none reaches the caller.
        try {
            patchManager.addPatch(path);
            Log.d(TAG, "apatch:"+path+" added.");
        } catch (ZipException e) {
            Log.i(TAG, "ZipException:path:"+path);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void downloadPatch(PatchVO vo, OnPatchDownloadOverListener downloadOver){
        // A null PatchVO or a size of zero or less does nothing; otherwise this listener replaces
        // any earlier one and the download runs in single-patch mode.
        if(vo != null && vo.size > 0){
            Log.i(TAG, "download:vo.url:"+vo.url);
            this.downloadListener = downloadOver;
            downloadPatchFile(true,vo.url, vo.size);
        }
    }
    private OnPatchDownloadOverListener downloadListener;

    /**
     * URLs still outstanding in a multi-patch run; each outcome removes its own URL, and the
     * listener fires when the list becomes empty.
     */
    private ArrayList<String> pendingPatchUrls;

    /**
     * 补丁文件的下载
     *
     * @param remoteUrl 服务端返回的补丁在公网的下载地址
     * @param fileLength 服务端返回的补丁的文件大小
     */
    private void downloadPatchFile(final boolean onlyOnePatch, final String remoteUrl, final long fileLength) {
        if (TextUtils.isEmpty(remoteUrl) || 0 == fileLength) {
            return;
        }
        Log.i(TAG, "download:remoteUrl:"+remoteUrl);
        // 如果文件已经存在且文件的大小和服务端返回的文件大小一致，则不需要下载

        final String path = PathUtils.getDirPath(context, "p");
        // 补丁名为补丁文件在公网下载地址的最后斜杠到末尾，再加上.apatch
        final String name = remoteUrl.substring(remoteUrl.lastIndexOf("/")) + ".apatch";
        // name keeps the slash found by lastIndexOf: for a URL ending in /abc it is /abc.apatch.
        boolean isDownloadIt = needsDownload(path + "/" + name, fileLength);
        // A matching local file counts as done: its URL leaves the pending list and the listener
        // is told, without adding the file again.
        if (!isDownloadIt) {
            if (pendingPatchUrls != null) {
                pendingPatchUrls.remove(remoteUrl);
            }
            if (downloadListener != null && (onlyOnePatch || (pendingPatchUrls != null && pendingPatchUrls.size() == 0))) {
                downloadListener.onDownloadOver();
            }
            return;
        }
        // 文件不存在或大小不一致则下载
        HttpProxy.newBuilder(context).url(remoteUrl)
                .fileName(name)
                .fileDir(path)
                .listener(new DownloadListener() {

                    @Override
                    public void onProgress(Progress progress) {
                    }

                    @Override
                    public void onSuccess(final File file) {
                        // An empty download is deleted instead of installed, so the next
                        // needsDownload call finds no file and fetches it again.
                        if (file != null && file.length() > 0) {
                            // A NullPointerException from removing the patches is logged rather
                            // than ending the callback.
                            try {
                                //先删除所有补丁，再添加
                                getPatchManager().removeAllPatch();
                            }catch(NullPointerException e){
                                Log.e(TAG,"file.length():"+e.getMessage());
                                e.printStackTrace();
                            }
                            Log.e(TAG,"file.length():"+file.length());
                            addPatch(file.getPath());
                            Log.d(TAG,"apatch:"+file.getPath()+" added.");
                        } else if (file != null) {
                            file.delete();
                        }

                        // Single-patch mode notifies at once; multi-patch mode waits until this
                        // was the last pending URL.
                        if (onlyOnePatch) {
                            if (downloadListener != null) {
                                downloadListener.onDownloadOver();
                            }
                        } else {
                            if (pendingPatchUrls != null) {
                                pendingPatchUrls.remove(remoteUrl);
                            }
                            if (downloadListener != null && pendingPatchUrls != null && pendingPatchUrls.size() == 0) {
                                downloadListener.onDownloadOver();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "download onFailure file transfer error:" + e.getMessage());
                        if (e != null) {
                            Log.e(TAG, "offline file transfer error:" + e.getMessage());
                        }

                        // Deleting whatever was written at the target path makes needsDownload ask
                        // for a fresh download next time.
                        File file = new File(path + "/" + name);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (pendingPatchUrls != null){
                            pendingPatchUrls.remove(remoteUrl);
                        }
                        if (downloadListener != null) {
                            if (onlyOnePatch) {
                                downloadListener.onDownloadOver();
                            } else if (pendingPatchUrls != null && pendingPatchUrls.size() == 0) {
                                downloadListener.onDownloadOver();
                            }
                        }
                    }
                })
                .download();
    }


    /**
     * 根据文件是否存在及其大小判断文件是否需要重新下载
     *
     * @param path       文件路径
     * @param fileLength 服务端返回的文件大小
     * @return 是否需要下载
     */
    private boolean needsDownload(String path, long fileLength) {
        // Stays true unless a regular file exists whose length equals fileLength: a local 2048
        // bytes against a server 2048 skips the download, while 2000 against 2048 does not.
        boolean result = true;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            LogUtils.debug(TAG, "file:exists:" + file.length() + ":service:fileLength:" + fileLength);
            if (file.length() == fileLength) {
                result = false;
            }
        }
        return result;
    }

    public interface OnPatchDownloadOverListener {
        public void onDownloadOver();
    }
}
