/*
 * Shows five selectable flags and lets the user pick one, starting from the "flag" extra (default
 * 1). onCreate reads the starting code, then initView wires the click listeners, looks up the five
 * check images and draws the first selection. Each row tap stores its number in flagCode and
 * redraws. The right header button returns flagCode (1 to 5) as the activity's result code and
 * closes; the left one closes without setting a result.
 */
package com.hs.wellatra.mark;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;

public class UserFlagActivity extends WellatraBaseActivity implements View.OnClickListener {
	/**
	 * Selected flag number, expected in 1..5; returned as the result code when the user confirms.
	 */
	private int flagCode;
	private ImageView flag1;
	private ImageView flag2;
	private ImageView flag3;
	private ImageView flag4;
	private ImageView flag5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_flag_layout);
		flagCode = getIntent().getIntExtra("flag", 1);
		initView();
	}
	
	/**
	 * Clears all five check images, then marks only the one matching flagCode, so at most one
	 * check is shown. A code outside 1..5 leaves none checked.
	 */
	public void setFlag(){
		// A plain color background replaces any check drawable set earlier, so a previous
		// selection disappears before the new one is drawn.
		flag1.setBackgroundColor(getResources().getColor(R.color.white));
		flag2.setBackgroundColor(getResources().getColor(R.color.white));
		flag3.setBackgroundColor(getResources().getColor(R.color.white));
		flag4.setBackgroundColor(getResources().getColor(R.color.white));
		flag5.setBackgroundColor(getResources().getColor(R.color.white));
		switch (flagCode) {
		case 1:
			flag1.setBackgroundResource(R.drawable.icon_check);
			break;
		case 2:
			flag2.setBackgroundResource(R.drawable.icon_check);
			break;
		case 3:
			flag3.setBackgroundResource(R.drawable.icon_check);
			break;
		case 4:
			flag4.setBackgroundResource(R.drawable.icon_check);
			break;
		case 5:
			flag5.setBackgroundResource(R.drawable.icon_check);
			break;
		default:
			break;
		}
	}

	/**
	 * The check images must be looked up before setFlag runs, since setFlag writes to all five
	 * fields.
	 */
	private void initView() {
		((TextView)findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.biaoji));
		((TextView)findViewById(R.id.common_toplayout_right)).setText(getResources().getString(R.string.wancheng));
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		findViewById(R.id.flag_1_layout).setOnClickListener(this);
		findViewById(R.id.flag_2_layout).setOnClickListener(this);
		findViewById(R.id.flag_3_layout).setOnClickListener(this);
		findViewById(R.id.flag_4_layout).setOnClickListener(this);
		findViewById(R.id.flag_5_layout).setOnClickListener(this);
		flag1 = (ImageView) findViewById(R.id.flag_check_1);
		flag2 = (ImageView) findViewById(R.id.flag_check_2);
		flag3 = (ImageView) findViewById(R.id.flag_check_3);
		flag4 = (ImageView) findViewById(R.id.flag_check_4);
		flag5 = (ImageView) findViewById(R.id.flag_check_5);
		setFlag();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			ifinish();
			break;
		case R.id.common_toplayout_right:
			// The flag number itself is the result code, so flag 3 comes back to the caller as
			// resultCode 3.
			setResult(flagCode);
			ifinish();
			break;
		case R.id.flag_1_layout:
			flagCode = 1;
			setFlag();
			break;
		case R.id.flag_2_layout:
			flagCode = 2;
			setFlag();
			break;
		case R.id.flag_3_layout:
			flagCode = 3;
			setFlag();
			break;
		case R.id.flag_4_layout:
			flagCode = 4;
			setFlag();
			break;
		case R.id.flag_5_layout:
			flagCode = 5;
			setFlag();
			break;
		default:
			break;
		}
	}
	
}
