/*
 * Shows a no-permission notice whose text and title depend on the page type passed to newInstance;
 * the type is stored in the arguments bundle and read back in onCreate.
 */
package com.wellatra.mcs.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.mcs.R;

public class MainPageWorkNoRightsFragment extends BaseFragment {

    private final static String KEY_PAGE_TYPE = "key_page_type"; // from which page to no rights;

    int pageType;


    /**
     * whichPage is kept in the fragment arguments so it survives re-creation; only 0, 1 and 2 have
     * a message.
     */
    public static MainPageWorkNoRightsFragment newInstance(int whichPage) {
        MainPageWorkNoRightsFragment fragment = new MainPageWorkNoRightsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PAGE_TYPE, whichPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments pageType stays 0, which selects the customer-service message.
        if (args != null) {
            pageType = args.getInt(KEY_PAGE_TYPE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page_no_rights;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any other pageType leaves the layout's default text and the bar's existing title.
        switch (pageType) {
            case 0:
                ((TextView) view.findViewById(R.id.tvNoticeNoRights)).setText("您的账号没有客服权限\n如需使用，请到后台设置");
                naviBar.setTitle("微客服");
                break;
            case 1:
                ((TextView) view.findViewById(R.id.tvNoticeNoRights)).setText("您的账号没有工作台权限\n如需使用，请到后台设置");
                naviBar.setTitle("工作台");
                break;
            case 2:
                ((TextView) view.findViewById(R.id.tvNoticeNoRights)).setText("您的账号没有应用管理权限\n如需使用，请到后台设置");
                naviBar.setTitle("应用");
                break;
        }
        naviBar.setLeftImage(-1);
    }

    /**
     * Overrides the base handling with no action, so tapping the left navigation area does
     * nothing.
     */
    @Override
    protected void onNaviLeftClick(View v) {

    }
}
