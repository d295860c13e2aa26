/*
 * Shows one full-screen white text page per entry of the guide_pages string array in a ViewPager.
 * Each page is built as a TextView when the pager asks for it and removed when the pager releases
 * it. Every page listens for taps, but only a tap while the last page is current opens login and
 * closes the guide.
 */
package com.wellatra.mcs.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.utils.IntentUtils;
import com.wellatra.mcs.R;

/**
 * First-run and new-version guide. Pages through the guide texts; a tap on the last page opens the
 * login screen.
 */
public class GuideActivity extends Activity {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        final String[] pages = getResources().getStringArray(R.array.guide_pages);
        viewPager = (ViewPager) findViewById(R.id.vpGuide);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // An empty guide_pages array gives zero pages and no tap target.
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView tv = new TextView(GuideActivity.this);
                tv.setText(pages[position]);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(22);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on earlier pages do nothing.
                        if (viewPager.getCurrentItem() == pages.length - 1) {
                            // The check uses the pager's current item rather than this page's
                            // position; finish removes the guide, so back from login does not land
                            // on it.
                            IntentUtils.openLogin(GuideActivity.this);
                            finish();
                        }
                    }
                });
                container.addView(tv);
                return tv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view instantiateItem added, since the object key is that view.
                container.removeView((View) object);
            }
        });
    }
}
