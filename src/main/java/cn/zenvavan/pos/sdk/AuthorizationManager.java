/*
 * Declares app authorization: a request call, registration of a callback that receives an integer
 * result code, and a setter that takes a package, an image, a size and a list of names.
 */
package cn.zenvavan.pos.sdk;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 应用授权。
 */
public interface AuthorizationManager {

	void requestAuthorize(String packageName, String pkg, String authorName);

	void setAuthorizeCallback(AuthorizeCallback callback);

	void setAuthorizeApplicationList(String pkg, Bitmap bitmap, int size, List<String> list);

	interface AuthorizeCallback {
		void getAuthorizeResult(int resultCode);
	}
}
