/*
 * Shows the stipulation text from an HTML file bundled in the app assets inside a WebView. The top
 * bar carries a title, and its left button closes the screen through ifinish.
 */
package com.hs.wellatra.aboutus;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;

public class WellatraStipulationActivity extends WellatraBaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aboutus_stipulation_layout);
		
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.aboutus_copy_contact_info_1));
		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
		
		webView = (WebView) findViewById(R.id.stipulation_webview);
		// Sets UTF-8 as the default decoding for the page, which applies when the page itself
		// declares no encoding.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// The android_asset path reads the page from the APK's assets folder, so no network is
		// needed.
		webView.loadUrl("file:///android_asset/stipulation.html");

		findViewById(R.id.common_toplayout_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ifinish();
			}
		});
	}
}
