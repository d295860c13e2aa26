/*
 * Shows an empty-state screen for a CrasherDeskActivity host, set up through arguments that
 * newInstance builds and onCreate reads. onViewCreated sets an optional notice text and, when
 * asked to, shows a refresh link. That link restores the host's chosen desk from shared
 * preferences if it is unset, then asks the host to handle request 102.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.CrasherDeskActivity;
import com.wellatra.customertoshop.vo.ChooseCrasherDeskVO;

public class CrasherDeskEmptyFragment extends Fragment {

    private boolean showButton;
    private String notice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, showButton stays false and notice stays null, so neither the refresh
        // link nor custom text appears.
        if (args != null) {
            showButton = args.getBoolean("is_show_btn");
            notice = args.getString("notice");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty_crahser_desk, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvRefresh = (TextView) view.findViewById(R.id.tvRefresh);
        if (showButton) {
            tvRefresh.setVisibility(View.VISIBLE);
            tvRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // The host must be a CrasherDeskActivity; a missing chooseDesk is rebuilt
                        // from the JSON stored under key_choose_crasher_desk before the request is
                        // made.
                        if (((CrasherDeskActivity) getActivity()).chooseDesk == null) {
                            ((CrasherDeskActivity) getActivity()).chooseDesk = ChooseCrasherDeskVO.buildBeanFromJson(SharedPreferencesUtils.getString2("key_choose_crasher_desk"));
                        }
                        ((CrasherDeskActivity) getActivity()).handleRequest(102);
                    }
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden link takes no layout space.
            tvRefresh.setVisibility(View.GONE);
        }

        // An empty notice leaves the layout's own text in tvEmptyNotice.
        if (!TextUtils.isEmpty(notice)) {
            TextView textView = (TextView) view.findViewById(R.id.tvEmptyNotice);
            textView.setText(notice);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * An empty or null notice is left out of the bundle, so the fragment later reads notice as
     * null and keeps the default text.
     */
    public static CrasherDeskEmptyFragment newInstance(boolean isShowBtn, String notice) {

        CrasherDeskEmptyFragment fragment = new CrasherDeskEmptyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_btn", isShowBtn);
        if (!TextUtils.isEmpty(notice)) {
            bundle.putString("notice", notice);
        }
        fragment.setArguments(bundle);

        return fragment;
    }
}
