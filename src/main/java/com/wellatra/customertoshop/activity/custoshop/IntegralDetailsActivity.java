/*
 * Shows the details of one points record passed in the intent extra "item": title, signed points
 * and time, plus optional rows for type, store, operator and remark. An optional row hides when
 * its value is empty or the literal text "null".
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.itemvo.IntegralItemVO;

/**
 * 积分详情界面
 */

public class IntegralDetailsActivity extends BaseActivity {

    private RelativeLayout typeLayout;
    private RelativeLayout storeLayout;
    private RelativeLayout remarkLayout;
    private RelativeLayout operatorLayout;

    private TextView titleView;
    private TextView integralView;
    private TextView timeView;
    private TextView giftView;
    private TextView storeView;
    private TextView operatorView;
    private TextView remarksView;

    private IntegralItemVO item;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_details);
        // The item must be read and all views bound before fillDetails runs, because it writes
        // into each of them.
        item = (IntegralItemVO) getIntent().getSerializableExtra("item");

       mNaviBarHelper.setTitle("积分详情");

        typeLayout = (RelativeLayout) findViewById(R.id.type);
        storeLayout = (RelativeLayout) findViewById(R.id.store);
        remarkLayout = (RelativeLayout) findViewById(R.id.mark);
        operatorLayout = (RelativeLayout) findViewById(R.id.who);

        titleView = (TextView) findViewById(R.id.title);
        integralView = (TextView) findViewById(R.id.tv_consumption_integral);
        timeView = (TextView) findViewById(R.id.tv_integral_time);
        giftView = (TextView) findViewById(R.id.tv_consumption_gift);
        storeView = (TextView) findViewById(R.id.tv_charge_store);
        operatorView = (TextView) findViewById(R.id.tv_operator);
        remarksView = (TextView) findViewById(R.id.tv_remarks);

        fillDetails();
    }

    public void fillDetails(){
          titleView.setText(item.title);
          String s = "";
          // addOrReduce 0 gives a plus sign and any other value a minus sign; for example, 20
          // points with addOrReduce 1 shows "-20".
          if(item.addOrReduce==0){
              s = "+"+item.points;
          }else{
              s = "-"+item.points;
          }
          integralView.setText(s);
          timeView.setText(item.time);
          // The type row hides on an empty or "null" name, but unlike the other rows its text is
          // set in either case.
          if(TextUtils.isEmpty(item.pointsPayTypeName)||item.pointsPayTypeName.equals("null")){
              typeLayout.setVisibility(View.GONE);
          }
          giftView.setText(item.pointsPayTypeName);
          if(TextUtils.isEmpty(item.storeName)||item.storeName.equals("null")){
              storeLayout.setVisibility(View.GONE);
          }else {
              storeView.setText(item.storeName);
          }

          if(TextUtils.isEmpty(item.operator)||item.operator.equals("null")){
             operatorLayout.setVisibility(View.GONE);
        }else {
              operatorView.setText(item.operator);
          }
          if(TextUtils.isEmpty(item.remark)||item.remark.equals("null")){
              remarkLayout.setVisibility(View.GONE);
          }else {
              remarksView.setText(item.remark);
          }

    }
}
