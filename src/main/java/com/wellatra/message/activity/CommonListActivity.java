/*
 * Hosts CommonListFragment for one message type in flCommonList and forwards item button taps and
 * the back key to it.
 */
package com.wellatra.message.activity;

import android.os.Bundle;
import android.view.View;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.message.R;
import com.wellatra.message.fragment.CommonListFragment;
import com.wellatra.message.vo.CommonVO;

/**
 * 某一类消息的列表页，内容为 CommonListFragment；由 MessageIntentUtils.openCommonList 以 "commonMsgVO" 打开
 */
public class CommonListActivity extends BaseActivity {
    private CommonListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        // the list fragment brings its own title bar
        mNaviBarHelper.naviBar.setVisibility(View.GONE);
        fragment = CommonListFragment.newInstance(getIntent().getSerializableExtra("commonMsgVO"));
        // A new fragment is created on every onCreate and replaces any earlier one in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.flCommonList, fragment).commit();
    }

    /**
     * 消息项上按钮的点击，buttonVO 为 null 时按消息自身的 event 处理
     */
    public void onButtonClick(int position, CommonVO.ButtonVO buttonVO) {
        fragment.dealMessage(position, buttonVO);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving by back is up to finishWithResult; CommonMsgListActivity
        // reads "commonMsgVO" and "dealCount" from the result.
        fragment.finishWithResult();
    }
}
