/*
 * First-run guide: a pager over three drawables where a click on the last page either opens login
 * and finishes, or only finishes, depending on the "flag" extra.
 */
package com.hs.wellatra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.hs.wellatra.adapters.GuideAdapter;
import com.hs.wellatra.utils.Util;

public class WellatraGuideActivity extends WellatraBaseActivity {
	private ViewPager viewPager;
	private GuideAdapter adapter;
	private int[] items = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3 };
	private GuideAdapter.GuideCallback callback;
	private String flag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellatra_guide_layout);
		
		// Null when the starting intent carries no "flag" extra, as with the one
		// WellatraEntryActivity sends.
		flag = getIntent().getStringExtra("flag");

		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		adapter = new GuideAdapter(this, items);
		viewPager.setAdapter(adapter);
		callback = new GuideAdapter.GuideCallback() {

			@Override
			public void onGuideClick(int position) {
				// Clicks on earlier pages are ignored; only the last page, index 2, reacts.
				if (viewPager.getCurrentItem() == items.length - 1) {
					if(Util.isEmpty(flag)) {
						iStartActivity(new Intent(WellatraGuideActivity.this,
								WellatraLoginActivity.class));
						finish();
					} else {
						finish();
					}
				}
			}
		};

		adapter.setCallback(callback);
	}
}
