/*
 * Wraps the NaviBar found by id naviBar in an Activity or view tree, forwarding its five click
 * areas to one OnNaviClickListener and offering many alias setters for style, title, left and
 * right items. Every alias ends in one of a few core methods that call NaviBar directly. Style and
 * title setters also make the bar visible, while icon and text setters leave its visibility alone.
 * The listener may be set or replaced at any time, because each click handler reads mListener when
 * the click happens.
 */
package com.wellatra.base.widget;

import android.app.Activity;
import android.view.View;

import com.wellatra.base.R;

/**
 * 标题栏帮助类：包装布局中 id 为 naviBar 的 NaviBar，把它的点击转给 OnNaviClickListener
 */
public class NaviBarHelper {
    public NaviBar naviBar;
    /**
     * 标题栏本身与标题（弹出菜单的锚点）；naviBarView 与 naviBar、titleView 与 centerView 是同一个对象
     */
    public View naviBarView;
    public View centerView;
    public View titleView;
    private OnNaviClickListener mListener;

    public NaviBarHelper(Activity activity) {
        // The layout must contain a NaviBar with id naviBar; without one the private constructor
        // fails when it calls getRlCenter on null.
        this((NaviBar) activity.findViewById(R.id.naviBar));
    }

    public NaviBarHelper(View root) {
        this((NaviBar) root.findViewById(R.id.naviBar));
    }

    private NaviBarHelper(NaviBar bar) {
        naviBar = bar;
        naviBarView = bar;
        centerView = titleView = bar.getRlCenter();
        // Clicks that arrive before setOnNaviClickListener is called are dropped by the null
        // checks below.
        naviBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onLeftClick();
            }
        });
        naviBar.setOnLeftSecondLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onLeftSecondClick();
            }
        });
        naviBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onRightClick();
            }
        });
        naviBar.setOnRightSecondLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onRightSecondClick();
            }
        });
        naviBar.setOnCenterLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onCenterClick();
            }
        });
    }

    public void setOnNaviClickListener(OnNaviClickListener listener) {
        mListener = listener;
    }

    /**
     * 显示标题栏，默认样式：主色背景、白字、返回箭头
     */
    public void init() {
        showNaviBar();
        setDefaultStyle();
        naviBar.setNaviLeftDrawable(R.drawable.arrow_left_white);
    }

    public void initNaviBar() {
        init();
    }

    public void showNaviBar() {
        naviBar.setVisibility(View.VISIBLE);
    }

    public void setDefaultStyle() {
        // Colours are resolved from resources here, so the default follows the app's bg_main and
        // white values, with no bottom line.
        setStyle(naviBar.getResources().getColor(R.color.bg_main), naviBar.getResources().getColor(R.color.white), false);
    }

    public void setStyle(int backgroundColor, int fontColor, boolean showBottomLine) {
        // Every style alias below comes here, so applying any style also shows a hidden bar.
        showNaviBar();
        naviBar.setNaviBarStyle(backgroundColor, fontColor, showBottomLine);
    }

    public void setBarStyle(int backgroundColor, int fontColor, boolean showBottomLine) {
        setStyle(backgroundColor, fontColor, showBottomLine);
    }

    public void setNaviBarColor(int backgroundColor, int fontColor, boolean showBottomLine) {
        setStyle(backgroundColor, fontColor, showBottomLine);
    }

    public void setNaviBarStyle(int backgroundColor, int fontColor, boolean showBottomLine) {
        setStyle(backgroundColor, fontColor, showBottomLine);
    }

    public void setColors(int backgroundColor, int fontColor, boolean showBottomLine) {
        setStyle(backgroundColor, fontColor, showBottomLine);
    }

    // Names the callers use for init() and showNaviBar().
    public void reset() { init(); }
    public void resetNaviBar() { init(); }
    public void setup() { init(); }
    public void initButtons() { init(); }
    public void initDefaultStyle() { init(); }
    public void show() { showNaviBar(); }

    /**
     * Title setters that take text, and the resource-id variants after resolving the string, all
     * go through here and show the bar.
     */
    public void setTitle(String title) {
        showNaviBar();
        naviBar.setNaviTitle(title);
    }

    public void setNaviTitle(String title) {
        setTitle(title);
    }

    public void setNaviTitle(int titleId) {
        setTitleRes(titleId);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleRes(int titleId) {
        // Resolves the string with the bar's resources; an unknown id throws from getString.
        setTitle(naviBar.getResources().getString(titleId));
    }

    /**
     * Shows the bar and sets the title together with an image beside it in one NaviBar call.
     */
    public void setNaviTitleWithDrawable(String title, int rightImageId) {
        showNaviBar();
        naviBar.setNaviTitle(title, rightImageId);
    }

    public void setTitleWithIcon(String title, int rightImageId) {
        setNaviTitleWithDrawable(title, rightImageId);
    }

    public void setNaviTitle(String title, int rightImageId) {
        setNaviTitleWithDrawable(title, rightImageId);
    }

    public void setNaviTitleRes(int titleId) {
        setTitleRes(titleId);
    }

    public void setTitleIcon(int rightImageId) {
        // Unlike the title setters, changing only the icon does not make the bar visible.
        naviBar.setNaviTitleDrawable(rightImageId);
    }

    public void setNaviTitleIcon(int rightImageId) {
        setTitleIcon(rightImageId);
    }

    /**
     * 0 或负数隐藏左侧图标
     */
    public void setLeftIcon(int resId) {
        naviBar.setNaviLeftDrawable(resId);
    }

    public void setLeftImage(int resId) {
        setLeftIcon(resId);
    }

    public void setNaviLeftIcon(int resId) {
        setLeftIcon(resId);
    }

    public void setBackIcon(int resId) {
        setLeftIcon(resId);
    }

    public void showLeftIcon() {
        // Puts back the same white arrow that init sets.
        naviBar.setNaviLeftDrawable(R.drawable.arrow_left_white);
    }

    public void showLeftView() {
        showLeftIcon();
    }

    public void showBackButton() {
        showLeftIcon();
    }

    /**
     * -1 隐藏右侧图标
     */
    public void setRightIcon(int resId) {
        naviBar.setNaviRightDrawable(resId);
    }

    public void setRightImage(int resId) {
        setRightIcon(resId);
    }

    public void setNaviRightIcon(int resId) {
        setRightIcon(resId);
    }

    public void setRightText(String text, int color) {
        naviBar.setNaviRight(text, color);
    }

    public void setNaviRightText(String text, int color) {
        setRightText(text, color);
    }

    /**
     * 右侧文字，用标题栏当前的文字颜色
     */
    public void setNaviRightText(String text) {
        // Reuses the right text view's current colour, so only the text changes.
        setRightText(text, naviBar.getmTvRight().getCurrentTextColor());
    }

    /**
     * 按字符串资源设置右侧文字；-1 隐藏右侧的文字和图标
     */
    public void setRightText(int textId) {
        // -1 is checked before any resource lookup, so it never reaches setNaviRight as a string
        // id; the text is cleared with null and the right drawable is hidden as well.
        if (textId == -1) {
            naviBar.getmTvRight().setText(null);
            naviBar.setNaviRightDrawable(-1);
        } else {
            naviBar.setNaviRight(textId);
        }
    }

    /**
     * 隐藏右侧的文字和图标
     */
    public void hideRight() {
        setRightText(-1);
    }

    public void hideRightView() {
        hideRight();
    }

    /**
     * 菜单图标在右侧第二个位置，点击转给 onNaviMenuClick
     */
    public void setMenuIcon(int resId) {
        setRightSecondIcon(resId);
    }

    public void setNaviLeftText(String text) {
        naviBar.setNaviLeft(text);
    }

    public void setLeftText(String text) {
        setNaviLeftText(text);
    }

    /**
     * 左侧返回处显示的未读数
     */
    public void setUnreadNum(long count) {
        naviBar.setNaviLeftUnreadNum(count);
    }

    /**
     * 用自定义的 view 取代右侧图标
     */
    public void setRightView(View view) {
        // After the swap, the parent of the right image view is made visible so the new view
        // appears even when that area was hidden.
        naviBar.replaceRightImageView(view);
        ((View) naviBar.getmIvRight().getParent()).setVisibility(View.VISIBLE);
    }

    public void addRightView(View view) {
        setRightView(view);
    }

    public void setRightSecondView(View view) {
        // Unlike setRightView, this does not touch the visibility of the surrounding area.
        naviBar.replaceRightOneImageView(view);
    }

    /**
     * 右侧第二个图标；-1 隐藏
     */
    public void setRightSecondIcon(int resId) {
        naviBar.setRightOneDrawable(resId);
    }

    /**
     * Overload of setTitle for a string resource id; a plain int argument picks this one rather
     * than the String version.
     */
    public void setTitle(int titleId) {
        setTitleRes(titleId);
    }

    /**
     * Each method matches one click area registered in the constructor, so all five must be
     * implemented.
     */
    public interface OnNaviClickListener {
        void onLeftClick();

        void onLeftSecondClick();

        void onRightClick();

        void onRightSecondClick();

        void onCenterClick();
    }
}
