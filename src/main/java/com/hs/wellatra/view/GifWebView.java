/*
 * WebView that starts loading the given URL as soon as it is constructed.
 */
package com.hs.wellatra.view;

import android.content.Context;
import android.webkit.WebView;

public class GifWebView extends WebView {
	
     public GifWebView(Context context, String path) {  
          super(context);
          this.loadUrl(path);
     }
}
