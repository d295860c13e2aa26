/*
 * Lets staff manually add or deduct a member's points at a chosen store. Member details arrive as
 * Intent extras in onCreate, and the custom KeyBoardView writes digits into pointsInput. Every key
 * press runs checkPointsInput, whose error text gates submission in onClick. The radio group
 * switches pointsPayType between 5 (add) and 6 (deduct), and submitPointsChange posts the signed
 * amount with storeId. storeId starts from the "storeid" extra and is replaced either by the first
 * store from loadMemberStores, when the store label is empty, or by the store picked in
 * ChooseMenStoreActivity through onActivityResult.
 */
package com.wellatra.customertoshop.activity.custoshop.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.LocationVO;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.ChooseMenStoreActivity;
import com.wellatra.customertoshop.common.LocationManager;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.customertoshop.vo.ChooseCrasherDeskVO;
import com.wellatra.customertoshop.widget.KeyBoardView;
import com.wellatra.network.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the submit button and the store row, and as the KeyBoardView item
 * listener, so each keypad press revalidates the amount.
 */
public class ComplimentaryPointsActivity extends BaseActivity implements
        View.OnClickListener,KeyBoardView.OnItemClickListener {
    private RelativeLayout choiceStoreLayout;
    private KeyBoardView keyBoard;
    private RadioGroup radioGroup;
    private Button submitButton;
    private TextView pointsView;
    private TextView levelView;
    private TextView memberNameView;
    /**
     * After onCreate, memberPoints holds only the numeric part of the incoming extra; it is parsed
     * with Long.parseLong for the zero check and for the deduction limit.
     */
    private String memberCardNo, memberName, memberPoints,memberLevel,branchName;
    /**
     * 5 means add and 6 means deduct; the value also picks the sign of the points sent to the
     * server.
     */
    private int pointsPayType;
    private EditText pointsInput;
    private TextView storeNameView;
    private TextView errorView;
    private boolean hasLoaded;
    private Intent chooseStoreIntent;
    /**
     * Stays -1 while no store is known, and onClick refuses to submit in that state.
     */
    private long storeId;
    private String title;
    private String storeName;
    private long pointsValue;
    /**
     * Mirrors pointsPayType 6 and tells onItemClick which limit checkPointsInput should apply.
     */
    private boolean isDeletePoints;
    private List<Long> storeIds;
    private LocationVO location;
    private int totalStoreCount;
    /**
     * Request code for the store picker; onActivityResult refreshes the store label only for 0.
     */
    private int activityRequestCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complimentary_points);
        // Posting the scroll defers it until after the first layout pass, when the ScrollView
        // knows its content height.
        final ScrollView svResult=(ScrollView)findViewById(R.id.svResult);
        svResult.post(new Runnable() {
            @Override
            public void run() {
                svResult.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        hasLoaded=true;
        // Starts as an empty LocationVO so loadMemberStores can call isValid before any location
        // fix has arrived.
        location=new LocationVO();
        memberCardNo=getIntent().getStringExtra("memberCardNo");
        memberName=getIntent().getStringExtra("memberName");
        memberPoints=getIntent().getStringExtra("memberPoints");
        branchName=getIntent().getStringExtra("branchName");
        // The extra is split on colons and the second piece is kept, e.g. "pts:120" becomes "120".
        // The extra must contain a colon, or index 1 is out of range.
        memberPoints=memberPoints.split(":")[1];
        memberLevel=getIntent().getStringExtra("memberLevel");
        storeName=getIntent().getStringExtra("storeName");
        // Defaults to -1 when the caller passes no "storeid" extra, which blocks submission until
        // a store is found or chosen.
        storeId=getIntent().getLongExtra("storeid",-1);
        mNaviBarHelper.setTitle("修改积分");
        chooseStoreIntent = new Intent();
        chooseStoreIntent.setClass(this, ChooseMenStoreActivity.class);
        // The leading space gets a 30dp size and the rest of the hint 14dp. The hint line is
        // therefore as tall as the large span while the words stay small.
        SpannableString hint = new SpannableString(" 请输入将要修改的积分数");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14,true);
        hint.setSpan(ass, 1, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(30,true);
        hint.setSpan(ass1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorView=(TextView)findViewById(R.id.error);
        keyBoard=(KeyBoardView)findViewById(R.id.keyboard);

        if(keyBoard.pointOrCancal!=null)
            keyBoard.pointOrCancal.setText("");
        pointsInput=(EditText)findViewById(R.id.complimentary_points);
        pointsInput.setHint(new SpannableString(hint));
        // The system keyboard is hidden and KeyBoardView is linked to pointsInput through
        // mTvInput. Digits then come from the on-screen keypad, and each press calls onItemClick.
        SoftInputUtils.hideSoftInput(this,pointsInput);
        keyBoard.setOnItemClickListener(this);
        keyBoard.mTvInput=pointsInput;
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        storeNameView=(TextView)findViewById(R.id.store_name);
        memberNameView=(TextView)findViewById(R.id.memberName);
        levelView=(TextView)findViewById(R.id.level);
        pointsView=(TextView)findViewById(R.id.points);
        submitButton=(Button)findViewById(R.id.sbm);
        // These defaults match the add option, so submitting without touching the radio group adds
        // points.
        pointsPayType=5;
        title="手动增加积分";
        // A member with zero points cannot have points deducted, so the deduct button (child index
        // 1) is disabled and greyed out.
        if(Long.parseLong(memberPoints)==0){
            radioGroup.getChildAt(1).setEnabled(false); //设置扣除积分不能点击
            RadioButton b=(RadioButton)radioGroup.findViewById(R.id.deletePoints);
            b.setTextColor(0xff999999);
        }
        // Switching mode clears the input and the error text and resets the button look. A value
        // checked against one mode's limit is therefore never carried into the other mode.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.addPoints) {
                    pointsPayType=5;//业务类型
                    ComplimentaryPointsActivity.this.title="手动增加积分";
                    isDeletePoints=false;
                    pointsInput.setText("");
                    errorView.setText("");
                    submitButton.setBackgroundResource(R.drawable.bg_button_style_seven);
                }
                if (id == R.id.deletePoints) {
                    pointsPayType=6;
                    isDeletePoints=true;
                    pointsInput.setText("");
                    ComplimentaryPointsActivity.this.title="手动扣除积分";
                    errorView.setText("");
                    submitButton.setBackgroundResource(R.drawable.bg_button_style_seven);
                }
            }
        });

        submitButton.setOnClickListener(this);
        choiceStoreLayout=(RelativeLayout)findViewById(R.id.choiceStore);
        choiceStoreLayout.setOnClickListener(this);
        refreshViews();
        // When no store name came in, the member's store list is fetched and its first entry
        // becomes the default store.
        if(storeNameView.getText().toString().equals("")||storeNameView.getText().toString().equals(null)){
            loadMemberStores();
        }
    }

//刷新UI界面
    public void refreshViews(){
        pointsInput.setText("");
    //门店旁显示当前会员可发放积分门店名称，默认为当前会员所在门店
        memberNameView.setText(memberName);
        pointsView.setText("现有积分："+memberPoints);
        levelView.setText(memberLevel);
        // A branch name that is null, the text "null" or empty is dropped. Otherwise it is shown
        // in full-width parentheses, e.g. "StoreA（North）".
        if(branchName==null||branchName.equals("null")||branchName.equals("")){
            storeNameView.setText(storeName);
        }else{
            storeNameView.setText(storeName+"（"+branchName+"）");
         }

    //有输入积分值，发放按钮可点
        if(pointsInput.getText().toString().equals("")||pointsInput.getText().toString().equals(null)){
            submitButton.setBackgroundResource(R.drawable.bg_button_style_seven);
        }else {
            submitButton.setBackgroundResource(R.drawable.bg_button_style_one);
        }
    }

//发放积分网络请求
    public void submitPointsChange() {
        pointsValue=Long.parseLong(""+pointsInput.getText().toString());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("memberCardNo", memberCardNo);
        // The amount is sent as text, with a minus prefix for deductions; e.g. input 50 in deduct
        // mode sends "-50" with pointsPayType 6.
        if(pointsPayType==5) {
            params.put("points", pointsInput.getText().toString());
        }else{
            params.put("points", "-"+pointsInput.getText().toString());
        }
        params.put("storeId", storeId);
        params.put("operator", MCSApplication.mMcsApplication.loginAccount.toString());
        params.put("pointsPayType",pointsPayType);
        params.put("title",title);
        params.put("isAboutGrowthValue",true);
        showProgressBar();
        HttpProxy.with(this).setUrl("kldMembercardService/API/changeMemberPoints").setParams(params)
                .setCallback(new Callback() {
                    @Override
                    public void onSuccess(Object response, int requestCode) {
                        hideProgressBar();
                        JSONObject jsonObject=(JSONObject)response;
                        // Code 200 shows the server's promptInfo and closes the screen on confirm.
                        // Any other code offers 返回, which closes the screen, or 重试, which resets
                        // the form through refreshViews.
                        if(jsonObject.optInt("code")==200){
                            DialogUtils.showTipDialog(ComplimentaryPointsActivity.this,
                                    jsonObject.optString("promptInfo"), "确定", new DialogUtils.OnDialogSureClickListener() {
                                        @Override
                                        public void onSureClick() {
                                            finish();
                                        }
                            });
                        }else {
                            DialogUtils.showSureCancelDialog(ComplimentaryPointsActivity.this,
                                    jsonObject.optString("promptInfo"), "返回", "重试", new DialogUtils.OnDialogSureClickListener() {
                                        @Override
                                        public void onSureClick() {
                                            finish();
                                        }
                                    }, new DialogUtils.OnDialogCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                            refreshViews();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        hideProgressBar();
                        showToast(error);
                    }

                    @Override
                    public Object parseResponse(String responseTxt) {
                        // Malformed JSON is logged, and null is passed on to onSuccess.
                        JSONObject json = null;
                        try {
                            json = new JSONObject(responseTxt);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return json;

                    }
                }).execute();
    }

    @Override
    public void onItemClick(View view) {
        view.getId();
        if(pointsInput.getText().toString().equals("")||pointsInput.getText().toString().equals(null)){
            submitButton.setBackgroundResource(R.drawable.bg_button_style_seven);
        }else{
            submitButton.setBackgroundResource(R.drawable.bg_button_style_one);
            if(isDeletePoints){
                checkPointsInput(true);
            }else{
                checkPointsInput(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.sbm) {
            //防止用户在未输入的情况下点击“发放”按钮
            if(!pointsInput.getText().toString().equals("")&&!pointsInput.getText().toString().equals(null)) {
                if (errorView.getText().toString().equals(null) || errorView.getText().toString().equals("")) {
                    if(storeId==-1){
                        showToast("未获取到门店，不能修改积分");
                    }else{
                        submitPointsChange();
                    }
                }
            }
        } else if (viewId == R.id.choiceStore) {
            // The current storeId is handed to the picker, and request code 0 routes the result to
            // the store-label branch in onActivityResult.
            chooseStoreIntent.putExtra("storeId", storeId);
            activityRequestCode = 0;
            startActivityForResult(chooseStoreIntent, activityRequestCode);
        }
    }

    /**
     * Requests the first page of up to 10 member stores and uses the first store returned as the
     * default.
     */
    public void loadMemberStores() {
        //刷新位置信息
        requestLocation();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("pageSize", 10);
            jobj.put("pageIndex", 1);
            jobj.put("isEffective", false);
            // orderby, mapType and the coordinates are sent only when location is valid.
            if (location.isValid()) {
                jobj.put("orderby", 1);
                jobj.put("mapType", 0);
                jobj.put("longitude", location.getLongitude());
                jobj.put("latitude", location.getLatitude());
            }
            //门店筛选
            if (!ListUtils.isEmpty(storeIds)) {
                JSONArray storeIdArray=new JSONArray();
                for(Long i:storeIds){
                    storeIdArray.put(i);
                }
            }
            params.put("data", jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", jobj);
        HttpProxy.with(this).setUrl("kldMembercardService/API/getMemberStoreList").setParams(params)
                .setCallback(new Callback() {

                    @Override
                    public Object parseResponse(String responseTxt) {
                        return parseStores(responseTxt);
                    }

                    @Override
                    public void onSuccess(Object response, int requestCode) {
                        List<ChooseCrasherDeskVO> list = (List<ChooseCrasherDeskVO>) response;
                        this.onStoresLoaded(list, requestCode);
                    }

                    public void onStoresLoaded(List<ChooseCrasherDeskVO> response, int requestCode) {
                        hideProgressBar();
                        // Only the first store returned is used. Its name, with any branch in
                        // full-width parentheses, replaces the label, and its id replaces storeId.
                        if (response.size() > 0&&response != null) {
                            if(response.get(0).branchName!=null&&(!response.get(0).branchName.equals(""))&&!response.get(0).branchName.equals("null")){
                                storeNameView.setText(response.get(0).storeName+"（"+response.get(0).branchName+"）");
                            }else {
                                storeNameView.setText(response.get(0).storeName);
                            }
                            storeId=response.get(0).storeId;
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        showToast(error);
                        hideProgressBar();
                    }

                    // Returns an empty list when the code is not 200, when data or items is
                    // missing, or when the text is not valid JSON. In those cases onStoresLoaded
                    // leaves the label and storeId unchanged.
                    public List<ChooseCrasherDeskVO> parseStores(String responseTxt) {
                        List<ChooseCrasherDeskVO> chooseCrasherDeskVOs = new ArrayList<ChooseCrasherDeskVO>();
                        try {
                            JSONObject jsonObject = new JSONObject(responseTxt);
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject dataJson = jsonObject.optJSONObject("data");
                                if (dataJson != null) {
                                    //存储可选门店总数
                                    totalStoreCount = dataJson.optInt("totalCount");
                                    JSONArray itemArray = dataJson.optJSONArray("items");
                                    if (itemArray != null && itemArray.length() > 0) {
                                        for (int i = 0; i < itemArray.length(); i++) {
                                            ChooseCrasherDeskVO vo=ChooseCrasherDeskVO.buildBeanFromJson(itemArray.optJSONObject(i));
                                            chooseCrasherDeskVOs.add(vo);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return chooseCrasherDeskVOs;
                    }
                }).execute();

    }
    /**
     * Takes a single location fix: the listener stores it and stops the shared LocationManager, so
     * no further updates arrive.
     */
    private void requestLocation() {
        final LocationManager locationManager = LocationManager.getInstance();
        locationManager.setLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationChanged(LocationVO locationVO) {
                location = locationVO;
                locationManager.stopLocation();
            }
        });
        locationManager.startLocation();
    }


    /**
     * isCase true checks a deduction against current points; false checks an addition against
     * 1,000,000,000. A broken limit writes an error message, which onClick treats as blocking. For
     * example, with 120 points, deducting 150 shows 超出现有积分 and makes the button unclickable.
     */
    private void checkPointsInput(boolean isCase){
        //扣积分数大于现有积分
        if(isCase){
            if(!pointsInput.getText().toString().equals("")){
                if(parseInputPoints()>
                        Long.parseLong(memberPoints)){
                    errorView.setText("超出现有积分");
                    submitButton.setClickable(false);
                    submitButton.setBackgroundResource(R.drawable.bg_button_style_seven);
                }else{
                    errorView.setText("");
                    submitButton.setClickable(true);
                    submitButton.setBackgroundResource(R.drawable.bg_button_style_one);
                }
            }
        }else{//加分不能超过最大值
            if(!pointsInput.getText().toString().equals("")){
                if(parseInputPoints()>1000000000){//最大加1000000000点积分
                    submitButton.setBackgroundResource(R.drawable.bg_button_style_seven);
                    errorView.setText("最多充值10亿积分");
                }else{
                    errorView.setText("");
                    submitButton.setClickable(true);
                    submitButton.setBackgroundResource(R.drawable.bg_button_style_one);
                }
            }
        }
    }
    /**
     * Text that is not a number, or does not fit in a long, becomes Long.MAX_VALUE.
     * checkPointsInput then reports it as over both limits instead of throwing.
     */
    private long parseInputPoints(){
        try{
            return Long.parseLong(pointsInput.getText().toString());
        }catch(NumberFormatException e){
            return Long.MAX_VALUE;
        }
    }

    @Override
    protected void onDestroy() {
        // LocationManager is a shared instance. Location updates are stopped and the listener,
        // which refers to this activity, is cleared before the activity goes away.
        LocationManager.getInstance().stopLocation();
        LocationManager.getInstance().setLocationListener(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent updates storeName, storeId and branchName, whatever the request or
        // result code. storeid comes back as a string and is parsed to a long. Only request code 0
        // refreshes the label.
        if(data!=null){
            storeName=data.getStringExtra("storeName");
            storeId=Long.parseLong(data.getStringExtra("storeid"));
            branchName=data.getStringExtra("branchName");
            switch (requestCode) {
                case 0: //选择门店
                    if (branchName == null || branchName.equals("null") || branchName.equals("")){
                        storeNameView.setText(storeName);
                    }else {
                        storeNameView.setText(storeName+"（"+branchName+"）");
                    }
                    break;
            }
        }
    }

}
