/*
 * Runs a cashier screen where the user types an amount on a keypad widget and can attach a member
 * whose discount feeds the keypad. The user then pays through a wallet channel, a setup guide or
 * cash. initUI, called from onCreate, restores the chosen cashier desk from shared preferences.
 * With no desk, the desk chooser opens under request code 11; otherwise the desk is fetched again
 * (request 102), and the reply replaces the stored desk, reopens the chooser or shows an empty
 * fragment. onActivityResult handles the chooser (11) and member search (12) results, and a
 * confirmed cash payment posts an order (request 103) and opens a result screen.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.MemberDetailVO;
import com.wellatra.base.vo.PayWayVO;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.fragment.custoshop.CrasherDeskEmptyFragment;
import com.wellatra.customertoshop.fragment.custoshop.SearchMemberFragment;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.ChooseCrasherDeskVO;
import com.wellatra.customertoshop.widget.KeyboardInputView;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台界面
 */
public class CrasherDeskActivity extends BaseActivity implements View.OnClickListener {
    /**添加会员*/
    private TextView addMemberView;
    /**收款金额*/
    private TextView inputView;
    /**折扣后金额*/
    private TextView discountAmountView;
    /**应付金额*/
    private TextView payAmountView;
    /**全部商品金额*/
    public TextView sumAmountView;
    /**折扣后的等号*/
    public TextView equalView;

    /**
     * Keypad widget that writes the sum, discount and payable amounts straight into the TextViews
     * that initUI hands it; its discount field holds the member multiplier that the cash order
     * reads.
     */
    public KeyboardInputView keyboardView;
    /**
     * Holds the payment options; the cancel button hides it to bring the keypad back.
     */
    public  LinearLayout      choosePayLayout;

    /**
     * Set by showMemberInfo and cleared when the member is deleted or the desk has no member
     * support; it is sent with the cash order and the result screen, and may be null.
     */
    public java.lang.String memberCardNo;
    /**
     * Sent as the openId request parameter only when it is not empty.
     */
    public java.lang.String memberOpenId;

    /**
     * Becomes true the first time the empty fragment is shown and is only ever set to true here,
     * so later hide calls to switchEmptyFragment are not skipped.
     */
    private boolean isEmptyShown;

    /**
     * The member views are bound lazily by initMemberViews and stay null until it first runs, so
     * callers invoke it before touching them.
     */
    private RelativeLayout memberInfoLayout;
    private TextView     memberNameView;
    private TextView     memberMobileView;
    private TextView     discountView;
    private ImageView    deleteView;
    private View         divideView;
    private TextView     noSupportMemberView;

    private LinearLayout addMemberLayout;

    /**用户选择的收银台*/
    public ChooseCrasherDeskVO chooseDesk;
    /**
     * payLayout lists the wallet channels and moreLayout is the setup guide; showPayGuide and the
     * cancel button swap which one is visible.
     */
    public LinearLayout payLayout;
    private LinearLayout moreLayout;
    private TextView  cancelPayView;
    private LinearLayout wxPayLayout;
    private LinearLayout aliPayLayout;
    private LinearLayout morePayLayout;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crasher_desk);

        // initUI must run first because it restores chooseDesk, which decides the branch below.
        initUI();
        if (chooseDesk == null) {
            // -1L means there is no current desk to preselect; the result comes back to
            // onActivityResult under request code 11.
            IntentUtils.openChooseCrasherDesk(this, -1L, 11);
        } else {
            handleRequest(102);
        }

        // A member passed in the intent is shown at once; a null extra changes nothing, because
        // showMemberInfo ignores null.
        final MemberDetailVO memberDetailVO = (MemberDetailVO)getIntent().getSerializableExtra("MemberDetailVO");
        this.showMemberInfo(memberDetailVO);
    }

    /**
     * Sets the visibility of the two wallet layouts from the application-wide pay-way flags and
     * hides the "more" entry; nothing changes while those flags are null.
     */
    public void updatePayChannels(){
        PayWayVO payWayVO = MCSApplication.getInstance().mPayWayVO;
        if(payWayVO != null){
            if(payWayVO.isSupportAliPay()){
                this.aliPayLayout.setVisibility(View.VISIBLE);
            } else {
                this.aliPayLayout.setVisibility(View.GONE);
            }
            if(payWayVO.isSupportWxPay()){
                this.wxPayLayout.setVisibility(View.VISIBLE);
            } else {
                this.wxPayLayout.setVisibility(View.GONE);
            }

            morePayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When neither wallet is supported, this swaps the wallet list for the guide and relabels the
     * cancel button as "go back", so the next cancel click restores the list. When only one wallet
     * is missing, it opens the web page for adding that wallet. When both are supported, it does
     * nothing.
     */
    public void showPayGuide(){

        PayWayVO payWayVO = MCSApplication.getInstance().mPayWayVO;
        if(payWayVO != null){
            if(!payWayVO.isSupportAliPay() && !payWayVO.isSupportWxPay()){
                payLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);

                payLayout.startAnimation(keyboardView.getHideActionAnimation());
                moreLayout.startAnimation(keyboardView.getShowActionAlphaAnimation());

                cancelPayView.setText(getResString(R.string.go_back));


            }else if(!payWayVO.isSupportAliPay()){
                com.wellatra.base.utils.IntentUtils.openWebUrl(this, "http://app.shop.example/productlist/misc/add-alipay-gathering.html");
            } else if(!payWayVO.isSupportWxPay()){
                com.wellatra.base.utils.IntentUtils.openWebUrl(this, "http://app.shop.example/productlist/misc/add-wechat-gathering.html");
            }
        }
    }

    @Override protected void initUI() {
        mNaviBarHelper.setTitle("收银台");
        mNaviBarHelper.initButtons();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);

        // 添加会员
        addMemberView = (TextView) findViewById(R.id.tvAddMember);
        // 输入金额
        inputView = (TextView) findViewById(R.id.tvInput);
        //全部商品金额
        sumAmountView = (TextView) findViewById(R.id.tvSumAmount);
        equalView = (TextView) findViewById(R.id.tvEqual);
        // 折扣后的金额
        discountAmountView = (TextView) findViewById(R.id.tvDiscountAmount);
        // 应付金额
        payAmountView = (TextView) findViewById(R.id.tvPayAmount);
        // 键盘输入
        keyboardView = (KeyboardInputView) findViewById(R.id.kbi);
        // 添加会员布局
        addMemberLayout = (LinearLayout) findViewById(R.id.llAddMember);

        // The keypad writes to these views directly, so they must be assigned before any keypad
        // click reaches it.
        keyboardView.mTvInput = inputView;
        keyboardView.mTvSum = sumAmountView;
        keyboardView.mTvDiscountMount = discountAmountView;
        keyboardView.mTvDiscountAmountDes = (TextView) findViewById(R.id.tvDiscountAmountDes);
        keyboardView.mTvPayMount = payAmountView;

        noSupportMemberView = (TextView) findViewById(R.id.tvNoSupportMember);

        addMemberView.setOnClickListener(this);

        this.initPayViews();

        // 读取上一次选择的信息
        chooseDesk = ChooseCrasherDeskVO.buildBeanFromJson(SharedPreferencesUtils.getString("key_choose_crasher_desk"));

        // refreshUI returns at once when no desk was restored, so the title and navigation icons
        // keep their defaults.
        refreshUI();
    }

    /**
     * Each listener here is this activity, and onClick tells the buttons apart by view id.
     */
    public void initPayViews(){
        choosePayLayout = (LinearLayout) findViewById(R.id.llChoosePay);
        payLayout = (LinearLayout) findViewById(R.id.llPay);
        moreLayout = (LinearLayout) findViewById(R.id.llMore);
        cancelPayView = (TextView) findViewById(R.id.tvCancelPay);
        cancelPayView.setOnClickListener(this);
        wxPayLayout= (LinearLayout) findViewById(R.id.llWxPay);
        wxPayLayout.setOnClickListener(this);
        aliPayLayout=(LinearLayout) findViewById(R.id.llAliPay);
        aliPayLayout.setOnClickListener(this);
        morePayLayout = (LinearLayout)findViewById(R.id.llMorePay);
        morePayLayout.setOnClickListener(this);
        findViewById(R.id.llCashPay).setOnClickListener(this);
        findViewById(R.id.llAddWxPay).setOnClickListener(this);
        findViewById(R.id.llAddAliPay).setOnClickListener(this);
    }

    /**
     * The right button opens the collection record only once a desk is chosen.
     */
    @Override protected void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        if (chooseDesk == null) {
            return;
        }
          IntentUtils.openCollectionMoneyRecord(this);
    }

    @Override protected void onNaviRightSecondClick(View v) {

        if (chooseDesk == null) {
            return;
        }
        // Reopens the chooser with the current desk id under the same request code 11, so the
        // choice is handled in onActivityResult.
        IntentUtils.openChooseCrasherDesk(this, chooseDesk.id, 11);

    }

    /**
     * 跳转或关闭搜索会员的界面
     * @param show true 显示搜索界面
     * @param memberDetailVO 会员详情， null就是没找到会员
     */
    public void switchSearchFragment(boolean show, MemberDetailVO memberDetailVO) {
        // The fragment is looked up by tag so that an existing instance is reused, and replace
        // puts it into flContent while remove closes it.
        FragmentManager fm                  = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        Fragment          fragment = fm.findFragmentByTag("fragment_searcher_tag");
        if (fragment == null) {
            fragment = SearchMemberFragment.newInstance();
        }
        if (show) {
            fragmentTransaction.replace(R.id.flContent, fragment, "fragment_searcher_tag");
        } else {
            fragmentTransaction.remove(fragment);
        }
        // commitAllowingStateLoss lets this run from onActivityResult, which can arrive after the
        // state has been saved.
        fragmentTransaction.commitAllowingStateLoss();

        // A null member leaves the current member display as it was, so closing the search without
        // a result keeps the earlier member.
        if(memberDetailVO != null){
            this.showMemberInfo(memberDetailVO);
        }
    }

    /**
     * 跳转或关闭空布局界面
     * @param show true 显示空布局
     */
    public void switchEmptyFragment(boolean show, boolean showReTry, String msg) {
        // 之前显示过空布局 或 本次要显示
        if (!(isEmptyShown || show)) {
            // A hide request is ignored when the empty layout was never shown, so the desk below
            // is not cleared in that case.
            return;
        }
        if(show){
            isEmptyShown = true;
        }
        // Every call that passes the guard clears the desk, hide calls included. That is why the
        // fetch callback calls this with false before it assigns the newly built desk; the other
        // order would wipe the new desk.
        chooseDesk        = null;
        if (mNaviBarHelper != null) {
            // -1 is passed for both right icons, and the title goes back to the default once no
            // desk is selected.
            mNaviBarHelper.setRightIcon(-1);
            mNaviBarHelper.setRightSecondIcon(-1);

            mNaviBarHelper.setTitle("收银台");
        }

        FragmentManager fm                  = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        Fragment          fragment = fm.findFragmentByTag("fragment_Empty_tag");
        if (fragment == null) {
            // The retry flag and message only reach a newly made fragment; an existing fragment
            // with this tag keeps the values it was first made with.
            fragment = CrasherDeskEmptyFragment.newInstance(showReTry, msg);
        }
        if (show) {
            fragmentTransaction.replace(R.id.flContent, fragment, "fragment_Empty_tag");
        } else {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }



    /**
     * 初始化会员展示控件
     */
    public void initMemberViews(){
        // The null check binds the views and registers the delete listener only once.
        if(memberInfoLayout == null){
            memberInfoLayout = (RelativeLayout) findViewById(R.id.rlMemberInfo);
            discountView = (TextView) findViewById(R.id.tvDiscount);
            memberMobileView = (TextView) findViewById(R.id.tvMemberMobile);
            memberNameView = (TextView) findViewById(R.id.tvMemberName);
            divideView = findViewById(R.id.vDivide);
            deleteView = (ImageView) findViewById(R.id.ivDelete);

            deleteView.setOnClickListener(this);
        }
    }

    /**
     * 展示会员信息
     */
    protected void showMemberInfo(MemberDetailVO memberDetailVO) {
        // The card number and openId are stored for any status, so an inactive member is still
        // sent with the cash order.
        if(memberDetailVO != null){

            memberCardNo = memberDetailVO.memberCardNo;
            this.memberOpenId = memberDetailVO.openId;
            this.initMemberViews();

            memberInfoLayout.setVisibility(View.VISIBLE);
            addMemberLayout.setVisibility(View.GONE);

            memberNameView.setText(memberDetailVO.name);
            memberMobileView.setText(memberDetailVO.phone);

            // Status 1 is the active member; any other status gets the frozen styling and no
            // discount is passed to the keypad in this branch.
            if(memberDetailVO.memberStatus != 1){//未启用

                memberInfoLayout.setBackgroundResource(R.drawable.bg_shadow_member_freeze);
                divideView.setBackgroundColor(getResources().getColor(R.color.color_bb));
                discountView.setTextColor(getResources().getColor(R.color.font_gray));
                discountView.setVisibility(View.VISIBLE);

                // Statuses 0, 2, 3 and 4 each get a label; any other status hides the label and
                // keeps its space (INVISIBLE).
                switch (memberDetailVO.memberStatus){
                    case 0://未激活非启用状态
                        discountView.setText("未激活，无优惠");
                        break;
                    case 2://无效状态
                        discountView.setText("已冻结，无优惠");
                        break;
                    case 3://过期状态
                        discountView.setText("已过期，无优惠");
                        break;
                    case 4://未到日期状态
                        discountView.setText("未开始，无优惠");
                        break;
                    default:
                        discountView.setVisibility(View.INVISIBLE);
                        break;
                }
            }else{

                memberInfoLayout.setBackgroundResource(R.drawable.bg_shadow_member);
                divideView.setBackgroundColor(getResources().getColor(R.color.color_dd));
                discountView.setTextColor(getResources().getColor(R.color.font_black_little));

                try {
                    // disCount is scaled by 100 for the keyboard and by 10 for the label. For
                    // example, 85 gives a multiplier of 0.85 and the label "8.5折优惠". NaN means 0.0.
                    double discount = Double.isNaN(memberDetailVO.disCount) ? 0.0 : memberDetailVO.disCount/100.0;
                    keyboardView.refreshWithDiscountChange(discount);
                    // The field is set after the refresh, and handleRequest(103) later reads it to
                    // decide isUseMemberDiscount.
                    keyboardView.discount = discount;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if(Double.isNaN(memberDetailVO.disCount)){
                    discountView.setVisibility(View.GONE);
                }else{
                    discountView.setVisibility(View.VISIBLE);
                    // StringUtils.formatNumber formats the value divided by ten for the label.
                    discountView.setText((StringUtils.formatNumber(memberDetailVO.disCount / 10.0)) + "折优惠");
                }
            }

        }
    }

    /**
     * Applies the desk's member support. A desk with member cards resets to the "add member" state
     * only when the no-support notice is showing, which means the previous desk lacked support; a
     * member already attached stays. A desk without member cards hides both member layouts, clears
     * the member ids, resets the keypad discount to 0.0 and shows the notice.
     */
    protected void refreshMemberState() {

        if (chooseDesk == null) {
            return;
        }

        if (chooseDesk.isHaveMemCard) {
            if (noSupportMemberView.getVisibility() == View.VISIBLE) {
                noSupportMemberView.setVisibility(View.GONE);

                initMemberViews();
                memberInfoLayout.setVisibility(View.GONE);
                addMemberLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // 收银台不支持会员
               initMemberViews();
               memberInfoLayout.setVisibility(View.GONE);
               addMemberLayout.setVisibility(View.GONE);
               memberCardNo = null;
               memberOpenId = null;
               if(keyboardView != null){
                   keyboardView.refreshWithDiscountChange(0.0);
               }

               noSupportMemberView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only runs with a desk: it sets the title to the desk name, shows both navigation icons and
     * then applies member support.
     */
    @Override protected void refreshUI() {
        if (chooseDesk == null) {
            return;
        }

        mNaviBarHelper.setTitle(chooseDesk.name);
        mNaviBarHelper.setRightIcon(R.drawable.collection_money_record_white);
        mNaviBarHelper.setRightSecondIcon(R.drawable.switch_gray);

        refreshMemberState();
    }

    /**
     * Type 102 fetches the chosen desk again and type 103 posts a cash order; both return at once
     * without a desk, and other types do nothing.
     */
    public void handleRequest(int type) {
        switch (type) {
            case 102:// 重新拉取收银台详情
                if (chooseDesk == null) {
                    return;
                }

                showProgressBar(false);
                // The request carries the account aid plus a data object with the desk id, store
                // id and member-card flag.
                HashMap map = new HashMap();
                map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

                JSONObject jobj = new JSONObject();

                try {
                    jobj.put("id", chooseDesk.id);
                    jobj.put("storeId", chooseDesk.storeId);
                    jobj.put("isHaveMemCard", chooseDesk.isHaveMemCard);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                map.put("data", jobj);

                HttpProxy.newBuilder(this)
                        .url("kldCheckstandService/API/getSingleCheckStand")
                        .params(map)
                        .callback(new Callback<String>() {

                            @Override public String parseResponse(String result) {
                                // The raw response string is passed through unchanged and parsed
                                // in onSuccess.
                                return result;
                            }

                            @Override public void onSuccess(String result, int id) {
                                if (this == null || isFinishing()) {
                                    return;
                                }
                                hideProgressBar();
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int        code       = jsonObject.optInt("code");
                                    // A 200 reply with no data shows the empty layout without
                                    // retry. A count of 0 means the desk is gone, so it is
                                    // cleared, the server prompt is shown and the chooser reopens.
                                    // Any other count hides the empty layout, rebuilds the desk
                                    // from data, saves it and refreshes the screen.
                                    if (code == 200) {
                                        JSONObject dataOBj = jsonObject.optJSONObject("data");
                                        if (dataOBj == null) {
                                            switchEmptyFragment(true, false, null);
                                        } else {
                                            int count = dataOBj.optInt("count");
                                            if (count == 0) {
                                                chooseDesk = null;
                                                showToast(jsonObject.optString("promptInfo"));
                                                IntentUtils.openChooseCrasherDesk(CrasherDeskActivity.this, -1L, 11);
                                                // 跳转到其他界面去了
                                            } else {
                                                switchEmptyFragment(false, false, null);
                                                chooseDesk = ChooseCrasherDeskVO.buildBeanFromJson(dataOBj);
                                                saveChooseDesk();
                                                refreshUI();
                                            }
                                        }
                                    } else {
                                        // 处理所有因为非200导致的回调
                                        onFailure(jsonObject.optString("promptInfo"), 0);
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON only prints the stack trace; the progress bar
                                    // is already hidden and the screen stays as it was.
                                    e.printStackTrace();
                                }

                            }

                            // Non-200 replies also arrive here with the server's promptInfo, and
                            // every failure shows the empty layout with a retry option and that
                            // message.
                            @Override public void onFailure(String errorMsg, int id) {
                                if (this == null || isFinishing()) {
                                    return;
                                }
                                hideProgressBar();
                                switchEmptyFragment(true, true, errorMsg);

                            }
                        }).execute();
                break;
            case 103:// 完成收款
                if (chooseDesk == null) {
                    return;
                }

                HashMap aidMap    = new HashMap();
                UserInfoVO userInfoVO = MCSApplication.getInstance().getUserInfo();
                // The order is posted only when an account is current; otherwise the click does
                // nothing and no progress bar appears.
                if(userInfoVO.currentAccoutVO != null) {
                    aidMap.put("aid", userInfoVO.currentAccoutVO.aid);
                    if(!CommonUtils.isNullOrEmpty(memberOpenId)){
                        aidMap.put("openId", memberOpenId);
                    }
                    // memberCardNo may be null. isUseMemberDiscount is true for any non-zero
                    // keypad discount: 0.85 from an 85 member gives true, while 0.0 gives false.
                    JSONObject json = new JSONObject();
                    try {
                        // 会员号
                        json.put("memberCardNo", memberCardNo);
                        //订单总金额
                        json.put("totalAmount", keyboardView.sumAmount);
                        //实付金额
                        json.put("realAmount", keyboardView.getPayAmount());
                        //是否使用会员折扣（true、false）
                        json.put("isUseMemberDiscount", keyboardView.discount != 0);
                        //门店id
                        json.put("storeId", chooseDesk.storeId);
                        //收银台id
                        json.put("checkstandId", chooseDesk.id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    aidMap.put("data", json);

                    showProgressBar(false);
                    RequestUtils.postRequestWithOptions(this, "kldCheckstandService/API/addCashOrder", aidMap,
                          true, true, false, new  RequestUtils.OnRequestOverListener() {
                               @Override
                               public void onRequestOver(boolean isSuccess, String msg) {
                                   hideProgressBar();
                                   String posCardData = null;
                                   try {
                                       // The card data is taken from the reply's data field only
                                       // when WeiPosUtils reports that it is initialized;
                                       // otherwise, or if parsing fails, null is passed on.
                                       if(WeiPosUtils.isInitialized()) {
                                           JSONObject jsonObject = new JSONObject(msg);
                                           posCardData = jsonObject.optString("data");
                                       }
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                                   // Success opens the result screen with the paid amount and desk
                                   // name; failure opens it with the server message in place of
                                   // the desk name.
                                   if (isSuccess) {

                                       IntentUtils.openPayResult(CrasherDeskActivity.this
                                                  , true, "成功收款" + keyboardView.getPayAmount() + "元", chooseDesk.name
                                                  , memberCardNo, posCardData);
                                   } else {
                                       IntentUtils.openPayResult(CrasherDeskActivity.this
                                              , false, " 收款失败"
                                              , msg, memberCardNo, posCardData);
                                   }
                               }

                });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards keypad button clicks to the widget and ignores them before the widget is bound.
     */
    public void onClickKeyboard(View v) {
        if (keyboardView == null) {
            return;
        }
        keyboardView.onClickKeyboard(v);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // Deleting the member returns to the "add member" state, clears both ids and resets the
        // keypad discount to 0.0, so the next cash order is sent without a member discount.
        if(id == R.id.ivDelete){
            this.initMemberViews();
            memberInfoLayout.setVisibility(View.GONE);
            addMemberLayout.setVisibility(View.VISIBLE);
            memberCardNo = null;
            memberOpenId = null;
            if(keyboardView != null){
                keyboardView.refreshWithDiscountChange(0.0);
            }

        }else if (id == R.id.tvAddMember) {
            switchSearchFragment(true, null);
        }else if (id == R.id.tvCancelPay) {
            // The cancel button has two roles. While the guide replaces the wallet list, it brings
            // the list back. Otherwise it closes the payment chooser, shows the keypad, restores
            // the label colours and rebinds the keypad to the current input text.
            if(payLayout.getVisibility() == View.GONE){
                payLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);

                cancelPayView.setText(getResString(R.string.cancel));
            }else{
                choosePayLayout.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);
                sumAmountView.setTextColor(getResources().getColor(R.color.font_black_little));
                equalView.setTextColor(getResources().getColor(R.color.font_black_little));

                keyboardView.bindTextValue(inputView.getText().toString());
            }
        }else if(id == R.id.llCashPay){
            // Cash payment asks for confirmation first, and only confirming posts the order
            // through request 103.
            DialogUtils.showDismissableDialog(this, null
                    , "已收现金 " + this.keyboardView.getPayAmount() + "元", "完成收款", "取消", false, new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    handleRequest(103);
                }
            }, null);
        }else if(id == R.id.llWxPay){
           // The keypad starts a wallet payment: true for the WeChat layout and false for the
           // Alipay layout.
           keyboardView.startPay(true);
        }else if(id == R.id.llAliPay){
           keyboardView.startPay(false);
        }else if(id == R.id.llMorePay){
            this.showPayGuide();
        }else if(id == R.id.llAddWxPay){
            com.wellatra.base.utils.IntentUtils.openWebUrl(this, "http://app.shop.example/productlist/misc/add-wechat-gathering.html");
        }else if(id == R.id.llAddAliPay){
            com.wellatra.base.utils.IntentUtils.openWebUrl(this, "http://app.shop.example/productlist/misc/add-alipay-gathering.html");
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 11:
                        // An OK result with no data means the desk was not switched; the screen
                        // closes only when no desk exists at all.
                        if (data == null) {//data是null，没有切换收银台过
                            if (chooseDesk == null) {
                                // 没有原始的收银台id
                                finish();
                                return;
                            }
                        } else {
                            // 从服务选择的界面回调
                            chooseDesk = (ChooseCrasherDeskVO) data.getSerializableExtra("ChooseCrasherDeskVO");
                            // 检查收银台有没有会员功能
                                refreshUI();
                                saveChooseDesk();
                        }

                        break;
                    case 12:
                      // The search result always closes the search fragment, and a member is shown
                      // only when one comes back.
                      if(data == null){
                          switchSearchFragment(false, null);
                      }else{
                          MemberDetailVO memberDetailVO = (MemberDetailVO)data.getSerializableExtra("MemberDetailVO");
                          if(memberDetailVO != null){
                              switchSearchFragment(false, memberDetailVO);
                          }else{
                              switchSearchFragment(false, null);

                          }
                      }
                        break;
                    default:
                        break;
                }

        } else {
            // 取消事件
            // 没有原始的收银台数据，直接关闭当前界面
            if (chooseDesk == null) {
                // Cancelling with no desk, for example cancelling the first chooser opened by
                // onCreate, closes this screen.
                finish();
                return;
            }
        }
    }

    /**
     * Writes the desk as JSON under the key that initUI reads; a null desk leaves the stored value
     * unchanged.
     */
    private void saveChooseDesk() {
        if (chooseDesk != null) {
            SharedPreferencesUtils.saveString("key_choose_crasher_desk", ChooseCrasherDeskVO.createJson(chooseDesk).toString());
        }
    }
}
