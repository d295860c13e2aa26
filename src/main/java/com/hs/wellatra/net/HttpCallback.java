package com.hs.wellatra.net;

/**
 * Answer of a GET sent with HttpRequest.get, called on the main thread: the response body, or
 * failure() when the request could not be sent or the server did not answer 2xx.
 */
public abstract class HttpCallback {
	public abstract void success(String response);

	public abstract void failure();
}
