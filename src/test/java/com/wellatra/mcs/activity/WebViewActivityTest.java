/*
 * Robolectric test of WebViewActivity: it builds the intent the way IntentUtils does, with
 * load_url, load_type and title extras, then inspects the shadow WebView. The activity's
 * WebViewClient is called directly to stand in for page events. A finished page must leave the
 * title on screen, and a tel: link must be taken over and turned into a dial intent.
 */
package com.wellatra.mcs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellatra.base.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when the
     * subtree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; partial matches
     * do not count.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensThePageUnderItsTitleAndDialsTelLinks() {
        // the intent IntentUtils.startWebView builds, as About's help row sends it
        Intent intent = IntentUtils.createIntent(RuntimeEnvironment.getApplication(), "com.wellatra.mcs.activity.WebViewActivity")
                .putExtra("load_url", "http://app.vendor.example/productlist/product-list.html").putExtra("load_type", true).putExtra("title", "帮助");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        // The shadow records the last URL passed to loadUrl, which must be the load_url extra
        // unchanged.
        assertEquals("http://app.vendor.example/productlist/product-list.html", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric does not render pages, so the page-finished callback is invoked by hand; the
        // title is expected to show only after it.
        client.onPageFinished(webView, "http://app.vendor.example/productlist/product-list.html");
        assertTrue(showsText(activity.getWindow().getDecorView(), "帮助"));

        // true means the client handled the tel: link itself instead of letting the WebView load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4001234567"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The handled link must become an ACTION_DIAL intent whose data is the same tel: URI, so
        // the number is dialled only after the user confirms.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
