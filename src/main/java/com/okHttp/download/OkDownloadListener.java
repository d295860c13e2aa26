/*
 * An OkHttp callback that streams a successful response body into the file name inside dir,
 * creating the folder when needed, then calls onSuccess. A transport failure, a non-2xx status or
 * any exception while saving goes to onError instead.
 */
package com.okHttp.download;

import com.wellatra.network.Progress;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Saves a download to dir/name and reports progress, the saved file or the error (on OkHttp's thread).
 */
public abstract class OkDownloadListener implements Callback {
    private final String dir;
    private final String name;

    public OkDownloadListener(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    public abstract void onProgress(Progress progress);

    public abstract void onSuccess(File file);

    public abstract void onError(Exception e);

    @Override
    public void onFailure(Call call, IOException e) {
        onError(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                // A non-2xx code is raised as an IOException so it reaches onError through the
                // same catch, e.g. with the message "HTTP 404".
                throw new IOException("HTTP " + response.code());
            }
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(folder, name);
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeAll(response.body().source());
            } finally {
                // The finally block closes the file and the response even if writing fails; the
                // catch closes the response again before calling onError.
                sink.close();
                response.close();
            }
            onSuccess(file);
        } catch (Exception e) {
            response.close();
            onError(e);
        }
    }
}
