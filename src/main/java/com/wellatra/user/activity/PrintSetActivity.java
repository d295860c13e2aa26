/*
 * Lets the user turn three automatic-print options on and off, each shown as an open or closed
 * switch image. onCreate reads the PrintSwitchVO from the application instance, then initUI finds
 * the three image views and refreshUI paints them from the object's flags. That order matters
 * because refreshUI needs both the views and the object. Each click flips one flag on the held
 * object, repaints that switch and passes the object to PrintSwitchVO.update.
 */
package com.wellatra.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.vo.PrintSwitchVO;
import com.wellatra.user.R;

/**
 * 自动打印设置Activity
 *
 */
public class PrintSetActivity extends BaseActivity implements
		View.OnClickListener {


	private ImageView scanDestroyView;
	private ImageView crasherDeskView;
	private ImageView memberRechargeView;
	private PrintSwitchVO printSwitchVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_set);
		mNaviBarHelper.setTitle("自动打印设置");
		mNaviBarHelper.setLeftImage(R.drawable.icon_shop_back);
		mNaviBarHelper.init();

		// This must be assigned before refreshUI and onClick, which read and write its flags
		// directly.
		printSwitchVO = MCSApplication.getInstance().getPrintSwitchVO();
		initUI();
		refreshUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		scanDestroyView = (ImageView) findViewById(R.id.ivScanDestroySet);
		crasherDeskView = (ImageView) findViewById(R.id.ivCrasherDeskSet);
		memberRechargeView = (ImageView) findViewById(R.id.ivMemberRechargeSet);
		scanDestroyView.setOnClickListener(this);
		crasherDeskView.setOnClickListener(this);
		memberRechargeView.setOnClickListener(this);
	}

	@Override
	protected void refreshUI() {
		// Each flag is paired with exactly one view, the same pairing onClick uses when it flips a
		// flag.
		setSwitchImage(crasherDeskView, printSwitchVO.isOpenCrasherDeskSet);
		setSwitchImage(memberRechargeView,
				printSwitchVO.isOpenMemberRechargeSet);
		setSwitchImage(scanDestroyView, printSwitchVO.isOpenScanDestroySet);
	}

	/**
	 * 根据关闭/打开，设置对应的开关图片
	 *
	 * @param iv
	 * @param isOpen
	 */
	private void setSwitchImage(ImageView iv, boolean isOpen) {
		// The flag alone picks the drawable, so the image always mirrors the flag's current value.
		if (isOpen) {
			iv.setImageResource(R.drawable.switch_open_set);
		} else {
			iv.setImageResource(R.drawable.switch_close_set);
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ivScanDestroySet) {
            printSwitchVO.isOpenScanDestroySet = !printSwitchVO.isOpenScanDestroySet;
            setSwitchImage(scanDestroyView, printSwitchVO.isOpenScanDestroySet);

        } else if (i == R.id.ivCrasherDeskSet) {
            printSwitchVO.isOpenCrasherDeskSet = !printSwitchVO.isOpenCrasherDeskSet;
            setSwitchImage(crasherDeskView, printSwitchVO.isOpenCrasherDeskSet);

        } else if (i == R.id.ivMemberRechargeSet) {
            printSwitchVO.isOpenMemberRechargeSet = !printSwitchVO.isOpenMemberRechargeSet;
            setSwitchImage(memberRechargeView,
                    printSwitchVO.isOpenMemberRechargeSet);

        }
		// update runs after every click. If the id matches none of the three views, the object is
		// passed on unchanged.
		PrintSwitchVO.update(printSwitchVO);
	}
}
