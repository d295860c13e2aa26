/*
 * Returns a copy of the client with a network interceptor that swaps each response body for a
 * ProgressBody. ProgressBody passes the type and length through to the real body and wraps its
 * source once. It counts bytes as they are read and gives the listener the running total with the
 * content length on each read.
 */
package com.okHttp.body;

import com.okHttp.download.OkDownloadListener;
import com.wellatra.network.Progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a client so that every response body it reads reports its progress to the listener.
 */
public class BodyWrapper {

    public static OkHttpClient wrapClient(OkHttpClient client, final OkDownloadListener listener) {
        return client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // The response is rebuilt around the wrapped body; bytes are only counted when a
                // consumer later reads from source().
                return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
            }
        }).build();
    }

    static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final OkDownloadListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, OkDownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is created on first use and cached, so the byte count carries across
            // repeated source() calls on the same body.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // A return of -1 marks end of stream and is not added; contentLength() may
                        // be -1 when the length is unknown and is passed on as is.
                        if (n != -1) {
                            read += n;
                            listener.onProgress(new Progress(read, contentLength()));
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
