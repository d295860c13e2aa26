/*
 * Home screen for a multi-store account. It reads the account's permission flags from the
 * application's user info, builds a grid of entry cells for the features that are granted, shows
 * pending counts fetched from the server, and sends taps to the matching screens. onCreate must
 * run initUI before buildMenuItems and fillShopEntries, because initUI looks up the grid container
 * and the cells read the two resource-id lists that buildMenuItems fills. loadStatistics stores
 * the counts while the response is parsed, and refreshUI writes them into the header. Cell taps
 * are identified by the title string resource id stored as each cell's tag.
 */
package com.wellatra.multipleshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.widget.AutoLineBreakLayout;
import com.wellatra.base.widget.MessageTipImageView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.common.MultipShopUtils;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiStoreMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel lists: index i holds one entry's title string id in titleResIds and its icon
     * drawable id in iconResIds, and buildMenuItems always adds to both together.
     */
    private ArrayList<Integer> titleResIds;
    private ArrayList<Integer> iconResIds;
    private LinearLayout waitSendLayout;
    private TextView waitSendCountTv;
    private LinearLayout waitDestroyLayout;
    private TextView waitDestroyCountTv;
    private AutoLineBreakLayout shopEntryLayout;
    /**
     * Counts from the latest statistics reply. parseStatistics writes them and refreshUI displays
     * them.
     */
    private int toBeShippedCount;
    private int soldOutGoodsCount;
    private int verificationCount;
    private MSAccountInfo accountInfo;
    private MessageTipImageView messageTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_main);
        // Holds the permission flags and the shop identity. initUI, buildMenuItems, onClick and
        // refreshUI read it directly.
        accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        initUI();
        buildMenuItems();
        fillShopEntries(shopEntryLayout);
        if (accountInfo != null) {
            // onResume also calls loadStatistics, so a fresh start sends this request from both
            // places.
            loadStatistics();
        }
    }


    /**
     * Sends aId and shopId to the statistics endpoint while a progress bar is shown. The body is
     * parsed in parseResponse, so onSuccess receives either 200 or null.
     */
    private void loadStatistics() {
        showProgressBar();
        HashMap<String, Object> params = new HashMap<>();
        params.put("aId", accountInfo.aId);
        params.put("shopId", accountInfo.shopId);
        HttpProxy.newBuilder(this).setUrl("multiShopService/API/getShopIndexStatistic").setParams(params).setCallback(new Callback<Integer>() {
            @Override
            public Integer parseResponse(String s) {
                return parseStatistics(s);
            }

            @Override
            public void onSuccess(Integer integer, int id) {
                hideProgressBar();
                // parseStatistics returns the code only when it is 200 and a data object is
                // present. Null covers other codes, missing data and bad JSON, and in those cases
                // the counts keep their previous values.
                if (integer != null && integer == 200) {
                    refreshUI();
                }
            }

            @Override
            public void onFailure(String errMsg, int id) {
                hideProgressBar();
                if (this != null && !isFinishing()) {
                    showToast(errMsg);
                }
            }

            public Integer parseStatistics(String json) {
                if (this != null && !isFinishing()) {
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object != null) {
                            // optInt gives 0 when code is missing or not numeric, and 0 then takes
                            // the non-200 path.
                            int code = object.optInt("code");
                            if (code == 200) {
                                JSONObject data = object.optJSONObject("data");
                                if (data != null) {
                                    // A missing key reads as 0. The server key behind
                                    // verificationCount is "verifications", not the field name.
                                    toBeShippedCount = data.optInt("toBeShippedCount");
                                    soldOutGoodsCount = data.optInt("soldOutGoodsCount");
                                    verificationCount = data.optInt("verifications");
                                    return code;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }).enqueue();
    }

    /**
     * Rebuilds both lists from the flags in a fixed order: cashier desk, order verification,
     * coupon verification, order management, financial detail, store setting. Each granted flag
     * appends one title and one icon, so the lists stay the same length, between 0 and 6. Clearing
     * existing lists means a second call does not duplicate entries.
     */
    private void buildMenuItems() {
        if (titleResIds == null) {
            titleResIds = new ArrayList<Integer>();
        } else {
            titleResIds.clear();
        }
        if (iconResIds == null) {
            iconResIds = new ArrayList<Integer>();
        } else {
            iconResIds.clear();
        }

        if (accountInfo.cashierDeskRight) {
            titleResIds.add(R.string.cashier_desk);
            iconResIds.add(com.wellatra.base.R.drawable.home_crasher_desk);
        }

        if (accountInfo.destroyOrderRight) {
            titleResIds.add(R.string.text_close_cancel_order);
            iconResIds.add(com.wellatra.base.R.drawable.home_scan_destroy);
        }

        if (accountInfo.destroyCouponRight) {
            titleResIds.add(R.string.coupon_destroy);
            iconResIds.add(com.wellatra.base.R.drawable.home_coupon_destroy);
        }

        if (accountInfo.orderManageRight) {
            titleResIds.add(R.string.order_manager);
            iconResIds.add(com.wellatra.base.R.drawable.home_order_manager);
        }

        if (accountInfo.finacialRight) {
            titleResIds.add(R.string.finacial_detail);
            iconResIds.add(com.wellatra.base.R.drawable.home_finacial_detail);
        }

        if (accountInfo.storeSummaryRight) {
            titleResIds.add(R.string.store_setting);
            iconResIds.add(com.wellatra.base.R.drawable.home_store_setting);
        }
    }


    @Override
    protected void initUI() {
        mNaviBarHelper.setColors(getResources().getColor(R.color.bg_main), Color.WHITE, false);
        // The left icon leads to the scanner through onNaviLeftClick, so it gets the scan icon
        // only when at least one of the two verification rights is granted.
        if (accountInfo.destroyOrderRight || accountInfo.destroyCouponRight) {
            mNaviBarHelper.setLeftIcon(R.drawable.scan);
        } else {
            mNaviBarHelper.setLeftIcon(-1);
        }

        mNaviBarHelper.setTitle(accountInfo.shopName);
        mNaviBarHelper.setRightSecondIcon(com.wellatra.base.R.drawable.set_white);
        // The message tip view is created in code, placed as the navigation bar's right view, and
        // given one status update right away through refreshMessageTip.
        messageTipView = new MessageTipImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        messageTipView.setLayoutParams(layoutParams);
        mNaviBarHelper.setRightView(messageTipView);
        refreshMessageTip();

        waitSendLayout = (LinearLayout) findViewById(R.id.llWaitSendGoods);
        waitSendLayout.setOnClickListener(this);
        waitSendCountTv = (TextView) findViewById(R.id.tvNumWaitSend);

        waitDestroyLayout = (LinearLayout) findViewById(R.id.llWaitDestroy);
        waitDestroyLayout.setOnClickListener(this);
        waitDestroyCountTv = (TextView) findViewById(R.id.tvNumWaitDestroy);
        shopEntryLayout = (AutoLineBreakLayout) findViewById(R.id.ablMongShop);
    }

    private void fillShopEntries(AutoLineBreakLayout layout) {
        if (layout != null) {
            layout.setEnableBorderLine(true);
            layout.removeAllViews();
            // Cells are square and one third of the screen width, so three fit across. For
            // example, a 1080 px screen gives 360 × 360 px cells.
            int itemLength = DisplayUtils.getScreenWidth(this) / 3;
            // Always six cells; those without a granted entry stay blank
            for (int index = 0; index < 6; index++) {
                LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_meng_shop, null);
                ImageView iconIv = (ImageView) item.findViewById(R.id.ivIcon);
                // Cells past the granted count get no tag and no click listener. onClick therefore
                // only receives cells whose tag is set.
                if (index < titleResIds.size()) {
                    iconIv.setImageResource(iconResIds.get(index));
                    TextView titleTv = (TextView) item.findViewById(R.id.tvName);
                    titleTv.setText(getString(titleResIds.get(index)));
                    // The title resource id also serves as the action key that onClick reads back.
                    item.setTag(titleResIds.get(index));
                    item.setOnClickListener(this);
                } else {
                    iconIv.setImageResource(0);
                    TextView titleTv = (TextView) item.findViewById(R.id.tvName);
                    titleTv.setText("");
                }
                layout.addView(item, new AutoLineBreakLayout.LayoutParams(itemLength, itemLength, 0, 0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.llWaitSendGoods) {
            if (accountInfo.orderManageRight) {
                MultipShopUtils.startOrderList(this);
            }
        } else if (viewId == R.id.llWaitDestroy) {
            if (accountInfo.destroyOrderRight) {
                MultipShopUtils.startVerificationOrderList(this);
            }
        } else {
            // Unboxes the Integer tag set in fillShopEntries. The branches below check the same
            // six title ids that buildMenuItems can add.
            int tag = (int) v.getTag();
            if (tag == R.string.cashier_desk) {
                MultipShopUtils.startSearchMember(this);
            } else if (tag == R.string.text_close_cancel_order) {
                MultipShopUtils.startVerificationOrderList(this);
            } else if (tag == R.string.coupon_destroy) {
                MultipShopUtils.startCouponVerificationRecord(this);
            } else if (tag == R.string.order_manager) {
                MultipShopUtils.startOrderList(this);
            } else if (tag == R.string.finacial_detail) {
                MultipShopUtils.startFinacialRecord(this);
            } else if (tag == R.string.store_setting) {
                MultipShopUtils.startStoreSetting(this);
            }
        }
    }

    @Override
    protected void onNaviLeftClick(View v) {
        // The left icon is the scan button set up in initUI.
        MultipShopUtils.startVerificationOrderScanQrInputCode(this, true);
    }

    @Override
    protected void onNaviRightClick(View v) {
        IntentUtils.openCommonMessageList(this);
    }

    @Override
    protected void onNaviRightSecondClick(View v) {
        Intent intent = new Intent();
        // Starts the settings screen by its class name string, so this module needs no
        // compile-time reference to that class. A wrong name only shows up as a failure when the
        // screen is opened.
        intent.setClassName(this, "com.wellatra.user.activity.MultiStoreMineActivity");
        startActivity(intent);
    }

    @Override
    protected void refreshUI() {
        // Each count is shown only when the account holds the right for the panel it belongs to;
        // otherwise "--" is shown. For example, without orderManageRight the wait-send panel reads
        // "--" and its tap does nothing.
        if (accountInfo.orderManageRight) {
            waitSendCountTv.setText(toBeShippedCount + "");
        } else {
            waitSendCountTv.setText("--");
        }

        if (accountInfo.destroyOrderRight) {
            waitDestroyCountTv.setText(verificationCount + "");
        } else {
            waitDestroyCountTv.setText("--");
        }
    }

    private void refreshMessageTip() {
        if (messageTipView != null) {
            messageTipView.updateStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadStatistics();
    }
}
