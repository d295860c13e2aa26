/*
 * Sends GET and POST requests on a shared thread pool and hands each answer back on the main
 * thread. Both paths go through send, which returns the response body, or null when the request
 * throws or the server does not answer 2xx. The posted runnable then calls success or failure from
 * that null check. post first turns its name/value pairs into a form body. The static client is
 * read when each request runs, so replacing it affects only requests sent afterwards.
 */
package com.hs.wellatra.net;

import android.os.Handler;
import android.os.Looper;

import com.hs.wellatra.utils.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

/**
 * Sends the program's HTTP requests off the main thread and hands the answers back on it.
 */
public class HttpRequest {
	/** The client every request goes through; a run may replace it (e.g. to reach a local server). */
	public static OkHttpClient client = new OkHttpClient();
	/**
	 * A cached pool runs each request on an idle or new thread, so slow requests do not hold up
	 * others, and answers can arrive in any order.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so every callback runs where it may touch views.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void get(final String url, final HttpCallback callback) {
		LogUtil.d("GET " + url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Blocks this worker thread until the answer or the error; null stands for
				// failure.
				final String body = send(new Request.Builder().url(url).build());
				handler.post(new Runnable() {
					@Override
					public void run() {
						// With no callback the request is still sent and its answer is dropped.
						if (callback == null) {
							return;
						}
						if (body == null) {
							callback.failure();
						} else {
							callback.success(body);
						}
					}
				});
			}
		});
	}

	/** POSTs the params as a form to entity's URL; callback may be null. */
	public static void post(final HttpEntity entity, List<NameValuePair> params, final HttpEntityCallback callback) {
		LogUtil.d("POST " + entity.getUrl());
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (NameValuePair pair : params) {
				// A null value is sent as an empty field rather than handed to the form builder.
				form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
			}
		}
		// The request is built on the caller's thread here, so a malformed URL throws to the
		// caller; in get it is built on the worker and ends in failure().
		final Request request = new Request.Builder().url(entity.getUrl()).post(form.build()).build();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final String body = send(request);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Set before the null-callback check, so the entity records the body, or
						// null, even when nobody is told.
						entity.setResponse(body);
						if (callback == null) {
							return;
						}
						if (body == null) {
							callback.failure(entity);
						} else {
							callback.success(entity);
						}
					}
				});
			}
		});
	}

	private static String send(Request request) {
		// try-with-resources closes the response and frees its connection, so the body has to be
		// read inside the block.
		try (Response response = client.newCall(request).execute()) {
			// isSuccessful means a 2xx code; a 404, for example, is logged and becomes null.
			if (!response.isSuccessful()) {
				LogUtil.d("HTTP " + response.code() + " " + request.url());
				return null;
			}
			return response.body().string();
		} catch (IOException | RuntimeException e) {
			LogUtil.d("HTTP failed " + request.url() + ": " + e);
			return null;
		}
	}
}
