/*
 * Shows one member's details: the card number or phone from the launching intent selects the
 * member, loadMemberInfo fetches the record and fills the header, tags, action buttons and a
 * tabbed pager, and refreshMemberInfo, run from onResume, re-fetches it to update the header. Both
 * requests parse through parseMemberDetail and keep the result in memberDetail for the buttons in
 * onClick. initUI must run before any request, since the callbacks write to views it finds, and
 * the pager adapter exists only after a successful load. On failure an error view is inflated
 * once, and its refresh button repeats the full load.
 */
package com.wellatra.customertoshop.activity.custoshop.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.MemberDetailVO;
import com.wellatra.base.widget.AutoLineBreakLayout;
import com.wellatra.base.widget.DragTabLayout;
import com.wellatra.base.widget.PagerSlidingTabStrip;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.adapter.custoshop.member.MemberDetailFragmentAdapter;
import com.wellatra.customertoshop.widget.ViewPagerEX;
import com.wellatra.network.Callback;
import com.wellatra.network.ImageLoaderProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员详情
 */
public class MemberDetailActivity extends BaseActivity implements View.OnClickListener {
    // 查询条件
    private String memberCardNo;
    /**
     * Read from the intent extras; the requests send it only when memberCardNo is empty.
     */
    private String phone;
    /**
     * Gap in pixels between member tag views, 8 dp converted in initUI; used for both spacing
     * values of the shared tag LayoutParams.
     */
    private int tagSpacing;

    /**
     * Visible while pages 0 and 3 are scrolled and hidden for pages 1, 2 and 4, as set by the
     * page-change listener in initUI.
     */
    private View shadowView;
    private DragTabLayout dragTabLayout;
    private ImageView avatarImage;
    private TextView statusText;
    private TextView nameText;
    private TextView phoneText;
    private TextView cardNoText;
    private TextView levelText;
    private TextView saleCountText;
    private TextView balanceText;
    private TextView saleOnceCountText;
    private TextView integralText;
    private TextView avgSaleText;
    private TextView growthCountText;
    private TextView integralCountText;
    private TextView openCardTimeText;
    private TextView lastSaleTimeText;
    private AutoLineBreakLayout labelLayout;

    /**
     * Arrow for memberDetailMsgLayout; onClick and collapseDetail switch it between the up and
     * down icons together with the two divider views.
     */
    private ImageView expandIcon;
    private LinearLayout memberDetailMsgLayout;
    private View lineView;
    private View line9View;
    private RelativeLayout memberLabelLayout;

    /**
     * Holds the action buttons; visible only when the loaded memberStatus is 1.
     */
    private LinearLayout menuLayout;
    private Button receivablesButton;
    private Button integralButton;
    private Button rechargeButton;
    private Button consumeButton;

    private ViewPagerEX viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Created only in loadMemberInfo's success path and read by onTabSelected, so it is null until
     * the first successful load.
     */
    private MemberDetailFragmentAdapter pagerAdapter;
    /**
     * View produced by inflating the vs_networkError stub; kept so later failures can show it
     * again once the stub has been replaced.
     */
    private View networkErrorView;
    /**
     * Its Button descendants get the screen-based text size from setButtonTextSize in onCreate.
     */
    private LinearLayout operationLayout;

    // 存储会员详情
    private MemberDetailVO memberDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberdetail);

        mNaviBarHelper.setTitle("会员详情");
        mNaviBarHelper.showBackButton();
        mNaviBarHelper.setLeftIcon(R.drawable.arrow_left_gray);
        // initUI must come before setButtonTextSize and loadMemberInfo, because both use views it
        // looks up.
        initUI();
        // Resizes every Button under operationLayout, including those in nested groups, from the
        // screen dimensions.
        setButtonTextSize(operationLayout, DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this));
        // 加载会员详情
        loadMemberInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so on first launch both the full load and this refresh are
        // sent; on later returns only the header text, status and menu are redrawn, not tags or
        // pager tabs.
        refreshMemberInfo();
    }

    @Override
    protected void initUI() {
        // Computed before any request so the tag layout params built in loadMemberInfo use it.
        tagSpacing = DisplayUtils.dp2px(this, 8);
        Intent intent = getIntent();
        // 获取查询参数
        memberCardNo = intent.getStringExtra("memberCardNo");
        // Either extra may be absent; the requests use the card number when it is non-empty and
        // otherwise this phone.
        phone = intent.getStringExtra("phone");

        // With five tabs, the off-screen limit of 4 set below keeps every page alive from any
        // position, so fragments are not recreated when switching tabs.
        viewPager = (ViewPagerEX) findViewById(R.id.contentViewId);
        // 保持4个页卡一直处于加载状态
        viewPager.setOffscreenPageLimit(4);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabViewId);
        // 控制显示5个tab
        tabStrip.setShowCount(5);
        dragTabLayout = (DragTabLayout) findViewById(R.id.dragTabLayout);
        // Gives the pager its containing DragTabLayout; onTabSelected later hands that layout the
        // current page's intercept view.
        viewPager.setParentView(dragTabLayout);
        // The listener reads shadowView, which is assigned further down; this works because its
        // callbacks only fire after initUI has returned.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge of the scroll, so the shadow shows while
                // pages 0 and 3 lead and hides for 1, 2 and 4; other positions leave it unchanged.
                if (position == 0) {
                    shadowView.setVisibility(View.VISIBLE);
                }
                if (position == 1) {
                    shadowView.setVisibility(View.INVISIBLE);
                }
                if (position == 2) {
                    shadowView.setVisibility(View.INVISIBLE);
                }
                if (position == 3) {
                    shadowView.setVisibility(View.VISIBLE);
                }
                if (position == 4) {
                    shadowView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Repoints the drag layout at the newly selected page's scrollable view.
                onTabSelected(position);
            }
        });

        shadowView = findViewById(R.id.Shadow);
        dragTabLayout = (DragTabLayout) findViewById(R.id.dragTabLayout);
        avatarImage = (ImageView) findViewById(R.id.iv_memberPic);
        statusText = (TextView) findViewById(R.id.tv_memberStatus);
        nameText = (TextView) findViewById(R.id.tv_memberName);
        phoneText = (TextView) findViewById(R.id.tv_memberPhoneNumber);
        cardNoText = (TextView) findViewById(R.id.tv_memberCard);
        levelText = (TextView) findViewById(R.id.tv_memberLevel);
        saleCountText = (TextView) findViewById(R.id.tv_memberSaleCount);
        balanceText = (TextView) findViewById(R.id.tv_memberBalance);
        saleOnceCountText = (TextView) findViewById(R.id.tv_memberSaleOnceCount);
        integralText = (TextView) findViewById(R.id.tv_memberIntegral);
        avgSaleText = (TextView) findViewById(R.id.tv_memberAvgSale);
        growthCountText = (TextView) findViewById(R.id.tv_memberGrowthCount);
        integralCountText = (TextView) findViewById(R.id.tv_memberIntegralCount);
        openCardTimeText = (TextView) findViewById(R.id.tv_openCardTime);
        lastSaleTimeText = (TextView) findViewById(R.id.tv_lastSaleTime);
        labelLayout = (AutoLineBreakLayout) findViewById(R.id.albl_memberLabel);

        expandIcon = (ImageView) findViewById(R.id.iv_memberDetailExpand);
        memberDetailMsgLayout = (LinearLayout) findViewById(R.id.ll_memberDetailMsg);
        lineView = findViewById(R.id.line);
        line9View = findViewById(R.id.line9);
        memberLabelLayout = (RelativeLayout) findViewById(R.id.rl_memberLabel);

        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        receivablesButton = (Button) findViewById(R.id.bt_receivables);
        integralButton = (Button) findViewById(R.id.bt_integral);
        rechargeButton = (Button) findViewById(R.id.bt_recharge);
        consumeButton = (Button) findViewById(R.id.bt_consume);

        receivablesButton.setOnClickListener(this);
        integralButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        consumeButton.setOnClickListener(this);


        // Starts with the down arrow, the collapsed-state icon also used by onClick and
        // collapseDetail.
        expandIcon.setImageResource(R.drawable.icon_arrow_down);

        // Looked up last, but onCreate only uses it after initUI returns.
        operationLayout = (LinearLayout) findViewById(R.id.ll_operation_layout);
    }

    // 加载会员详细信息
    private void loadMemberInfo() {
        // Builds the getMemberInfo request: the current account's aid, one member key, and flags
        // asking for tag data.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        // 卡号和手机号两者必传其一
        if (!StringUtils.isEmpty(memberCardNo)) {
            params.put("memberCardNo", memberCardNo);
        } else {
            // Runs when memberCardNo is null or empty; phone is put into the map even if it is
            // null.
            params.put("phone", phone);
        }

        params.put("isNeedTagsInfo", true);
        params.put("isNeedConditionsTag", true);
        // The progress bar is hidden again in both onSuccess and onFailure.
        showProgressBar();
        HttpProxy.newBuilder(this)
                .url("kldMembercardService/API/getMemberInfo")
                .params(params)
                .callback(new Callback() {
                    @Override
                    public Object parseResponse(String resultStr) {
                        // A non-200 code or missing data makes parseMemberDetail return null,
                        // which onSuccess then receives as result.
                        return parseMemberDetail(resultStr);
                    }

                    @Override
                    public void onSuccess(Object result, int respCode) {
                        MemberDetailVO response = (MemberDetailVO) result;
                        hideProgressBar();
                        // Assigned before the null check, so a failed parse clears memberDetail
                        // and the buttons in onClick fall back to the intent's card number or pass
                        // null.
                        memberDetail = response;
                        // Skips every view update when there is no data or the activity is
                        // finishing.
                        if (response != null && !isFinishing() && MemberDetailActivity.this != null) {
                            dragTabLayout.setVisibility(View.VISIBLE);
                            // 显示会员信息
                            ImageLoaderProxy.withContext(MemberDetailActivity.this)
                                    .placeholder(R.drawable.defualt_avatar)
                                    .circleCrop(true)
                                    .load(response.headUrl)
                                    .into(avatarImage);

                            // Status 1 shows the action menu; any other value hides it.
                            if (memberDetail.memberStatus == 1) {
                                menuLayout.setVisibility(View.VISIBLE);
                            } else {
                                menuLayout.setVisibility(View.GONE);
                            }
                            // Statuses 2 and 3 show the server's status description; any other
                            // status hides the label, gives the pager 48 dp bottom padding, and
                            // hides receivables unless the account role has kldCharger.
                            if (response.memberStatus == 2) {
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setText(response.memberStatusDesc);
                            } else if (response.memberStatus == 3) {
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setText(response.memberStatusDesc);
                            } else {
                                int bottomDistance = DisplayUtils.dp2px(MemberDetailActivity.this, 48);
                                // Only this full load hides receivables; refreshMemberInfo never
                                // changes that button.
                                if (!MCSApplication.getInstance().getUserInfo().getCurAccountRole().kldCharger) {
                                    receivablesButton.setVisibility(View.GONE);
                                }
                                viewPager.setPadding(0, 0, 0, bottomDistance);
                                statusText.setVisibility(View.INVISIBLE);
                            }

                            nameText.setText(response.name);
                            phoneText.setText("手机:" + response.phone);
                            cardNoText.setText("卡        号:" + response.memberCardNo);
                            levelText.setText(response.levelName);

                            // Money fields go through formatDecimal with 2 decimals and a currency
                            // prefix; counts, points and growth are shown as plain numbers.
                            balanceText.setText("余额:¥" + StringUtils.formatDecimal(2, response.amount));
                            saleCountText.setText("￥" + StringUtils.formatDecimal(2, response.allConsumingAmount));
                            saleOnceCountText.setText(String.valueOf(response.consumingCount));
                            integralText.setText("积分:" + String.valueOf(response.points));
                            growthCountText.setText(String.valueOf(response.growthValue));
                            avgSaleText.setText("¥" + StringUtils.formatDecimal(2, response.perConsumingAmount));
                            integralCountText.setText("消费积分:" + String.valueOf(response.allPoints));
                            openCardTimeText.setText("开卡时间:" + response.activateTime);
                            lastSaleTimeText.setText("上次消费:" + response.lastConsumingTime);
                            // Tag views are rebuilt from scratch: removeAllViews drops those from
                            // an earlier load, then one item_memberlabel view per tag is added
                            // with 8 dp spacing; an empty list hides the whole tag row.
                            if (response.tags.size() > 0) {
                                memberLabelLayout.setVisibility(View.VISIBLE);
                                AutoLineBreakLayout.LayoutParams lp = new AutoLineBreakLayout.LayoutParams(AutoLineBreakLayout.LayoutParams.WRAP_CONTENT, AutoLineBreakLayout.LayoutParams.WRAP_CONTENT, tagSpacing, tagSpacing);
                                labelLayout.removeAllViews();
                                for (int i = 0; i < response.tags.size(); i++) {
                                    TextView tv_label = (TextView) View.inflate(MemberDetailActivity.this, R.layout.item_memberlabel, null);
                                    tv_label.setText(response.tags.get(i));
                                    labelLayout.addView(tv_label, lp);
                                }
                            } else {
                                memberLabelLayout.setVisibility(View.GONE);
                            }
                            // A new adapter is built on every successful full load, replacing any
                            // earlier one; its arguments come from the response, not from the
                            // intent extras.
                            pagerAdapter = new MemberDetailFragmentAdapter(
                                    getSupportFragmentManager(),
                                    response.memberCardNo,
                                    response.openId,
                                    response.wellatraOpenId,
                                    response.memberCardNo);
                            viewPager.setAdapter(pagerAdapter);
                            // Bound after setAdapter so the strip sees the new pages.
                            tabStrip.setViewPager(viewPager);
                            // ViewPager does not call onPageSelected for the initial page, so page
                            // 0's intercept view is set here directly.
                            onTabSelected(0);
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg, int respCode) {
                        hideProgressBar();
                        showToast(errorMsg);
                        // Shows or inflates the error view, whose refresh button retries through
                        // loadMemberInfo.
                        showNetworkError();
                    }
                }).execute();
    }

    // 刷新会员信息
    private void refreshMemberInfo() {
        // Sends the same request as loadMemberInfo, but on success updates only the header, status
        // and menu: no tags, receivables rule, adapter or tab setup.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        // 卡号和手机号两者必传其一
        if (!StringUtils.isEmpty(memberCardNo)) {
            params.put("memberCardNo", memberCardNo);
        } else {
            params.put("phone", phone);
        }

        params.put("isNeedTagsInfo", true);
        params.put("isNeedConditionsTag", true);
        showProgressBar();
        HttpProxy.newBuilder(this)
                .url("kldMembercardService/API/getMemberInfo")
                .params(params)
                .callback(new Callback() {
                    @Override
                    public Object parseResponse(String resultStr) {
                        return parseMemberDetail(resultStr);
                    }

                    @Override
                    public void onSuccess(Object result, int respCode) {
                        MemberDetailVO response = (MemberDetailVO) result;
                        hideProgressBar();
                        // Unlike the full load, a null result keeps the previously loaded
                        // memberDetail.
                        if (response != null) {
                            memberDetail = response;
                        }
                        if (response != null && !isFinishing() && MemberDetailActivity.this != null) {
                            dragTabLayout.setVisibility(View.VISIBLE);
                            // 显示会员信息
                            ImageLoaderProxy.withContext(MemberDetailActivity.this)
                                    .placeholder(R.drawable.defualt_avatar)
                                    .circleCrop(true)
                                    .load(response.headUrl)
                                    .into(avatarImage);

                            // memberDetail equals response here, since both are non-null once past
                            // the check above.
                            if (memberDetail.memberStatus == 1) {
                                menuLayout.setVisibility(View.VISIBLE);
                            } else {
                                menuLayout.setVisibility(View.GONE);
                            }
                            if (response.memberStatus == 2) {
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setText(response.memberStatusDesc);
                            } else if (response.memberStatus == 3) {
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setText(response.memberStatusDesc);
                            } else {
                                // Adds the same 48 dp padding as the full load but leaves the
                                // receivables button as it is.
                                int bottomDistance = DisplayUtils.dp2px(MemberDetailActivity.this, 48);
                                viewPager.setPadding(0, 0, 0, bottomDistance);
                                statusText.setVisibility(View.INVISIBLE);
                            }

                            nameText.setText(response.name);
                            phoneText.setText("手机:" + response.phone);
                            cardNoText.setText("卡        号:" + response.memberCardNo);
                            levelText.setText(response.levelName);

                            balanceText.setText("余额:¥" + StringUtils.formatDecimal(2, response.amount));
                            saleCountText.setText("￥" + StringUtils.formatDecimal(2, response.allConsumingAmount));
                            saleOnceCountText.setText(String.valueOf(response.consumingCount));
                            integralText.setText("积分:" + String.valueOf(response.points));
                            growthCountText.setText(String.valueOf(response.growthValue));
                            avgSaleText.setText("¥" + StringUtils.formatDecimal(2, response.perConsumingAmount));
                            integralCountText.setText("消费积分:" + String.valueOf(response.allPoints));
                            openCardTimeText.setText("开卡时间:" + response.activateTime);
                            lastSaleTimeText.setText("上次消费:" + response.lastConsumingTime);
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg, int respCode) {
                        hideProgressBar();
                        showToast(errorMsg);
                        // A failed refresh shows the same error view as a failed load.
                        showNetworkError();
                    }
                }).execute();
    }

    private void onTabSelected(int position) {
        // Requires pagerAdapter, which only exists after loadMemberInfo succeeds; pages
        // implementing InterceptTouchListener give the drag layout their view, others leave the
        // previous view in place.
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof DragTabLayout.InterceptTouchListener) {
            dragTabLayout.setListViewEX(((DragTabLayout.InterceptTouchListener) fragment).getInterceptView());
        }
    }

    /**
     * 显示网络出错页面
     */
    private void showNetworkError() {
        // Inflating a ViewStub replaces it in the hierarchy, so this lookup finds it only on the
        // first failure; later failures take the else branch and show the saved view again.
        ViewStub vs_networkError = (ViewStub) findViewById(R.id.vs_networkError);
        if (vs_networkError != null) {
            // Set before inflate so it runs during that call and wires the refresh button.
            vs_networkError.setOnInflateListener(new ViewStub.OnInflateListener() {

                @Override
                public void onInflate(ViewStub viewStub, View view) {
                    Button bt_refresh = (Button) view.findViewById(R.id.bt_refresh);
                    bt_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (networkErrorView != null) {
                                // Hides the error view first, then retries the full load; another
                                // failure shows it again through the else branch.
                                networkErrorView.setVisibility(View.INVISIBLE);
                            }
                            loadMemberInfo();
                        }
                    });
                }
            });
            networkErrorView = vs_networkError.inflate();
        } else {
            if (networkErrorView != null) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 最简解析会员详情
     */
    private MemberDetailVO parseMemberDetail(String message) {
        // Returns null unless the JSON parses, code is 200 and data is an object; for example
        // {"code":500}, or a missing code that optInt reads as 0, yields null.
        MemberDetailVO data = null;
        try {
            JSONObject rootJson = new JSONObject(message);
            int code = rootJson.optInt("code");
            if (code == 200) {
                JSONObject dataJson = rootJson.optJSONObject("data");
                if (dataJson != null)
                    data = MemberDetailVO.buildFromJson(dataJson);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; the caller gets null and updates nothing.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Null until initUI has run.
     */
    public DragTabLayout getDragTabLayout() {
        return dragTabLayout;
    }

    @Override
    public void onClick(View view) {
        int cardId = view.getId();
        // Toggles the detail block and both divider lines together, switching the arrow icon to
        // match.
        if (cardId == R.id.relative_head) {// 收起展开会员详情
            if (memberDetailMsgLayout.getVisibility() == View.GONE) {
                memberDetailMsgLayout.setVisibility(View.VISIBLE);
                line9View.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                expandIcon.setImageResource(R.drawable.icon_arrow_up);
            } else {
                memberDetailMsgLayout.setVisibility(View.GONE);
                line9View.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                expandIcon.setImageResource(R.drawable.icon_arrow_down);
            }
        } else if (cardId == R.id.bt_receivables) {// 收钱
            // memberDetail is passed as is and is null until a load succeeds.
            IntentUtils.openCrasherDeskWithMember(this, memberDetail);
        } else if (cardId == R.id.bt_integral) {// 赠送积分
            // Passes the loaded member's card number when available, else the intent's card number.
            // The other values are the on-screen strings with their prefixes, e.g.
            // "积分:120", not raw numbers.
            com.wellatra.customertoshop.utils.IntentUtils.openComplimentaryPoints(
                    this,
                    memberDetail != null ? memberDetail.memberCardNo : memberCardNo,
                    nameText.getText().toString(),
                    integralText.getText().toString(),
                    levelText.getText().toString()
            );
        } else if (cardId == R.id.bt_recharge) {// 充值
            // Same card-number fallback as the points button; the balance, phone and points passed
            // are the displayed labels with their prefixes.
            com.wellatra.customertoshop.utils.IntentUtils.openMemberRecharge(
                    this,
                    memberDetail != null ? memberDetail.memberCardNo : memberCardNo,
                    nameText.getText().toString(),
                    balanceText.getText().toString(),
                    levelText.getText().toString(),
                    phoneText.getText().toString(),
                    integralText.getText().toString()
            );
        } else if (cardId == R.id.bt_consume) {// 消费
            // Hands the whole MemberDetailVO to MemberConsumeActivity under memberMessage; it is
            // null if no load has succeeded.
            Intent intent = new Intent(this, MemberConsumeActivity.class);
            intent.putExtra("memberMessage", memberDetail);
            startActivity(intent);
        }
    }

    /**
     * Acts only when the detail block exists and is visible, so it does nothing before initUI or
     * when already collapsed; it hides the same views as the toggle in onClick.
     */
    public void collapseDetail() {
        if (memberDetailMsgLayout != null && memberDetailMsgLayout.getVisibility() == View.VISIBLE) {
            memberDetailMsgLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            line9View.setVisibility(View.GONE);
            expandIcon.setImageResource(R.drawable.icon_arrow_down);
        }
    }

    /**
     * Walks viewGroup depth-first with one size computed up front: nested groups are searched
     * recursively, each Button gets the size (setTextSize reads it as sp), and other views are
     * skipped.
     */
    public static void setButtonTextSize(ViewGroup viewGroup, int screenWidth, int screenHeight) {
        int size = computeButtonTextSize(screenWidth, screenHeight);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                setButtonTextSize((ViewGroup) v, screenWidth, screenHeight);
            } else if (v instanceof Button) {
                Button b = (Button) v;
                b.setTextSize(size);
            }
        }
    }

    /**
     * Gives 5 units per 320 px of the larger screen side, truncated and capped at 13: 480×800
     * gives 5×800/320 = 12.5, cast to 12, while 720×1280 gives 20, capped to 13; orientation does
     * not matter.
     */
    public static int computeButtonTextSize(int screenWidth, int screenHeight) {
        // Multiplication and division happen in float, so the fraction is dropped only by the
        // final int cast.
        int rate = (int) (5.0f * ((screenWidth > screenHeight) ? screenWidth : screenHeight) / 320);
        if (rate > 13) {
            rate = 13;
        }
        return rate;
    }
}
