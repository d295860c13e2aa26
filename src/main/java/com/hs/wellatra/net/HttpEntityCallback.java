package com.hs.wellatra.net;

/**
 * Answer of a POST sent with HttpRequest.post, called on the main thread with the entity that was
 * sent; its response holds the body (null on failure).
 */
public interface HttpEntityCallback {
	public void success(HttpEntity entity);

	public void failure(HttpEntity entity);
}
