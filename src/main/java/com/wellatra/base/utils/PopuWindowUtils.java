package com.wellatra.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.WindowManager;

import com.wellatra.base.R;
import com.wellatra.base.adapter.SimpleAdapter;
import com.wellatra.base.vo.OrderItemVO;
import com.wellatra.base.vo.PayWayVO;
import com.wellatra.base.vo.UpdateDetailVO;
import com.wellatra.base.widget.AutoLineBreakLayout;
import com.wellatra.common.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 弹出菜单
 */
public class PopuWindowUtils {

    /**
     * popup_status_online 的两行：打勾当前一行；点一行先关闭再回调它的序号（0、1），点背景只关闭
     */
    private static void bindTwoRows(View layout, final PopupWindow popupWindow, boolean firstChecked, final OnPopupItemClickLister onPopupItemClickLister) {
        ((ImageView) layout.findViewById(firstChecked ? R.id.ivCheckOnline : R.id.ivCheckOffline)).setImageResource(R.drawable.check_small);
        layout.findViewById(R.id.llOnline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null) {
                    onPopupItemClickLister.onItemSelected(0);
                }
            }
        });
        layout.findViewById(R.id.llOffline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null) {
                    onPopupItemClickLister.onItemSelected(1);
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 在线状态选择：第 0 行在线，第 1 行离线，当前状态的一行打勾；点背景只关闭
     */
    public static PopupWindow createOnlineStatusPopup(Activity context, View v, boolean isOnline, final OnPopupItemClickLister onPopupItemClickLister) {
        if (context == null) {
            return null;
        }
        View layout = context.getLayoutInflater().inflate(R.layout.popup_status_online, null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindTwoRows(layout, popupWindow, isOnline, onPopupItemClickLister);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        return popupWindow;
    }

    /**
     * 标题栏下方的菜单：每行一个 MenuVO，选中的一行打勾；点一行先关闭再回调它的序号，点背景只关闭
     */
    public static PopupWindow createMenuPopup(Activity context, View v, ArrayList<MenuVO> menuVOs, final OnPopupItemClickLister onPopupItemClickLister) {
        if (context == null || menuVOs == null) {
            return null;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < menuVOs.size(); i++) {
            final int index = i;
            View item = context.getLayoutInflater().inflate(R.layout.item_popup_menu, layout, false);
            ((TextView) item.findViewById(R.id.tvContent)).setText(menuVOs.get(i).content);
            item.findViewById(R.id.ivCheck).setVisibility(menuVOs.get(i).checked ? View.VISIBLE : View.INVISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (onPopupItemClickLister != null) {
                        onPopupItemClickLister.onItemSelected(index);
                    }
                }
            });
            layout.addView(item);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        showBelowNaviBar(popupWindow, v.findViewById(R.id.naviBar));
        return popupWindow;
    }

    /**
     * 项目筛选：第 0 行“全部项目”，第 i 行是 vos 的第 i-1 项，selectedPosition 行打勾；点一行先回调行号再关闭
     */
    public static PopupWindow createOrderListPopup(Activity context, ArrayList<OrderItemVO> vos, final OnPopupItemClickLister itemClickListener, int selectedPosition) {
        if (context == null) {
            return null;
        }
        View layout = context.getLayoutInflater().inflate(R.layout.popup_list, null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = (ListView) layout.findViewById(R.id.list);
        listView.setAdapter(new SimpleAdapter(context, vos, selectedPosition));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickListener.onItemSelected(position);
                popupWindow.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        showBelowNaviBar(popupWindow, context.findViewById(R.id.naviBar));
        return popupWindow;
    }

    /**
     * 新功能提醒：盖住整屏的说明，只能用按钮关闭（从 mcs.utils.PopuWindowUtils 移来）
     */
    public static void showNewFunctionNotice(final Activity context, View rootView, String functionName, String noticeText, int drawableResourceId, boolean isShowMiddleText) {
        final PopupWindow notice = new PopupWindow(context);
        View ll_notice = context.getLayoutInflater().inflate(R.layout.popup_notice_newfunction, null);
        ((TextView) ll_notice.findViewById(R.id.tv_functionName)).setText(functionName);
        ((TextView) ll_notice.findViewById(R.id.tv_noticeText)).setText(noticeText);
        TextView tv_iconName = (TextView) ll_notice.findViewById(R.id.tv_iconName);
        tv_iconName.setText(functionName);
        // setCompoundDrawables draws with the drawable's bounds, so they are set first
        Drawable drawable = context.getResources().getDrawable(drawableResourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_iconName.setCompoundDrawables(null, drawable, null, null);
        ll_notice.findViewById(R.id.btn_hideNotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice.dismiss();
            }
        });
        notice.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        notice.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        notice.setBackgroundDrawable(new ColorDrawable(0x88000000));
        if (!isShowMiddleText) {
            ll_notice.findViewById(R.id.textView2).setVisibility(View.INVISIBLE);
        }
        notice.setContentView(ll_notice);
        notice.setOutsideTouchable(false);
        notice.setFocusable(true);
        try {
            notice.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } catch (WindowManager.BadTokenException e) {
            // the activity's window is gone: the notice is not shown
            e.printStackTrace();
        }
    }

    /**
     * 版本选择：除去首尾两个空项，从新到旧每个版本一个按钮，当前选中的版本不可点；点一个版本先关闭再回调它在 vos 中的序号（从 mcs.utils.PopuWindowUtils 移来）
     */
    public static PopupWindow createVersionCheckPopup(Activity context, ArrayList<UpdateDetailVO> vos, final OnPopupItemClickLister onPopupItemClickLister) {
        if (context == null || vos == null) {
            return null;
        }
        View layout = context.getLayoutInflater().inflate(R.layout.popup_version_check, null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AutoLineBreakLayout versionsLayout = (AutoLineBreakLayout) layout.findViewById(R.id.ablVersion);
        versionsLayout.setEnableBorderLine(false);
        // three buttons a row
        int wid = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 43)) / 3;
        int hei = DisplayUtils.dip2px(context, 40);
        for (int i = vos.size() - 2; i >= 1; i--) {
            final int index = i;
            TextView tv = (TextView) context.getLayoutInflater().inflate(R.layout.item_version, versionsLayout, false);
            tv.setText(vos.get(i).version);
            tv.setEnabled(!vos.get(i).isCheck);
            tv.setTextColor(vos.get(i).isCheck ? Color.WHITE : 0xFF666666);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (onPopupItemClickLister != null) {
                        onPopupItemClickLister.onItemSelected(index);
                    }
                }
            });
            versionsLayout.addView(tv, new AutoLineBreakLayout.LayoutParams(wid, hei, DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 10)));
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        showBelowNaviBar(popupWindow, context.findViewById(R.id.naviBar));
        return popupWindow;
    }

    /**
     * 店铺切换：第 0 行旺铺，第 1 行客流店，当前店铺的一行打勾；点一行先关闭再回调它的序号，点背景只关闭
     * （从 mcs.utils.PopuWindowUtils.showAccountStatusPopup 移来）
     */
    public static PopupWindow createStorePopup(Activity context, View v, boolean isMongStore, final OnPopupItemClickLister onPopupItemClickLister) {
        if (context == null) {
            return null;
        }
        View layout = context.getLayoutInflater().inflate(R.layout.popup_status_online, null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) layout.findViewById(R.id.tvOneDes)).setText(R.string.mong_store);
        ((TextView) layout.findViewById(R.id.tvTwoDes)).setText(R.string.customer_store);
        bindTwoRows(layout, popupWindow, isMongStore, onPopupItemClickLister);
        showBelowNaviBar(popupWindow, findNaviBar(context, v));
        return popupWindow;
    }

    /**
     * 维权类型：0 全部，1 产品，2 预约；点一行先关闭再回调它的序号，点背景关闭并回调 3
     * （从 mcs.utils.PopuWindowUtils.showMaintainRightsPopup 移来）
     */
    public static PopupWindow createMaintainRightsPopup(Activity context, View v, final OnPopupItemClickLister onPopupItemClickLister) {
        if (context == null) {
            return null;
        }
        View layout = context.getLayoutInflater().inflate(R.layout.popup_maintain_rights, null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int[] ids = {R.id.all_rights, R.id.products_rights, R.id.forwards_rights};
        for (int i = 0; i < ids.length; i++) {
            final int position = i;
            layout.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (onPopupItemClickLister != null) {
                        onPopupItemClickLister.onItemSelected(position);
                    }
                }
            });
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onPopupItemClickLister != null) {
                    onPopupItemClickLister.onItemSelected(3);
                }
            }
        });
        showBelowNaviBar(popupWindow, findNaviBar(context, v));
        return popupWindow;
    }

    /**
     * 底部弹出的窗口，铺满屏幕，半透明背景；点外面不关闭，由调用者关闭（从 mcs.utils.PopuWindowUtils 移来）
     */
    public static PopupWindow showBottomPopup(Activity context, View contentView, View rootView) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /**
     * 支付方式：0 微信，1 支付宝，2 现金，3 取消，4 点上方空白；只显示 vo 支持的线上支付，现金总在。
     * 点选后不关闭，由调用者关闭（从 mcs.utils.PopuWindowUtils.showPayChoosePopup 移来）
     */
    public static PopupWindow createPayChoosePopup(Activity context, View rootView, PayWayVO vo, final OnPopupItemClickLister onPopupItemClickLister) {
        View layout = context.getLayoutInflater().inflate(R.layout.item_pay_choose_consume, null);
        layout.findViewById(R.id.llWxPay).setVisibility(vo != null && vo.isSupportWxPay() ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.llAliPay).setVisibility(vo != null && vo.isSupportAliPay() ? View.VISIBLE : View.GONE);
        int[] ids = {R.id.llWxPay, R.id.llAliPay, R.id.llCashPay, R.id.ll_consumePay_cancel, R.id.dismissView};
        for (int i = 0; i < ids.length; i++) {
            final int position = i;
            layout.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPopupItemClickLister.onItemSelected(position);
                }
            });
        }
        return showBottomPopup(context, layout, rootView);
    }

    private static View findNaviBar(Activity context, View v) {
        View naviBar = v != null ? v.findViewById(R.id.naviBar) : null;
        if (naviBar == null) {
            naviBar = context.findViewById(R.id.naviBar);
        }
        return naviBar != null ? naviBar : v;
    }

    private static void showBelowNaviBar(PopupWindow popupWindow, View naviBar) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(naviBar);
    }

    /**
     * createMenuPopup 的一行：checked 时显示勾
     */
    public static class MenuVO {
        public String content;
        public boolean checked;

        public MenuVO(String content, boolean isCheck) {
            this.content = content;
            this.checked = isCheck;
        }
    }

    public interface OnPopupItemClickLister {
        void onItemSelected(int position);
    }
}
