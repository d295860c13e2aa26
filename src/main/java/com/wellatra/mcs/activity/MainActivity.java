/*
 * Hosts the app's main tabbed screen: a ViewPager filled by MainFrameFragementViewPagerAdapter,
 * with four tab views whose selected state setSelectedTab keeps in step with the current page.
 * onCreate builds the views, starts UpdateCheckService, asks the server for the upload type and
 * registers a broadcast receiver that toggles the red dot, which onResume also refreshes from
 * RedDotUtils. onTabItemClick takes the clicked tab view and moves the pager. For self-pick-up
 * accounts the tab bar is hidden and the second and fourth tabs map to pages 0 and 1. Activity
 * results go to every adapter page, after a reset when the result is OK.
 */
package com.wellatra.mcs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.FileUploadUtils;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.service.UpdateCheckService;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.MainFrameFragementViewPagerAdapter;
import com.wellatra.base.utils.RedDotUtils;
import com.wellatra.network.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Built once by initViewPager; later calls to initViewPager refresh this same instance instead
     * of replacing it.
     */
    private MainFrameFragementViewPagerAdapter pagerAdapter;
    private PowerAccountRole accountRole;
    /**
     * The order of these ids fixes the tab index, 0 to 3, that setSelectedTab and the pager
     * positions use.
     */
    private static final int[] tabIds = {R.id.tabitem1, R.id.tabitem2, R.id.tabitem3, R.id.tabitem4};
    /**
     * Filled by initUI; setSelectedTab calls a method on every entry, so initUI must run before
     * any tab is selected.
     */
    private View[] tabViews = new View[tabIds.length];
    private ImageView redDotView;
    private ViewPager viewPager;
    private boolean isFirstLoad = true;
    private boolean isRedDotVisible = true;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_main);
        // Views are looked up first, so the red dot and tab views exist before the receiver below
        // can fire or a tab is selected.
        initUI();
        initData();
        startService(new Intent(this, UpdateCheckService.class));
        requestUploadType();
        // The broadcast carries a boolean "is_show_red"; when the extra is missing the dot is
        // shown.
        BroadCastUtilNews.register(this, "action_show_red_dot", new BroadCastUtilNews.OnRisterParamLiseter() {
            @Override
            public void onIntentReceived(Intent intent) {
                LogUtils.logInfo("MainActivity", "==========handleBroad===================");
                setRedDotVisible(intent.getBooleanExtra("is_show_red", true));
            }
        });
    }

    public void initData() {
    }

    @Override
    public void initUI() {
        redDotView = (ImageView) findViewById(R.id.ivMcsRodPoint);
        for (int i = 0; i < tabIds.length; i++) {
            tabViews[i] = findViewById(tabIds[i]);
        }
        initViewPager();
        // INVISIBLE rather than GONE, so the tab bar and divider still take their layout space.
        if (isSelfPickUpAccount()) {
            findViewById(R.id.tabctrl).setVisibility(View.INVISIBLE);
            findViewById(R.id.vDivide).setVisibility(View.INVISIBLE);
        }
    }

    public void initViewPager() {
        // The first call creates the adapter; later calls refresh its content and notify the pager
        // so the pages are rebuilt.
        if (pagerAdapter == null) {
            pagerAdapter = new MainFrameFragementViewPagerAdapter(this,
                    getSupportFragmentManager());
        } else {
            pagerAdapter.refresh();
            pagerAdapter.notifyDataSetChanged();
        }
        // The pager is configured only once; an offscreen limit of 3 keeps up to three pages alive
        // on each side, so all four pages stay in memory, and saving its state is turned off.
        if (viewPager == null) {
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setSaveEnabled(false);
            viewPager.setAdapter(pagerAdapter);
        }
        // The tab highlight and the visible page both come from the same default index, so they
        // match at start.
        setSelectedTab(getDefaultTabIndex());
        viewPager.setCurrentItem(getDefaultTabIndex());
    }

    // Picks the start tab from the current account role
    public int getDefaultTabIndex() {
        // Trace: a self-pick-up account gives 0; wangpuAggregate or kldTableAggregate gives 1;
        // otherwise weikefuService gives 0, appSubscribe gives 2, and none of these gives 3.
        int index = 0;
        if (!isSelfPickUpAccount()) {
            PowerAccountRole mVO = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
            if ((!mVO.wangpuAggregate) && (!mVO.kldTableAggregate)) {
                if (!mVO.weikefuService) {
                    if (mVO.appSubscribe) {
                        index = 2;
                    } else {
                        index = 3;
                    }
                }
            } else {
                index = 1;
            }
        }
        return index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread state is read again on each resume, so changes made while the screen was
        // paused still show.
        setRedDotVisible(RedDotUtils.hasUnread());
    }

    public void setRedDotVisible(boolean isShow) {
        // Does nothing until initUI has found the dot view.
        if (redDotView != null) {
            if (isShow) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the tab at position is selected; a position outside 0 to 3 clears every tab.
     */
    public void setSelectedTab(int position) {
        LogUtils.logInfo("checkSelect","checkSelect_index="+position);
        final int len = tabIds.length;
        for (int i = 0; i < len; i++) {
            if (position == i) {
                tabViews[i].setSelected(true);
            } else {
                tabViews[i].setSelected(false);
            }
        }
    }

    public void onTabItemClick(View v) {
        // The keyboard is hidden first, so it does not stay open over the newly shown page.
        SoftInputUtils.hideSoftInput(this);
        switch (v.getId()) {
            case R.id.tabitem1:

                    // Switches only when another page is showing; false jumps without the scroll
                    // animation.
                    if (viewPager.getCurrentItem() != 0) {
                        setSelectedTab(0);
                        viewPager.setCurrentItem(0, false);
                    }
                break;
            case R.id.tabitem2:
                // For self-pick-up accounts the second tab shows page 0 but highlights index 1;
                // switchToTab(0) may set index 0, and the next call then moves the highlight.
                if (isSelfPickUpAccount()) {
                    switchToTab(0);
                    setSelectedTab(1);
                } else {
                    switchToTab(1);
                }
                break;
            case R.id.tabitem3:
                if (viewPager.getCurrentItem() != 2) {
                    setSelectedTab(2);
                    viewPager.setCurrentItem(2, false);
                }
                break;
            case R.id.tabitem4:
                // Same mapping for the fourth tab: page 1 is shown and index 3 is highlighted.
                if (isSelfPickUpAccount()) {
                    switchToTab(1);
                    setSelectedTab(3);
                } else {
                    switchToTab(3);
                }
                break;
        }
    }

    private void switchToTab(int index) {
        // A no-op when the pager already shows index, so the highlight is not reset either.
        if (viewPager.getCurrentItem() != index) {
            setSelectedTab(index);
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a RESULT_OK the fragments are reset first; every page then receives the result,
        // whatever the result code.
        if (pagerAdapter != null) {
            if (resultCode == Activity.RESULT_OK && pagerAdapter != null) {
                pagerAdapter.resetFragments(this);
            }
            for (int i = 0; i < pagerAdapter.pageCount; i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            accountRole = null;
        }
    }

    /**
     * Asks "aliyunOssService/API/getType" for the upload type. On code 200 it stores data.type
     * under "key_upload_type", defaulting to 2 when the field is missing, and then initializes
     * FileUploadUtils. Any other code passes promptInfo to onFailure, which only hides the
     * progress bar.
     */
    public void requestUploadType() {
        HttpProxy.newBuilder(MainActivity.this)
                .setPath("aliyunOssService/API/getType")
                .setCallback(new Callback<String>() {
                    @Override
                    public String parseResponse(String responseTxt) {
                        return parseText(responseTxt);
                    }

                    @Override
                    public void onSuccess(String ret, int requestCode) {
                        handleResponse(ret, requestCode);
                    }

                    public void handleResponse(String response, int requestCode) {
                        // Stops when the activity is finishing, so no preference write or upload
                        // setup starts from a closing screen.
                        if (MainActivity.this == null || isFinishing()) return;// 判断是否已经退出了activity
                        try {
                            JSONObject datas = new JSONObject(response);
                            if (datas.optInt("code") == 200) {
                                SharedPreferencesUtils.saveInt("key_upload_type", datas.optJSONObject("data").optInt("type", 2));
                                FileUploadUtils.init(MCSApplication.getInstance());
                            } else {
                                String err = datas.optString("promptInfo");
                                onFailure(err, 0);
                            }
                        } catch (JSONException e) {
                            // Bad JSON is only logged; whatever upload type was stored before
                            // stays in place.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        hideProgressBar();
                    }

                    public String parseText(String responseTxt) {
                        return responseTxt;
                    }
                })
                .execute();
    }

}
