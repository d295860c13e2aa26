/*
 * Builds and shows the app's PopupWindow dialogs: drop-down menus under a view with id naviBar,
 * full-screen bottom sheets, a centred notice and a version picker. Each show method inflates or
 * builds a content view and wires click listeners that report a choice index to an
 * OnPopupItemClickLister. It then sets a translucent black background and an animation style and
 * shows the window. The drop-down variants go through showPopupAnchored, which sizes the window to
 * fill the screen below its anchor. All but showNewFunctionNotice return the window, or null when
 * they stop early, so the caller can dismiss it later.
 */
package com.wellatra.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.adapter.SimpleAdapter;
import com.wellatra.base.vo.OrderItemVO;
import com.wellatra.base.vo.PayWayVO;
import com.wellatra.base.vo.UpdateDetailVO;
import com.wellatra.base.widget.AutoLineBreakLayout;
import com.wellatra.common.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * PopuppWindow 工具类封装
 */
public class PopuWindowUtils {

    /**
     * 显示在线状态
     */
    public static PopupWindow showOnlineStatusPopup(final Activity context, View v, boolean isOnline, final OnPopupItemClickLister onPopupItemClickLister) {
        // Delegates with isChangeAccount false, so the shared status layout keeps its default
        // texts and icons; isOnline picks which row shows the check mark.
        return showStatusPopup(context, v, isOnline, false, onPopupItemClickLister);
    }

    /**
     * 显示账号状态
     */
    public static PopupWindow showAccountStatusPopup(final Activity context, View v, boolean isMongStore, final OnPopupItemClickLister onPopupItemClickLister) {
        // Same status popup with isChangeAccount true: the row icons are hidden and the two rows
        // are relabelled with the R.string.mong_store and R.string.customer_store texts.
        return showStatusPopup(context, v, isMongStore, true, onPopupItemClickLister);
    }

    /**
     * 显示维权选项
     */
    public static PopupWindow showMaintainRightsPopup(final Activity context, View v, final OnPopupItemClickLister onPopupItemClickLister) {
        // Without an Activity there is no inflater or window, so nothing is shown and the caller
        // gets null.
        if (context == null)
            return null;

        final PopupWindow popupWindow = new PopupWindow(context);
        LayoutInflater inflater = context.getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.popup_maintain_rights, null);
        layout.setBackgroundColor(Color.TRANSPARENT);
        TextView all_rights = (TextView) layout.findViewById(R.id.all_rights);
        TextView products_rights = (TextView) layout.findViewById(R.id.products_rights);
        TextView forwards_rights = (TextView) layout.findViewById(R.id.forwards_rights);

        // Each option dismisses first and then reports a fixed index: 0, 1 and 2 for the three
        // rows. The listener may be null.
        all_rights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null) {
                    onPopupItemClickLister.onItemSelected(0);
                }
            }
        });
        products_rights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null) {
                    onPopupItemClickLister.onItemSelected(1);
                }
            }
        });
        forwards_rights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null) {
                    onPopupItemClickLister.onItemSelected(2);
                }
            }
        });
        // A tap on the root layout itself also reports a choice, index 3, unlike the status and
        // menu popups, whose root tap only dismisses.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null) {
                    onPopupItemClickLister.onItemSelected(3);
                }
            }
        });

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x88000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // This in-animation runs on the content view, on top of the window animation style; its
        // null result is tolerated.
        Animation menuInAnimation = AnimationUtils.loadAnimation(context, R.anim.pull_down_in);
        if (menuInAnimation != null) {
            layout.startAnimation(menuInAnimation);
        }
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.CustomPopu);
        popupWindow.setContentView(layout);
        popupWindow.setOutsideTouchable(true);
        // Anchored directly to v, whereas showStatusPopup and showMenuPopup anchor to a naviBar
        // child of v.
        showPopupAnchored(context, popupWindow, v);
        return popupWindow;
    }

    /**
     * 获取需要适配的PopupWindow，返回位置在底部
     */
    public static PopupWindow showBottomPopup(Activity context, View contentView, View rootView) {
        // Sized to the full screen with a 0x88000000 dim, so the supplied contentView lays out its
        // own sheet. Touches outside do not dismiss it, and the window is focusable.
        PopupWindow payWindow = new PopupWindow(context);
        payWindow.setAnimationStyle(R.style.CustomPopuAlpha_animal);
        payWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payWindow.setHeight(DisplayUtils.getScreenHeight(context));
        payWindow.setWidth(DisplayUtils.getScreenWidth(context));
        payWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        payWindow.setContentView(contentView);
        payWindow.setOutsideTouchable(false);
        payWindow.setFocusable(true);
        // Shown at the bottom of rootView's window with a 70 pixel vertical offset; update() then
        // applies the settings above to the now-showing window.
        payWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 70);
        payWindow.update();
        return payWindow;
    }

    /**
     * 显示支付方式选择
     */
    public static PopupWindow showPayChoosePopup(Activity context, View rootView, final PayWayVO vo, final OnPopupItemClickLister onPopupItemClickLister) {
        // Same full-screen bottom window as showBottomPopup, but with the payment layout built
        // here instead of supplied by the caller.
        PopupWindow payWindow = new PopupWindow(context);

        View ll_payChoose = context.getLayoutInflater().inflate(R.layout.item_pay_choose_consume, null);

        LinearLayout llWxPay = (LinearLayout) ll_payChoose.findViewById(R.id.llWxPay);
        LinearLayout llAliPay = (LinearLayout) ll_payChoose.findViewById(R.id.llAliPay);
        LinearLayout llCashPay = (LinearLayout) ll_payChoose.findViewById(R.id.llCashPay);
        LinearLayout ll_consumePay_cancel = (LinearLayout) ll_payChoose.findViewById(R.id.ll_consumePay_cancel);
        LinearLayout llPay = (LinearLayout) ll_payChoose.findViewById(R.id.llPay);
        View dismissView = ll_payChoose.findViewById(R.id.dismissView);

        // llWxPay and llAliPay are visible only when vo reports support for them, and a null vo
        // hides both; llCashPay's visibility is never changed here.
        if (vo != null) {
            if (vo.isSupportWxPay()) {
                llWxPay.setVisibility(View.VISIBLE);
            } else {
                llWxPay.setVisibility(View.GONE);
            }
            if (vo.isSupportAliPay()) {
                llAliPay.setVisibility(View.VISIBLE);
            } else {
                llAliPay.setVisibility(View.GONE);
            }
        } else {
            llWxPay.setVisibility(View.GONE);
            llAliPay.setVisibility(View.GONE);
        }

        // These listeners report 0 to 4 (llWxPay, llAliPay, llCashPay, ll_consumePay_cancel,
        // dismissView) and do not dismiss, so the window stays open until the caller dismisses the
        // returned PopupWindow.
        llWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupItemClickLister.onItemSelected(0);
            }
        });
        llAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupItemClickLister.onItemSelected(1);
            }
        });
        llCashPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupItemClickLister.onItemSelected(2);
            }
        });
        ll_consumePay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupItemClickLister.onItemSelected(3);
            }
        });
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupItemClickLister.onItemSelected(4);
            }
        });

        // The llPay panel slides in with push_bottom_in while the cancel row fades in separately;
        // either animation is skipped if it fails to load.
        Animation menuAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        Animation btnAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in_anim);
        if (btnAnimation != null) {
            ll_consumePay_cancel.startAnimation(btnAnimation);
        }
        if (menuAnimation != null) {
            llPay.startAnimation(menuAnimation);
        }

        payWindow.setAnimationStyle(R.style.CustomPopuAlpha_animal);
        payWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payWindow.setHeight(DisplayUtils.getScreenHeight(context));
        payWindow.setWidth(DisplayUtils.getScreenWidth(context));
        payWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        payWindow.setContentView(ll_payChoose);
        payWindow.setOutsideTouchable(false);
        payWindow.setFocusable(true);
        payWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 70);
        payWindow.update();

        return payWindow;
    }

    /**
     * 显示新功能提醒
     */
    public static void showNewFunctionNotice(final Activity context, View rootView, String functionName, String noticeText, int drawableResourceId, boolean isShowMiddleText) {
        // The window is not returned, so btn_hideNotice is the in-layout way to close it.
        final PopupWindow notice = new PopupWindow(context);
        View ll_notice = context.getLayoutInflater().inflate(R.layout.popup_notice_newfunction, null);
        TextView tv_functionName = (TextView) ll_notice.findViewById(R.id.tv_functionName);
        tv_functionName.setText(functionName);
        TextView tv_noticeText = (TextView) ll_notice.findViewById(R.id.tv_noticeText);
        tv_noticeText.setText(noticeText);
        TextView tv_iconName = (TextView) ll_notice.findViewById(R.id.tv_iconName);
        tv_iconName.setText(functionName);
        // The icon is drawn above tv_iconName; setCompoundDrawables draws nothing without explicit
        // bounds, so they are set to the drawable's minimum size first.
        Drawable drawable = context.getResources().getDrawable(drawableResourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_iconName.setCompoundDrawables(null, drawable, null, null);
        Button btn_hideNotice = (Button) ll_notice.findViewById(R.id.btn_hideNotice);
        btn_hideNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice.dismiss();
            }
        });

        notice.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        notice.setHeight(DisplayUtils.getScreenWidth(context));
        notice.setWidth(DisplayUtils.getScreenHeight(context));
        notice.setBackgroundDrawable(new ColorDrawable(0x88000000));
        // isShowMiddleText false makes textView2 INVISIBLE, not GONE, so it still occupies its
        // space in the layout.
        if (!isShowMiddleText) {
            ll_notice.findViewById(R.id.textView2).setVisibility(View.INVISIBLE);
        }

        notice.setContentView(ll_notice);
        notice.setOutsideTouchable(false);
        notice.setFocusable(true);
        // showAtLocation throws BadTokenException when rootView's window has no valid token, such
        // as an Activity that is finishing; it is caught and printed so the call returns without
        // crashing.
        if (!notice.isShowing()) {
            try {
                notice.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
        notice.update();
    }

    /**
     * 显示账号在线状态
     */
    public static PopupWindow showStatusPopup(final Activity context, View v, boolean isCheckFirst, boolean isChangeAccount, final OnPopupItemClickLister onPopupItemClickLister) {
        // Null context yields null, as in the other popups.
        if (context == null)
            return null;

        final PopupWindow popupWindow = new PopupWindow(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.popup_status_online, null);
        layout.setBackgroundColor(Color.TRANSPARENT);
        ImageView iv;
        // isCheckFirst selects which row gets the check mark: ivCheckOnline in llOnline when true,
        // ivCheckOffline otherwise.
        if (isCheckFirst)
            iv = (ImageView) layout.findViewById(R.id.ivCheckOnline);
        else
            iv = (ImageView) layout.findViewById(R.id.ivCheckOffline);

        if (isChangeAccount) {
            layout.findViewById(R.id.ivIconStartOne).setVisibility(View.GONE);
            layout.findViewById(R.id.ivIconStartTwo).setVisibility(View.GONE);
            ((TextView) layout.findViewById(R.id.tvOneDes)).setText(context.getResources().getString(R.string.mong_store));
            ((TextView) layout.findViewById(R.id.tvTwoDes)).setText(context.getResources().getString(R.string.customer_store));
        }
        iv.setImageResource(R.drawable.check_small);

        // llOnline reports 0 and llOffline reports 1, each after dismissing; a tap on the root
        // layout only dismisses and reports nothing.
        layout.findViewById(R.id.llOnline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null)
                    onPopupItemClickLister.onItemSelected(0);
            }
        });
        layout.findViewById(R.id.llOffline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null)
                    onPopupItemClickLister.onItemSelected(1);
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x88000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        Animation menuInAnimation = AnimationUtils.loadAnimation(context, R.anim.pull_down_in);
        if (menuInAnimation != null) {
            layout.startAnimation(menuInAnimation);
        }
        popupWindow.setAnimationStyle(R.style.CustomPopu);
        popupWindow.setContentView(layout);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // v must contain a view with id naviBar: the window drops down from that bar, not from v.
        View navi = v.findViewById(R.id.naviBar);
        if (!popupWindow.isShowing()) {
            showPopupAnchored(context, popupWindow, navi);
        }
        popupWindow.update();
        return popupWindow;
    }

    /**
     * 显示用户菜单
     */
    public static PopupWindow showMenuPopup(final Activity context, View v, final ArrayList<MenuVO> menuVOs, final OnPopupItemClickLister onPopupItemClickLister) {
        // A null list shows nothing and returns null; an empty list still shows a window with no
        // rows.
        if (menuVOs == null)
            return null;

        final PopupWindow popupWindow = new PopupWindow(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        // One row per MenuVO in list order; a tap reports the row's list index, e.g. tapping the
        // third row reports 2.
        for (int i = 0; i < menuVOs.size(); i++) {
            final MenuVO vo = menuVOs.get(i);
            // Copied into a final local so each anonymous listener captures its own index.
            final int index = i;
            View vItem = View.inflate(context, R.layout.item_popup_menu, null);
            ImageView iv = (ImageView) vItem.findViewById(R.id.ivCheck);
            TextView tv = (TextView) vItem.findViewById(R.id.tvContent);
            // Only checked items set the check image; unchecked rows keep whatever ivCheck the
            // item layout defines.
            if (vo.checked)
                iv.setImageResource(R.drawable.check_small);
            tv.setText(vo.content);
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (onPopupItemClickLister != null)
                        onPopupItemClickLister.onItemSelected(index);
                }
            });
            layout.addView(vItem);
        }

        // layout点击进行关闭的监听
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 菜单动画
        Animation menuInAnimation = AnimationUtils.loadAnimation(context, R.anim.pull_down_in);
        if (menuInAnimation != null) {
            layout.startAnimation(menuInAnimation);
        }

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x88000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.CustomPopu);
        // 设置弹出窗体的布局
        popupWindow.setContentView(layout);
        // 点击其他地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // As in showStatusPopup, the drop-down anchor is v's naviBar child, so v must contain one.
        View navi = v.findViewById(R.id.naviBar);
        if (!popupWindow.isShowing()) {
            showPopupAnchored(context, popupWindow, navi);
        }
        popupWindow.update();
        return popupWindow;
    }

    /**
     * 显示版本选择
     */
    public static PopupWindow showVersionPopup(Activity context, ArrayList<UpdateDetailVO> vos, final OnPopupItemClickLister onPopupItemClickLister) {
        if (context == null)
            return null;
        final PopupWindow popupWindow = new PopupWindow(context);
        // The version buttons are filled into the ablVersion AutoLineBreakLayout by
        // fillVersionButtons.
        View layout = context.getLayoutInflater().inflate(R.layout.popup_version_check, null);
        AutoLineBreakLayout mAlbl = (AutoLineBreakLayout) layout.findViewById(R.id.ablVersion);
        layout.setBackgroundColor(Color.TRANSPARENT);
        // Each button gets this popup and listener, so a tap dismisses the window and reports the
        // chosen index into vos.
        fillVersionButtons(context, mAlbl, vos, popupWindow, onPopupItemClickLister);
        // layout点击进行关闭的监听
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xCC000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.CustomPopu_quickly);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的布局
        popupWindow.setContentView(layout);
        // 点击其他地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // naviBar is looked up in the whole Activity here; if it is missing, the configured window
        // is never shown and null is returned.
        View navi = context.findViewById(R.id.naviBar);
        if (navi == null) {
            return null;
        }
        if (!popupWindow.isShowing()) {
            showPopupAnchored(context, popupWindow, navi);
        }
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Drop-down ListView of OrderItemVO rows under the Activity's naviBar; position is handed to
     * SimpleAdapter, and a row tap reports its adapter position.
     */
    public static PopupWindow showListPopup(Activity context, ArrayList<OrderItemVO> vos, final OnPopupItemClickLister ItemClickListener, int position) {
        if (context == null)
            return null;
        final PopupWindow popupWindow = new PopupWindow(context);
        View layout = context.getLayoutInflater().inflate(R.layout.popup_list, null);
        ListView listView = (ListView) layout.findViewById(R.id.list);
        SimpleAdapter simpleAdapter = new SimpleAdapter(context,vos,position);
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before dismiss, and ItemClickListener is called without a null
                // check, so it must be supplied.
                ItemClickListener.onItemSelected(position);
                popupWindow.dismiss();
            }
        });
        layout.setBackgroundColor(Color.TRANSPARENT);
        // layout点击进行关闭的监听
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x88000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        Animation menuInAnimation = AnimationUtils.loadAnimation(context,R.anim.pull_down_in);
        if (menuInAnimation!=null){
            layout.startAnimation(menuInAnimation);
        }
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.CustomPopu_quickly);
        // 设置弹出窗体的布局
        popupWindow.setContentView(layout);
        // 点击其他地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Same rule as showVersionPopup: without a naviBar the call returns null and nothing is
        // shown.
        View navi = context.findViewById(R.id.naviBar);
        if (navi == null) {
            return null;
        }
        if (!popupWindow.isShowing()) {
            showPopupAnchored(context, popupWindow, navi);
        }
        popupWindow.update();
        return popupWindow;
    }

    /**
     * 填充版本号到自动换行布局
     */
    private static void fillVersionButtons(Activity activity, AutoLineBreakLayout autoLineBreakLayout, ArrayList<UpdateDetailVO> vos, final PopupWindow popupWindow, final OnPopupItemClickLister onPopupItemClickLister) {
        // Nothing is added when the layout or the list is null.
        if (autoLineBreakLayout == null || vos == null)
            return;
        autoLineBreakLayout.setEnableBorderLine(false);
        // Existing children are removed first, so refilling the same layout does not duplicate
        // buttons.
        autoLineBreakLayout.removeAllViews();
        // Three buttons per row: the screen width minus 43dp, divided by 3. For example, a 1080px
        // screen at density 3 gives (1080 - 129) / 3 = 317px.
        int wid = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 43)) / 3;
        int hei = DisplayUtils.dip2px(activity, 40);
        // Walks vos backwards from index size-2 down to 1, so the first and last entries never get
        // a button and the rest appear in reverse order. With 5 entries, buttons show indexes 3,
        // 2, 1; two or fewer entries give no buttons.
        for (int i = vos.size() - 2; i >= 1; i--) {
            View v = activity.getLayoutInflater().inflate(R.layout.item_version, null);
            TextView tv = (TextView) v.findViewById(R.id.tvVersion);
            tv.setText(vos.get(i).version);
            // The tag holds the original list index, which the click listener reports, so the
            // caller can index vos directly despite the reversed order.
            tv.setTag(i);
            // An entry with isCheck set is disabled with white text, so it takes no clicks; the
            // others are enabled with 0xFF666666 text.
            if (vos.get(i).isCheck) {
                tv.setEnabled(false);
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setEnabled(true);
                tv.setTextColor(0xFF666666);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (onPopupItemClickLister != null)
                        onPopupItemClickLister.onItemSelected((Integer) v.getTag());
                }
            });
            // Each button gets a fixed wid by 40dp size plus two 10dp values passed to
            // AutoLineBreakLayout.LayoutParams.
            autoLineBreakLayout.addView(v, new AutoLineBreakLayout.LayoutParams(wid, hei, DisplayUtils.dip2px(activity, 10), DisplayUtils.dip2px(activity, 10)));
        }
    }

    /**
     * 跟随anchor控件铺满
     */
    public static void showPopupAnchored(Activity context, PopupWindow pw, View anchor) {
        // From API 24 the window is sized explicitly: full screen width, and the display height
        // minus the anchor's visible bottom edge. For example, a 1920px display with the anchor
        // ending at y=240 gives 1680px. Older versions only request MATCH_PARENT through the
        // layout mode.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            pw.setHeight(height);
            pw.setWidth(DisplayUtils.getScreenWidth(context));
        } else {
            pw.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // showAsDropDown places the window directly below the anchor, aligned to its left edge.
        pw.showAsDropDown(anchor);
    }

    /**
     * One row of showMenuPopup: content is its text, and checked decides whether it shows the
     * check mark.
     */
    public static class MenuVO {
        public String content;
        public boolean checked;

        public MenuVO(String content, boolean isCheck) {
            this.content = content;
            this.checked = isCheck;
        }
    }

    /**
     * Receives the index of the picked item; each show method defines its own numbering in its
     * listeners.
     */
    public interface OnPopupItemClickLister {
        void onItemSelected(int position);
    }
}
