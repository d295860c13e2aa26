package com.wellatra.mcs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.mcs.R;

/**
 * The shell names the pages of the feature modules (chat, apply, shopbusiness, customertoshop) by
 * class, the way base.utils.IntentUtils opens their screens. A page whose module this build leaves
 * out is shown as this one: the tab's title and the name of the missing page.
 */
public class ModulePageFragment extends BaseFragment {

    public static Fragment create(Context context, String className, String title) {
        try {
            return Fragment.instantiate(context, className);
        } catch (Fragment.InstantiationException e) {
            ModulePageFragment fragment = new ModulePageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("className", className);
            bundle.putString("title", title);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page_no_rights;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvNoticeNoRights)).setText("此页面不在本版本中\n" + getArguments().getString("className"));
        naviBar.setTitle(getArguments().getString("title"));
        naviBar.setLeftImage(-1);
    }

    @Override
    protected void onNaviLeftClick(View v) {
    }
}
