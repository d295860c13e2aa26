/*
 * Shows three auto-print switches and lets the user toggle each one. The switch state lives in the
 * PrintSwitchVO held by the application object, and onCreate reads it before building the views.
 * refreshUI paints each image from its flag. Each tap flips one flag, repaints that image and
 * passes the whole object to PrintSwitchVO.update.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.vo.PrintSwitchVO;

/**
 * 打印设置界面
 */
public class PrintSetActivity extends BaseActivity implements View.OnClickListener{

	private ImageView ivScanDestroySet, ivCrasherDeskSet, ivMemberRechargeSet;
	private PrintSwitchVO printSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_set);
		mNaviBarHelper.setCenterTitle("自动打印设置");
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
		mNaviBarHelper.initNaviBar();
		
		// Must be fetched before refreshUI, which reads all three flags from it.
		printSwitch = MCSApplication.getInstance().getPrintSwitch();
		initUI();
		refreshUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		ivScanDestroySet = (ImageView) findViewById(R.id.ivScanDestroySet);
		ivCrasherDeskSet = (ImageView) findViewById(R.id.ivCrasherDeskSet);
		ivMemberRechargeSet = (ImageView) findViewById(R.id.ivMemberRechargeSet);
		
		ivScanDestroySet.setOnClickListener(this);
		ivCrasherDeskSet.setOnClickListener(this);
		ivMemberRechargeSet.setOnClickListener(this);
	}
	
	@Override
	protected void refreshUI() {
		setSwitchImage(ivCrasherDeskSet, printSwitch.isOpenCrasherDeskSet);
		setSwitchImage(ivMemberRechargeSet, printSwitch.isOpenMemberRechargeSet);
		setSwitchImage(ivScanDestroySet, printSwitch.isOpenScanDestroySet);
	}
	
	/**
	 * The image is the only visible state, and it stays in step with its flag only because this
	 * runs after every change.
	 */
	private void setSwitchImage(ImageView iv,boolean isOpen){
		if(isOpen)
			iv.setImageResource(R.drawable.switch_open_set);
		else
		    iv.setImageResource(R.drawable.switch_close_set);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCrasherDeskSet:
			printSwitch.isOpenCrasherDeskSet = printSwitch.isOpenCrasherDeskSet?false:true;
			setSwitchImage(ivCrasherDeskSet, printSwitch.isOpenCrasherDeskSet);
			break;
		case R.id.ivMemberRechargeSet:
			printSwitch.isOpenMemberRechargeSet = printSwitch.isOpenMemberRechargeSet?false:true;
			setSwitchImage(ivMemberRechargeSet, printSwitch.isOpenMemberRechargeSet);
			break;
		case R.id.ivScanDestroySet:
			printSwitch.isOpenScanDestroySet = printSwitch.isOpenScanDestroySet?false:true;
			setSwitchImage(ivScanDestroySet, printSwitch.isOpenScanDestroySet);
			break;
		}
		// Runs after any of the three toggles, so each tap hands all three flags to update
		// together, not just the one that changed.
		PrintSwitchVO.update(printSwitch);
	}
}
