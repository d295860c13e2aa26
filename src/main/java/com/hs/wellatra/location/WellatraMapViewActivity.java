package com.hs.wellatra.location;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;

/**
 * Where the company is, opened from the platform assistant's settings. No map SDK is named in the
 * program, so the screen shows the address as text.
 */
public class WellatraMapViewActivity extends WellatraBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellatra_mapview_layout);
		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.hs_map_title));
		((TextView) findViewById(R.id.mapview_address)).setText(getResources().getString(R.string.hs_map_address));
		findViewById(R.id.common_toplayout_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ifinish();
			}
		});
	}
}
