/*
 * Base for the app's fragments. It keeps the host BaseActivity under several alias fields, can
 * wrap the subclass layout in a shared frame with a title bar, and routes title-bar clicks to
 * overridable onNavi* hooks. onCreateView nests the getLayoutId() layout inside flContent of
 * R.layout.fragment_base. onViewCreated then records the root and builds the NaviBarHelper only if
 * the tree contains R.id.naviBar. Broadcast receivers are collected in a map keyed by string and
 * handed to BroadCastUtilNews.unregisterAllReceivers in onDestroy.
 */
package com.wellatra.base.fragment.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellatra.base.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.widget.NaviBarHelper;

import java.util.HashMap;

/**
 * 基础Fragment：标题栏（fragment_base 中的 naviBar）加 getLayoutId() 的内容，广播按 action 集中注册
 */
public class BaseFragment extends Fragment {
    /**
     * 所在界面，activity、baseActivity、mBaseActivity、hostActivity、context 与 m 是同一个对象
     */
    protected BaseActivity baseActivity;
    protected BaseActivity mBaseActivity;
    protected BaseActivity activity;
    protected BaseActivity hostActivity;
    protected BaseActivity context;
    protected BaseActivity m;

    /**
     * onCreateView 返回的根 view
     */
    protected View rootView;

    /**
     * 标题栏，mNaviBar 与 naviBar 是同一个对象
     */
    protected NaviBarHelper naviBar;
    protected NaviBarHelper mNaviBar;
    protected NaviBarHelper titleBar;
    protected NaviBarHelper navBar;

    /**
     * 无数据时显示的view
     */
    protected View emptyView;

    /**
     * Created on first access by getBroadReceiverMap, so callers and onDestroy never see null.
     */
    private HashMap<String, BroadcastReceiver> mBroadReceiverMap;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host is not a BaseActivity, all six alias fields stay null, and subclasses must
        // check them before use.
        if (activity instanceof BaseActivity) {
            this.activity = this.baseActivity = this.mBaseActivity = (BaseActivity) activity;
            this.hostActivity = this.context = this.m = (BaseActivity) activity;
        }
    }

    /**
     * 内容布局，0 时由子类自己 onCreateView
     */
    protected int getLayoutId() {
        // Subclasses may override either this or getLayoutResId; when both return 0, the subclass
        // supplies its own view.
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Zero means no content layout, so the call falls back to the default
        // Fragment.onCreateView, which returns no view unless it is overridden.
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View root = inflater.inflate(R.layout.fragment_base, container, false);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.flContent);
        // With attachToRoot true, the content is added into flContent at once; the wrapper root is
        // returned, not the content.
        inflater.inflate(getLayoutId(), content, true);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The title bar is built only when the layout, wrapped or the subclass's own, contains
        // R.id.naviBar.
        if (view.findViewById(R.id.naviBar) != null) {
            initNaviBar();
        }
    }

    /**
     * 建立标题栏并把点击转给 onNavi*Click；可重复调用
     */
    protected void initNaviBar() {
        // Repeat calls return early once naviBar is set; before the view exists getView() is null,
        // and nothing is built.
        if (naviBar == null && getView() != null) {
            bindNaviBar(new NaviBarHelper(getView()));
        }
    }

    /**
     * 用所在界面（activity 布局）的标题栏，适用于自身布局没有标题栏的 fragment
     */
    protected void initNaviBar(Activity activity) {
        if (naviBar == null) {
            bindNaviBar(new NaviBarHelper(activity));
        }
    }

    private void bindNaviBar(NaviBarHelper helper) {
        {
            // All four title-bar aliases point to one helper, so any of them shows whether binding
            // has happened.
            naviBar = mNaviBar = titleBar = navBar = helper;
            naviBar.setOnNaviClickListener(new NaviBarHelper.OnNaviClickListener() {
                @Override
                public void onLeftClick() {
                    // Each click is forwarded together with the matching view, read from the
                    // helper's inner bar at click time.
                    onNaviLeftClick(naviBar.naviBar.getRlLeft());
                }

                // The second left button has no hook, so its clicks are dropped.
                @Override
                public void onLeftSecondClick() {
                }

                @Override
                public void onRightClick() {
                    onNaviRightClick(naviBar.naviBar.getmTvRight());
                }

                @Override
                public void onRightSecondClick() {
                    onNaviRightSecondClick(naviBar.naviBar.getmIvRight());
                }

                @Override
                public void onCenterClick() {
                    onNaviCenterClick(naviBar.naviBar.getRlCenter());
                }
            });
            naviBar.init();
        }
    }

    protected void initNavi() {
        initNaviBar();
    }

    /**
     * 无数据时显示的view，null 表示不显示
     */
    protected View createEmptyView() {
        return null;
    }

    protected void showNaviBar() {
        if (naviBar == null) {
            initNaviBar();
        }
        naviBar.showNaviBar();
    }

    protected void showTitleBar() {
        showNaviBar();
    }

    /**
     * 子类在此（或 initViews、findViews）找到并设置 view
     */
    protected void initView() {
        initViews();
    }

    protected void initViews() {
        findViews();
    }

    protected void findViews() {
    }

    protected void loadData() {
    }

    /**
     * 刷新界面上的数字（如待处理数），由子类实现
     */
    public void updateNumbers() {
    }

    protected void refreshUI() {
    }

    /**
     * 默认关闭所在界面
     */
    protected void onNaviLeftClick(View view) {
        if (getActivity() != null) {
            // getActivity() returns null once the fragment is detached, so a late click finishes
            // nothing.
            getActivity().finish();
        }
    }

    protected void onNaviRightClick(View view) {
    }

    /**
     * 右侧第二个（菜单）图标，默认转给 onNaviMenuClick
     */
    protected void onNaviRightSecondClick(View view) {
        onNaviMenuClick(view);
    }

    protected void onNaviMenuClick(View view) {
    }

    protected void onNaviCenterClick(View view) {
    }

    public HashMap<String, BroadcastReceiver> getBroadReceiverMap() {
        if (mBroadReceiverMap == null) {
            mBroadReceiverMap = new HashMap<String, BroadcastReceiver>();
        }
        return mBroadReceiverMap;
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered before super.onDestroy. A fragment that registered nothing
        // passes an empty map, because getBroadReceiverMap creates it on demand.
        BroadCastUtilNews.unregisterAllReceivers(getBroadReceiverMap());
        super.onDestroy();
    }
}
