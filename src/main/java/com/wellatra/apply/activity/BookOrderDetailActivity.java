/*
 * Shows the details of one reservation order and lets the user accept or reject it. onCreate binds
 * every view and reads "orderId" from the launching intent, then loadDetail requests the detail.
 * Its success callback fills the texts, builds rows from the option items and the redemption
 * times, and shows the action menu only for state 0. refuseOrder and confirmOrder each ask for
 * confirmation in a dialog, then post resolvedOrderId to their own endpoint. resolvedOrderId and
 * phoneNumber are written only by that detail callback, so the actions and dialing rely on the
 * detail load having succeeded first.
 */
package com.wellatra.apply.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.apply.R;
import com.wellatra.apply.vo.OrderDetailVO;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BookOrderDetailActivity
 * @Description: 预约详情
 */
public class BookOrderDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView projectNameView;
    private TextView phoneNumberView;
    private TextView bookOrderNoView;
    private TextView subTimeView;
    private ImageView upImage;
    private ImageView downImage;
    private RelativeLayout phoneLayout;
    private RelativeLayout content2Layout;
    private TextView bookCountView;
    private LinearLayout menuLayout;
    private LinearLayout contentLayout;
    private LinearLayout content1Layout;
    private LinearLayout itemsLayout;
    private Button refuseButton;
    private Button confirmButton;
    private String orderId;
    private String resolvedOrderId;
    private String phoneNumber;
    /**
     * Sent as "moduleCode" in all three requests of this screen; its value is zero.
     */
    private final int defaultValue = 0x000000;
    /**
     * Covers the redemption rows after the second; tapping it expands them through onClick.
     */
    private RelativeLayout grayLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views must be bound before loadDetail runs, because its callbacks write straight
        // into these fields.
        setContentView(R.layout.activity_book_order_details);
        mNaviBarHelper.setTitle("预约订单详情");
        // The id from the intent is used only for the detail request; refuse and confirm send
        // resolvedOrderId instead.
        orderId = getIntent().getStringExtra("orderId");
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        content1Layout = (LinearLayout) findViewById(R.id.ll_book_content1);
        content2Layout = (RelativeLayout) findViewById(R.id.ll_book_content2);
        grayLayout = (RelativeLayout) findViewById(R.id.image_gray);
        grayLayout.setOnClickListener(this);
        upImage = (ImageView) findViewById(R.id.image_up);
        downImage= (ImageView) findViewById(R.id.image_down);
        upImage.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        bookCountView = (TextView) findViewById(R.id.tv_book_count);
        projectNameView = (TextView) findViewById(R.id.tv_book_project);
        phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);
        bookOrderNoView = (TextView) findViewById(R.id.tv_book_number);
        itemsLayout = (LinearLayout) findViewById(R.id.ll_items);
        subTimeView = (TextView) findViewById(R.id.tv_sub_time);
        refuseButton = (Button) findViewById(R.id.bt_refuse);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseOrder();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrder();
            }
        });
        loadDetail();
    }
    /**
     * Sends aid, moduleCode and the intent's orderId to bookOrderDetail. The callback below parses
     * the answer into an OrderDetailVO and then fills the screen.
     */
    public void loadDetail(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("moduleCode", defaultValue);
        params.put("orderId", orderId);

        HttpProxy.newBuilder(this).setPath("reserveNewService/API/bookOrderDetail").setParams(params).setCallback(new com.wellatra.network.Callback<OrderDetailVO>() {
            @Override
            public void onFailure(String errMsg,int reqCode) {
                // Reached both on network errors and from parseResponse for a non-200 code or
                // unparsable JSON.
                BookOrderDetailActivity.this.showToast(errMsg);
                BookOrderDetailActivity.this.hideProgressBar();
            }
            @Override
            public void onSuccess(final OrderDetailVO bean,int reqCode) {
                BookOrderDetailActivity.this.hideProgressBar();
                // Concatenating with "" turns the server's order id into the string the refuse and
                // confirm requests send, for example 1024 becomes "1024".
                resolvedOrderId = bean.orderId+"";
                projectNameView.setText(bean.bookName);
                bookOrderNoView.setText(bean.bookOrderNo);
                bookCountView.setText(bean.bookStatusMsg);
                // The listener is attached before the option items are scanned, but phoneNumber is
                // read only when the user taps. By then the loop below has set it from the "手机号"
                // item.
                phoneNumberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showNoticeWithSure(BookOrderDetailActivity.this,
                                "确认拨打 "+phoneNumber,new DialogUtils.OnDialogSureClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        IntentUtils.dialPhone((Activity) BookOrderDetailActivity.this,
                                                phoneNumber);
                                    }

                                });                    }
                });
                // Only state 0 makes the accept and reject menu visible; any other state leaves
                // the menu as the layout defines it.
                if(bean.bookOrderState==0){
                    menuLayout.setVisibility(View.VISIBLE);
                }
                subTimeView.setText(bean.bookSubTime);
                //拓展字段:  手机号不存在的容错机制
                if(bean.optionItems!=null){
                    // Hides the phone row first, then shows it again if any option item is titled
                    // "手机号". If optionItems is null, none of this runs and the phone row keeps its
                    // layout visibility.
                    phoneLayout.setVisibility(View.GONE);
                    for (int i=0;i<bean.optionItems.size();i++){
                        if(bean.optionItems.get(i).title.equals("手机号")){
                            phoneLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Each option item gets an inflated title and value row, and every row except
                    // the phone item is appended to contentLayout. The phone item goes to
                    // phoneNumberView instead, so it appears once, in its own tappable row.
                    for(int i=0;i<bean.optionItems.size();i++){
                        View view = View.inflate(BookOrderDetailActivity.this,R.layout.item_content,null);
                        TextView titleText = (TextView) view.findViewById(R.id.tv_text_left);
                        TextView valueText = (TextView) view.findViewById(R.id.tv_text_right);
                        titleText.setText(bean.optionItems.get(i).title);
                        valueText.setText(bean.optionItems.get(i).value);
                        if(bean.optionItems.get(i).title.equals("手机号")){
                            // If several items carry this title, the last one wins, both for the
                            // shown text and for the number dialed.
                            phoneNumber=bean.optionItems.get(i).value;
                            SpannableStringBuilder spannableString = new SpannableStringBuilder(phoneNumber);
                            // Opaque ARGB colour; together with the underline it spans the whole
                            // number, from 0 to its length.
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff0092ff);
                            spannableString.setSpan(foregroundColorSpan,0,phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new UnderlineSpan(),0,phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            phoneNumberView.setText(spannableString);
                        }else {
                            contentLayout.addView(view);
                        }
                    }
                }
                    // Fewer than two times puts them all in content1Layout. Two or more puts the
                    // first two there, reveals content2Layout and sends the rest to the
                    // collapsible itemsLayout. For example, five times put rows 0 and 1 in
                    // content1Layout and rows 2, 3 and 4 in itemsLayout. An empty list adds no
                    // rows.
                    if(bean.bookTimes!=null) {
                        if (bean.bookTimes.size() < 2) {
                            for (int i = 0; i < bean.bookTimes.size(); i++) {
                                View view1 = View.inflate(BookOrderDetailActivity.this, R.layout.item_book_content, null);
                                TextView bookTimeText = (TextView) view1.findViewById(R.id.tv_book_time);
                                TextView passWordText = (TextView) view1.findViewById(R.id.tv_password);
                                TextView stateText = (TextView) view1.findViewById(R.id.tv_state);
                                View line= view1.findViewById(R.id.line);

                                bookTimeText.setText("核销时间:" + bean.bookTimes.get(i).bookTime);
                                passWordText.setText("密码:" + bean.bookTimes.get(i).bookPassWord);
                                // Hides the divider above the first row only, so the first visible
                                // entry has no separator above it.
                                if(i==0){
                                    line.setVisibility(View.GONE);
                                }
                                stateText.setText(bean.bookTimes.get(i).passWordStateMsg);
                                content1Layout.addView(view1);
                            }
                        }else {
                            for (int i = 0; i < 2; i++) {
                                View view1 = View.inflate(BookOrderDetailActivity.this, R.layout.item_book_content, null);
                                TextView bookTimeText = (TextView) view1.findViewById(R.id.tv_book_time);
                                TextView passWordText = (TextView) view1.findViewById(R.id.tv_password);
                                TextView stateText = (TextView) view1.findViewById(R.id.tv_state);
                                View line= view1.findViewById(R.id.line);

                                bookTimeText.setText("核销时间:" + bean.bookTimes.get(i).bookTime);
                                passWordText.setText("密码:" + bean.bookTimes.get(i).bookPassWord);
                                if(i==0){
                                    line.setVisibility(View.GONE);
                                }
                                stateText.setText(bean.bookTimes.get(i).passWordStateMsg);
                                content1Layout.addView(view1);
                                content2Layout.setVisibility(View.VISIBLE);
                            }
                            // These rows leave their divider untouched, so each keeps its
                            // separator inside the expanded list.
                            for (int i=2;i<bean.bookTimes.size();i++){
                                View view1 = View.inflate(BookOrderDetailActivity.this, R.layout.item_book_content, null);
                                TextView bookTimeText = (TextView) view1.findViewById(R.id.tv_book_time);
                                TextView passWordText = (TextView) view1.findViewById(R.id.tv_password);
                                TextView stateText = (TextView) view1.findViewById(R.id.tv_state);
                                bookTimeText.setText("核销时间:" + bean.bookTimes.get(i).bookTime);
                                passWordText.setText("密码:" + bean.bookTimes.get(i).bookPassWord);
                                stateText.setText(bean.bookTimes.get(i).passWordStateMsg);
                                itemsLayout.addView(view1);
                            }
                        }
                        // With exactly two times nothing goes into itemsLayout, so the expand
                        // arrow is hidden.
                        if(bean.bookTimes.size()==2){
                            downImage.setVisibility(View.GONE);
                        }
                    }
            }

            @Override
            public OrderDetailVO parseResponse(String response) {
                // Starts from an empty bean that is replaced only when the answer carries code
                // 200.
                OrderDetailVO bean = new OrderDetailVO();
                try {
                    final JSONObject json = new JSONObject(response);
                    // optInt yields 0 for a missing "code", so an answer without one is treated as
                    // a failure.
                    if (json.optInt("code") == 200) {
                        JSONObject dataJson = json.optJSONObject("data");
                        bean = OrderDetailVO.buildBeanFromJson(dataJson);
                    } else {
                        // A non-200 code is reported through onFailure on the UI thread, and no
                        // onSuccess follows the null result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(json.optString("promptInfo"), 0);
                            }
                        });
                        return null;
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported the same way, not shown as an empty order.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(getString(R.string.network_out_time), 0);
                        }
                    });
                    return null;
                }
                return bean;
            }
        }).execute();
    }
    /**
     * Asks for confirmation first; "取消" does nothing. Only "拒绝" sends resolvedOrderId to
     * bookOrderRefuse with a progress bar, which every callback path hides again.
     */
    public void refuseOrder(){
        DialogUtils.showCloseOrderDialog(this, "是否拒绝该预约？", "取消", "拒绝", getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
            @Override
            public void onCancelClick() {

            }
            @Override
            public void onSureClick() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                params.put("moduleCode", defaultValue);
                params.put("orderId", resolvedOrderId);
                BookOrderDetailActivity.this.showProgressBar();
                HttpProxy.newBuilder(BookOrderDetailActivity.this).setPath("reserveNewService/API/bookOrderRefuse").setParams(params).setCallback(new com.wellatra.network.Callback() {
                    @Override
                    public void onFailure(String errMsg, int reqCode) {
                        BookOrderDetailActivity.this.hideProgressBar();
                        BookOrderDetailActivity.this.showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(Object obj, int reqCode) {
                        BookOrderDetailActivity.this.hideProgressBar();
                        // parseResponse here returns the raw JSONObject for any code, so the code
                        // is checked again below.
                        JSONObject response = ((JSONObject) obj);
                        // Only code 200 shows the server's prompt and closes the screen. Any other
                        // code just hides the progress bar, with no message, and the screen stays
                        // open.
                        if (response.optInt("code") == 200) {
                            Toast.makeText(BookOrderDetailActivity.this,response.optString("promptInfo"),Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }

                    @Override
                    public Object parseResponse(String response) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            // Malformed JSON is reported through onFailure on the UI thread, and no
                            // onSuccess follows the null result.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(getString(R.string.network_out_time), 0);
                                }
                            });
                        }
                        return obj;
                    }
                }).execute();
            }
        });
    }
    /**
     * Same flow as refuseOrder but against bookOrderConfirm. Here parseResponse filters out
     * non-200 answers itself, so onSuccess always closes the screen.
     */
    public void confirmOrder(){
        DialogUtils.showCloseOrderDialog(this, "是否确认该预约？", "取消", "确认", getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onSureClick() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                params.put("moduleCode", defaultValue);
                params.put("orderId", resolvedOrderId);
                BookOrderDetailActivity.this.showProgressBar();
                HttpProxy.newBuilder(BookOrderDetailActivity.this).setPath("reserveNewService/API/bookOrderConfirm").setParams(params).setCallback(new com.wellatra.network.Callback() {
                    @Override
                    public void onFailure(String errMsg, int reqCode) {
                        BookOrderDetailActivity.this.hideProgressBar();
                        BookOrderDetailActivity.this.showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(Object obj, int reqCode) {
                        BookOrderDetailActivity.this.hideProgressBar();
                        JSONObject response = ((JSONObject) obj);
                        // Only a code-200 answer reaches here; parseResponse reports any other code
                        // through onFailure.
                        if (response.optInt("code") == 200) {
                            Toast.makeText(BookOrderDetailActivity.this,response.optString("promptInfo"),Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }

                    @Override
                    public Object parseResponse(String response) {

                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            // Read before the code check so the runnable below can use it as the
                            // failure message.
                            final String promptInfo = obj.optString("promptInfo");
                            if (obj.optInt("code") != 200) {
                                // A non-200 code is reported through onFailure on the UI thread, and
                                // no onSuccess follows the null result, so the screen stays open.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(promptInfo, 0);
                                    }
                                });
                                return null;
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is reported the same way.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(getString(R.string.network_out_time), 0);
                                }
                            });
                        }
                        return obj;
                    }
                }).execute();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the gray layer expands itemsLayout, hides the layer and shows the up arrow.
        // Tapping the up arrow reverses all three. downImage is not changed by either branch.
        int id = v.getId();
        if (id == R.id.image_gray) {
            itemsLayout.setVisibility(View.VISIBLE);
            grayLayout.setVisibility(View.GONE);
            upImage.setVisibility(View.VISIBLE);
        } else if (id == R.id.image_up) {
            itemsLayout.setVisibility(View.GONE);
            grayLayout.setVisibility(View.VISIBLE);
            upImage.setVisibility(View.GONE);
        }
    }
}
