/*
 * Shows a static function-introduction layout with a titled top bar whose left button closes the
 * screen through ifinish.
 */
package com.hs.wellatra.aboutus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;

public class WellatraFunctionActivity extends WellatraBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_function_layout);
		
		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.aboutus_fucntion));
		
		findViewById(R.id.common_toplayout_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ifinish();
			}
		});
	}
}
