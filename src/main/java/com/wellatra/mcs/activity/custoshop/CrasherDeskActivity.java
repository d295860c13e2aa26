/*
 * Runs a checkout screen where the cashier enters an amount, optionally attaches a member
 * discount, and takes payment by WeChat, Alipay or cash. On creation, initUI restores the last
 * chosen crasherDesk from shared preferences. If there is none, the desk chooser opens with
 * request code 11; otherwise doRequest(102) refreshes the desk from the server. The chooser and
 * member-search results come back through onActivityResult, which updates crasherDesk, persists it
 * with saveChooseDesk and redraws the bar and member area through refreshUI. The amount, discount
 * and pay total live in KeyboardInputView, which every payment path reads.
 */
package com.wellatra.mcs.activity.custoshop;

import android.app.Activity;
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

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.custoshop.CrasherDeskEmptyFragment;
import com.wellatra.mcs.fragment.custoshop.SearchMemberFragment;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.RequestUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.utils.WeiPosUtils;
import com.wellatra.mcs.vo.ChooseCrasherDeskVO;
import com.wellatra.mcs.vo.MemberDetailVO;
import com.wellatra.mcs.vo.PayWayVO;
import com.wellatra.mcs.vo.UserInfoVO;
import com.wellatra.mcs.widget.KeyboardInputView;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 * 
 */
public class CrasherDeskActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Null means no desk is selected; the navigation buttons and both requests check it first, and
     * showEmptyFragment clears it.
     */
    public ChooseCrasherDeskVO crasherDesk;// 收银台对象
    public TextView sumAmountText;// 总金额
    /**
     * Holds the entered sum, the current discount factor and the pay amount; the member logic
     * writes its discount and the payment paths read its amounts.
     */
    public KeyboardInputView keyboard;
    public LinearLayout choosePayLayout,payLayout;
    private LinearLayout moreLayout,wxPayLayout,aliPayLayout,morePayButton;
    public TextView equalText;
    private TextView cancelPayText;
    /**
     * memberCardNo and openId are set by showMemberInfo, cleared by the delete button, and sent
     * with the cash order (openId only when non-empty).
     */
    public String memberCardNo;// 会员卡号
    public String openId;

    private TextView addMemberText,inputText,discountAmountText,payAmountText;
    private RelativeLayout memberInfoLayout;
    private TextView memberNameText, memberMobileText, discountText,noSupportMemberText;
    private ImageView deleteButton;
    /**
     * Becomes true the first time the empty fragment is shown and is never reset, so hide calls
     * are skipped only until the empty page has appeared once.
     */
    private boolean emptyShown;
    private LinearLayout addMemberLayout;
    private View divideView;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before initUI, because initUI looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crasher_desk);
        //绑定参数、UI
        initUI();
        //请求数据
        if(crasherDesk==null){//没有收银台数据
            // Request code 11 routes the chooser's result to the matching case in
            // onActivityResult; cancelling it there finishes this activity because no desk exists.
            IntentUtils.startChooseCrasherDeskActivity(CrasherDeskActivity.this, -1L, 11);
        }else{
            doRequest(102);
        }
        //检查搜索会员的页面返回有数据
        MemberDetailVO member=(MemberDetailVO) getIntent().getSerializableExtra("MemberDetailVO");
        // showMemberInfo ignores a null extra, so opening without a member leaves the add-member
        // row as it is.
        showMemberInfo(member);
    }

    /**
     * 刷新支付方式视图
     */
    public void refreshPayWays(){
        // With no pay-way info loaded, all three views keep their previous visibility.
        PayWayVO way=MCSApplication.getInstance().payWay;
        if(way!=null){
            if (way.isSupportAliPay()) {
                aliPayLayout.setVisibility(View.VISIBLE);
            } else {
                aliPayLayout.setVisibility(View.GONE);
            }
            if (way.isSupportWxPay()) {
                wxPayLayout.setVisibility(View.VISIBLE);
            } else {
                wxPayLayout.setVisibility(View.GONE);
            }
            // The "more" button is hidden only when both online methods are open; if either is
            // missing, it stays as the way to add it.
            if (way.isSupportWxPay()&&way.isSupportAliPay()) {
                morePayButton.setVisibility(View.GONE);
            } else {
                morePayButton.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 点击更多支付
     */
    public void handleMorePay(){
        // When both methods are open, none of the branches match and the click does nothing.
        PayWayVO way=MCSApplication.getInstance().payWay;
        if(way!=null){
            // Neither method is open, so the pay row is swapped for the "more" row. cancelPayText
            // becomes "go back", and its handler later detects this state because payLayout is
            // GONE.
            if (!way.isSupportAliPay()&&!way.isSupportWxPay()) {// 未开通微信，也没有开通支付宝
                payLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                payLayout.startAnimation(keyboard.getHideActionAnimation());
                moreLayout.startAnimation(keyboard.getShowActionAlphaAnimation());
                cancelPayText.setText(getResString(R.string.go_back));
            } else if (!way.isSupportAliPay()) {// 没有开通支付宝
                IntentUtils.startWebViewActivity((Activity) this, "http://app.example/productlist/misc/add-alipay-gathering.html");
            } else if (!way.isSupportWxPay()) {// 没有开通微信
                IntentUtils.startWebViewActivity((Activity) this, "http://app.example/productlist/misc/add-wechat-gathering.html");
            }
        }
    }

    /**
     * 绑定参数、UI
     */
    @Override
    protected void initUI()
    {
        //标题
        mNaviBarHelper.setTitle("收银台");
        // The right-hand record and switch buttons are set only in refreshUI, after a desk is
        // known.
        mNaviBarHelper.initDefault();
        mNaviBarHelper.setLeftImage(R.drawable.icon_shop_back);
        //文本
        addMemberText = (TextView) findViewById(R.id.tvAddMember);
        inputText = (TextView) findViewById(R.id.tvInput);
        sumAmountText = (TextView) findViewById(R.id.tvSumAmount);
        equalText = (TextView) findViewById(R.id.tvEqual);
        discountAmountText = (TextView) findViewById(R.id.tvDiscountAmount);
        payAmountText = (TextView) findViewById(R.id.tvPayAmount);
        //键盘
        keyboard = (KeyboardInputView) findViewById(R.id.kbi);
        addMemberLayout= (LinearLayout) findViewById(R.id.llAddMember);
        //关联键盘
        keyboard.mTvInput = inputText;
        keyboard.mTvSum = sumAmountText;
        keyboard.mTvDiscountMount = discountAmountText;
        keyboard.mTvDiscountAmountDes = (TextView) findViewById(R.id.tvDiscountAmountDes);
        keyboard.mTvPayMount = payAmountText;
        //没有会员卡
        noSupportMemberText=(TextView)findViewById(R.id.tvNoSupportMember);
        //点击
        addMemberText.setOnClickListener(this);
        //绑定支付方式相关View
        this.initPayViews();
        // Loaded after every view is bound, because refreshUI, through updateMemberVisibility,
        // touches noSupportMemberText and addMemberLayout.
        crasherDesk = ChooseCrasherDeskVO
                .buildBeanFromJson(SharedPreferencesUtils.getString("key_choose_crasher_desk"));
        refreshUI();
    }

    /**
     * 初始视图相关支付控件
     */
    public void initPayViews(){
        choosePayLayout=(LinearLayout)findViewById(R.id.llChoosePay);
        payLayout = (LinearLayout) findViewById(R.id.llPay);
        moreLayout = (LinearLayout) findViewById(R.id.llMore);
        cancelPayText=(TextView)findViewById(R.id.tvCancelPay);
        // Every pay view routes its click to onClick; the add-WeChat and add-Alipay rows inside
        // moreLayout are wired here too.
        cancelPayText.setOnClickListener(this);
        wxPayLayout=(LinearLayout)findViewById(R.id.llWxPay);
        wxPayLayout.setOnClickListener(this);
        aliPayLayout=(LinearLayout)findViewById(R.id.llAliPay);
        aliPayLayout.setOnClickListener(this);
        morePayButton=(LinearLayout) findViewById(R.id.llMorePay);
        morePayButton.setOnClickListener(this);
        findViewById(R.id.llCashPay).setOnClickListener(this);
        findViewById(R.id.llAddWxPay).setOnClickListener(this);
        findViewById(R.id.llAddAliPay).setOnClickListener(this);
    }
    
    /**
     * 点击了收银记录按钮
     */
    @Override
    protected void onNaviRightClick(View v)
    {
        super.onNaviRightClick(v);
        // The record button only appears once refreshUI has a desk, but showEmptyFragment can
        // clear the desk while the image reset is skipped if the bar helper is null, so the click
        // is still guarded.
        if (crasherDesk == null)
        {
            return;
        }
        IntentUtils.startCollectionRecordActivity(this);
    }

    /**
     * 点击了收银台列表按钮
     */
    @Override
    protected void onNaviRightSecondClick(View v)
    {
        if (crasherDesk == null)
        {
            return;
        }
        // Passes the current desk id with request code 11; the chooser's answer replaces
        // crasherDesk in onActivityResult.
        IntentUtils.startChooseCrasherDeskActivity(this, crasherDesk.id, 11);
    }
    
    /**
     * 显示搜索会员的视图
     * @param isShowSearch
     * @param member
     */
    public void showSearchFragment(boolean isShowSearch,MemberDetailVO member){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Looking the fragment up by tag reuses the instance already shown instead of stacking a
        // second one in flContent.
        Fragment fragment = fm.findFragmentByTag("fragment_searcher_tag");
        if (fragment == null)
        {
            fragment = SearchMemberFragment.newInstance();
        }
        if (isShowSearch){// 显示针对搜索的fragment
            ft.replace(R.id.flContent, fragment, "fragment_searcher_tag");
        }else{
            ft.remove(fragment);
        }
        // 更换fragment
        ft.commitAllowingStateLoss();
        if(member!=null){
            // The member is shown after the search fragment is removed; a null member leaves the
            // member area untouched.
            showMemberInfo(member);
        }
    }

    /**
     * 显示空fragment
     * @param isShow
     * @param isShowRefreshBtn
     * @param notice
     */
    public void showEmptyFragment(boolean isShow, boolean isShowRefreshBtn, String notice)
    {
        // Hiding before anything was ever shown is a no-op, so the success path in doRequest can
        // call this freely on every refresh.
        if(!emptyShown&&!isShow){
            return;
        }
        if(isShow){
            emptyShown=true;
        }
        // Both showing and hiding clear the desk, so any caller that wants a desk afterwards must
        // assign it after this call.
        crasherDesk=null;
        if (mNaviBarHelper != null)// 无数据时不需要右侧的按钮
        {
            mNaviBarHelper.setRightImage(-1);
            mNaviBarHelper.setRightSecondImage(-1);
            mNaviBarHelper.setTitle("收银台");
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("fragment_Empty_tag");
        // An existing tagged fragment is reused, so isShowRefreshBtn and notice apply only when a
        // new one is created.
        if (fragment == null)
        {
            fragment = CrasherDeskEmptyFragment.newInstance(isShowRefreshBtn, notice);
        }
        if(isShow){
            ft.replace(R.id.flContent, fragment, "fragment_Empty_tag");
        }else{
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }
    
    /**
     * 初始会员有关的views只初始一次
     */
    public void initMemberViews(){
        // memberInfoLayout doubles as the "already bound" flag; every method that touches member
        // views calls this first.
        if(memberInfoLayout==null){
            memberInfoLayout=(RelativeLayout)findViewById(R.id.rlMemberInfo);
            discountText = (TextView) findViewById(R.id.tvDiscount);
            memberMobileText = (TextView) findViewById(R.id.tvMemberMobile);
            memberNameText = (TextView) findViewById(R.id.tvMemberName);
            divideView=findViewById(R.id.vDivide);
            deleteButton=(ImageView)findViewById(R.id.ivDelete);
            deleteButton.setOnClickListener(this);
        }
    }

    /**
     * 展示会员信息
     */
    protected void showMemberInfo(MemberDetailVO member)
    {
        if(member!=null){
            // Card number and openId are kept even for an inactive member, so a cash order still
            // carries them while no discount is applied.
            memberCardNo=member.memberCardNo;
            openId=member.openId;
            initMemberViews();
            memberInfoLayout.setVisibility(View.VISIBLE);
            addMemberLayout.setVisibility(View.GONE);
            memberNameText.setText(member.name);
            memberMobileText.setText(member.phone);
            // Any status other than 1 counts as unusable. The keyboard discount is forced to 0.0,
            // which also makes isUseMemberDiscount false in the cash order.
            if(member.memberStatus!=1){//不可用
                memberInfoLayout.setBackgroundResource(R.drawable.bg_shadow_member_freeze);
                divideView.setBackgroundColor(getResources().getColor(R.color.color_bb));
                discountText.setTextColor(getResources().getColor(R.color.font_gray));
                discountText.setVisibility(View.VISIBLE);
                keyboard.refreshWithDiscountChange(0.0);
                keyboard.discount = 0.0;
                switch (member.memberStatus)
                {
                    case 0://未激活
                        discountText.setText("未激活，无优惠");
                        break;
                    case 2://已冻结
                        discountText.setText("已冻结，无优惠");
                        break;
                    case 3://过期
                        discountText.setText("已过期，无优惠");
                        break;
                    case 4://未开始
                        discountText.setText("未开始，无优惠");
                        break;
                    // An unlisted status hides the notice but keeps its space, because it is
                    // INVISIBLE rather than GONE.
                    default:
                        discountText.setVisibility(View.INVISIBLE);
                        break;
                }
            }else{
                memberInfoLayout.setBackgroundResource(R.drawable.bg_shadow_member);
                divideView.setBackgroundColor(getResources().getColor(R.color.color_dd));
                discountText.setTextColor(getResources().getColor(R.color.font_black_little));
                //折扣
                try{
                    // disCount is a percentage rate for the keyboard, e.g. 85 -> 0.85; NaN means 0.0.
                    double discount = Double.isNaN(member.disCount) ? 0.0 : member.disCount/100.0;
                    keyboard.refreshWithDiscountChange(discount);
                    keyboard.discount = discount;
                } catch (NumberFormatException e){
                    e.printStackTrace();
                }
                // A NaN rate hides the label entirely. Otherwise, for example, 85 gives 85/10 =
                // 8.5, which StringUtils.toNumber formats before the discount suffix is added.
                if(Double.isNaN(member.disCount)){
                    discountText.setVisibility(View.GONE);
                }else{
                    discountText.setVisibility(View.VISIBLE);
                    discountText.setText(StringUtils.toNumber(member.disCount/10.0)+"折优惠");
                }
            }
        }
    }
    
    /**
     * 更新是否显示关联会员卡之间的转换
     */
    protected void updateMemberVisibility()
    {
        // With no desk nothing changes; this runs from refreshUI each time a desk is set or
        // replaced.
        if(crasherDesk!=null){
            if(crasherDesk.isHaveMemCard){
                // Switches back to the add-member row only when the "not supported" notice was
                // showing, so a member already shown for a supporting desk stays visible.
                if(noSupportMemberText.getVisibility()==View.VISIBLE){// 之前不支持会员卡
                    noSupportMemberText.setVisibility(View.GONE);
                    this.initMemberViews();
                    memberInfoLayout.setVisibility(View.GONE);
                    addMemberLayout.setVisibility(View.VISIBLE);
                }
            }else{// 不支持会员卡
                // A desk without member cards hides both member rows, but the keyboard discount
                // and memberCardNo are left as they were.
                this.initMemberViews();
                memberInfoLayout.setVisibility(View.GONE);
                addMemberLayout.setVisibility(View.GONE);
                noSupportMemberText.setVisibility(View.VISIBLE);
            }
            
        }
    }
    
    @Override
    protected void refreshUI()
    {
        // With no desk the title and right-hand buttons keep whatever showEmptyFragment or initUI
        // last set.
        if (crasherDesk != null)
        {
            //更改标题为收银台名称
            mNaviBarHelper.setTitle(crasherDesk.name);
            mNaviBarHelper.setRightImage(R.drawable.collection_money_record_white);
            mNaviBarHelper.setRightSecondImage(R.drawable.switch_gray);
            updateMemberVisibility();
        }
    }

    public void doRequest(int requestCode)
    {
        switch (requestCode)
        {
            // 根据ID获取收银台信息
            case 102:
                // Skipped when no desk is known; the id, storeId and member-card flag of the
                // stored desk are sent to refresh it.
                if (crasherDesk != null)
                {
                    this.showProgressBar(false);
                    // 定义参数
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // This path reads currentAccoutVO without the null check the cash-order branch
                    // makes.
                    params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                    JSONObject jobj = new JSONObject();
                    try
                    {
                        jobj.put("id", crasherDesk.id);
                        jobj.put("storeId", crasherDesk.storeId);
                        jobj.put("isHaveMemCard", crasherDesk.isHaveMemCard);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    params.put("data", jobj);
                    // 发起网络请求
                    HttpProxy
                            .newBuilder(this)
                            .setUrl("kldCheckstandService/API/getSingleCheckStand")
                            .setParams(params)
                            .setCallback(new Callback<String>()
                            {

                                @Override
                                public String parseResponse(String responseTxt)
                                {
                                    return responseTxt;
                                }

                                @Override
                                public void handleSuccess(String response, int id)
                                {
                                    if (CrasherDeskActivity.this == null
                                            || isFinishing())
                                    {
                                        return;
                                    }
                                    hideProgressBar();
                                    try
                                    {
                                        JSONObject jonObj = new JSONObject(
                                                response);
                                        int code = jonObj.optInt("code");
                                        // A non-200 code is routed through handleError, so it
                                        // shows the empty page with a refresh button and the
                                        // server's promptInfo.
                                        if (code != 200)
                                        {
                                            handleError(jonObj.optString("promptInfo"), 0);
                                        }
                                        else
                                        {
                                            JSONObject jonData = jonObj
                                                    .optJSONObject("data");
                                            // A missing data object shows the empty page without a
                                            // refresh button.
                                            if (jonData == null)
                                            {// 数据为空
                                                showEmptyFragment(true,false, null);
                                            }
                                            else if (jonData.optInt("count") == 0)
                                            {// 数量为0则跳转去选择已有的收银台
                                                // A zero count means the stored desk is no longer
                                                // available, so the server message is toasted and
                                                // the chooser opens with request code 11.
                                                crasherDesk=null;
                                                showToast(jonObj.optString("promptInfo"));
                                                IntentUtils.startChooseCrasherDeskActivity(
                                                        CrasherDeskActivity.this,
                                                        -1L,
                                                        11);
                                            }
                                            else
                                            {
                                                //去掉空页面
                                                showEmptyFragment(false, false, null);
                                                //响应有数据,并保存收银台的信息
                                                crasherDesk = ChooseCrasherDeskVO
                                                        .buildBeanFromJson(jonData);
                                                // Saved after showEmptyFragment(false, ...) has run
                                                // and crasherDesk has been reassigned; reversing
                                                // that order would let the hide call null the new
                                                // desk before it is stored.
                                                saveChooseDesk();
                                                refreshUI();
                                            }
                                        }

                                    } catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void handleError(String error, int id)
                                {
                                    if (CrasherDeskActivity.this == null
                                            || isFinishing())
                                    {
                                        return;
                                    }
                                    hideProgressBar();
                                    // Transport failures and non-200 codes both end on the empty
                                    // page with a refresh button and the error text as its notice.
                                    showEmptyFragment(true,true, error);
                                }
                            }).execute();
                }
                break;
            // 增加现金支付订单
            case 103:
                if (crasherDesk != null)
                {
                   final HashMap<String,Object> params=new HashMap<String,Object>();
                   UserInfoVO userInfo=MCSApplication.getInstance().getUserInfo();
                   // Without a current account the method returns before the progress bar is
                   // shown, so nothing needs hiding.
                   if(userInfo.currentAccoutVO==null){
                       return;
                   }
                   params.put("aid", userInfo.currentAccoutVO.aid);
                   if(!CommonUtils.isEmpty(openId)){
                       params.put("openId",openId);
                   }
                   JSONObject jobj=new JSONObject();
                   try
                   {
                       jobj.put("memberCardNo", memberCardNo);
                       // totalAmount is the entered sum and realAmount the discounted pay amount.
                       // isUseMemberDiscount is true for any non-zero discount factor, for example
                       // 0.85.
                       jobj.put("totalAmount", keyboard.sumAmount);
                       jobj.put("realAmount", keyboard.getPayAmount());
                       jobj.put("isUseMemberDiscount", (keyboard.discount!=0.0));
                       jobj.put("storeId", crasherDesk.storeId);
                       jobj.put("checkstandId",  crasherDesk.id);
                   } catch (JSONException e)
                   {
                       e.printStackTrace();
                   }
                   params.put("data", jobj);
                   this.showProgressBar(false);
                   // The three flags are passed unchanged to RequestUtils.postRequest; result and
                   // info come back through onRequestOver.
                   RequestUtils.postRequest(this, "kldCheckstandService/API/addCashOrder",
                           params, true, true, false, new RequestUtils.OnRequestOverListener()
                           {

                               @Override
                               public void onRequestOver(boolean result, String info)
                               {
                                   hideProgressBar();
                                   String ybPosPayNo=null;
                                   try
                                   {
                                       // On that device type the "data" field of the response is
                                       // read and passed on; on others it stays null.
                                       if(WeiPosUtils.isWeiPos()){
                                           ybPosPayNo = new JSONObject(info).optString("data");
                                       }
                                   } catch (JSONException e)
                                   {
                                       e.printStackTrace();
                                   }
                                   if (result)
                                   {// 收款成功
                                       // The success text is rebuilt from the keyboard's current
                                       // pay amount, and the desk name fills the subtitle.
                                       IntentUtils
                                               .startPayResultActivity(CrasherDeskActivity.this,
                                                       true,
                                                       "成功收款"+keyboard.getPayAmount()+"元",
                                                       crasherDesk.name,
                                                       memberCardNo,
                                                       ybPosPayNo);
                                   }
                                   else
                                   {
                                       // On failure, info is passed where the desk name goes on
                                       // success.
                                       IntentUtils
                                               .startPayResultActivity(CrasherDeskActivity.this,
                                                       false,
                                                       " 收款失败",
                                                       info,
                                                       memberCardNo,
                                                       ybPosPayNo);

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
     * 点击键盘按钮
     * @param v
     */
    public void onClickKeyboard(View v){
        // Digit and function keys delegate to the keyboard, which updates the bound input, sum,
        // discount and pay text views.
        if(keyboard!=null){
            keyboard.onClickKeyboard(v);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivDelete://删除
                // The member views may not be bound yet if the row was never shown, so they are
                // bound before being hidden.
                this.initMemberViews();
                memberInfoLayout.setVisibility(View.GONE);
                addMemberLayout.setVisibility(View.VISIBLE);
                if (keyboard != null)// 更换优惠
                {
                    // Removing the member resets the keyboard to a 0.0 discount and clears
                    // memberCardNo and openId.
                    keyboard.refreshWithDiscountChange(0.0);
                    keyboard.discount = 0.0;
                }
                memberCardNo = null;
                openId = null;
                break;
            case R.id.tvAddMember://添加会员
                this.showSearchFragment(true,null);
                break;
            case R.id.llWxPay://微信支付
                // true starts a WeChat payment and false an Alipay one; the keyboard supplies the
                // amounts.
                keyboard.startPay(true);
                break;
            case R.id.llAliPay://支付宝支付
                keyboard.startPay(false);
                break;
            case R.id.llCashPay://现金支付
                // The cash order is sent only after the cashier confirms, through doRequest(103);
                // cancelling sends nothing.
                DialogUtils.showDialog(this, null, "已收现金 " + keyboard.getPayAmount() + "元", "完成收款", "取消",
                        false, new DialogUtils.OnDialogSureClickListener()
                        {

                            @Override
                            public void onSureClick()
                            {
                                doRequest(103);
                            }
                        }, null);
                break;
            // 更多支付
            case R.id.llMorePay:
                this.handleMorePay();
                break;
            case R.id.llAddWxPay:
                IntentUtils.startWebViewActivity((Activity) this, "http://app.example/productlist/misc/add-wechat-gathering.html");
                break;
            case R.id.llAddAliPay:
                IntentUtils.startWebViewActivity((Activity) this, "http://app.example/productlist/misc/add-alipay-gathering.html");
                break;
            case R.id.tvCancelPay://取消更多支付
                // A GONE pay row means handleMorePay swapped in the "more" row, so the first press
                // restores the pay row and the "cancel" label.
                if (payLayout.getVisibility() == View.GONE)
                {
                    payLayout.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);
                    cancelPayText.setText(getResString(R.string.cancel));
                }
                else
                {
                    // Otherwise the whole payment chooser closes and the keyboard returns,
                    // reloading the current input text so editing continues.
                    choosePayLayout.setVisibility(View.GONE);
                    keyboard.setVisibility(View.VISIBLE);
                    sumAmountText.setTextColor(getResources().getColor(
                            R.color.font_black_little));
                    equalText.setTextColor(getResources().getColor(
                            R.color.font_black_little));
                    keyboard.bindTextValue(inputText.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收银台列表点击返回的会触发该方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果有效
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // 返回选择后的收银台结果
                case 11:
                    // A null result with an existing desk keeps that desk; only "no result and no
                    // desk" leaves the screen.
                    if (data != null || crasherDesk != null)
                    {
                        if (data != null)
                        {// 选择了新的收银台
                            // The chosen desk is taken as is; refreshUI redraws the title and
                            // member rows, and saveChooseDesk persists it for the next launch.
                            crasherDesk = (ChooseCrasherDeskVO) data
                                    .getSerializableExtra("ChooseCrasherDeskVO");
                            // 刷新标题
                            refreshUI();
                            saveChooseDesk();
                        }
                    }
                    else
                    {
                        finish();
                    }
                    break;
                 // 返回了会员搜索结果
                case 12:
                    // Both branches close the search fragment; only a non-null member is passed on
                    // to be shown.
                    if (data == null)
                    {// 返回了搜索列表但是没有选择会员
                        this.showSearchFragment(false,null);
                    }
                    else
                    {// 获取搜索到的会员信息
                        MemberDetailVO member = (MemberDetailVO) data
                                .getSerializableExtra("MemberDetailVO");
                        if(member!=null){
                            this.showSearchFragment(false,member);
                        }else{
                            this.showSearchFragment(false,null);
                        }
                    }
                    break;
            }
        }
        else
        {//没有选择收银台，也没有数据，直接退出
            // A cancelled or failed result exits only if no desk was ever loaded, so the screen
            // never stays open without one.
            if(crasherDesk==null){
                finish();
            }
        }
    }

    //保存常用收银台
    private void saveChooseDesk(){
        // Written under the same preferences key that initUI reads on the next start.
        if(this.crasherDesk!=null){
            SharedPreferencesUtils.putString("key_choose_crasher_desk", ChooseCrasherDeskVO.createJson(
                    this.crasherDesk).toString());
        }
    }
}
