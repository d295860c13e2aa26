/*
 * Configures the two action buttons of a rights-protection (维权) row from a refund type and status.
 * Each button either opens the reject screen or shows a confirm dialog and then POSTs to the
 * rtnService API. setupRightsButtons is the entry point and delegates to
 * setupRightsButtonsWithRetry; when a status has no branch under the given type, that method calls
 * itself once with the other type (1 and 2 swapped). A successful request broadcasts a local
 * "action_maintain_rights_status_change" intent carrying the id so other screens can react. The
 * remaining static helpers answer simple type and status questions or set an activity label, and
 * no state is shared between calls.
 */
package com.wellatra.shopbusiness.util;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.shopbusiness.vo.AddressRefundGoodsVO;

import java.util.HashMap;

/**
 * 维权相关操作
 */
public class MaintainRightsUtils {
    /**
     * 维权按钮设置
     *
     * @param mContext
     * @param isOffline
     * @param id     维权单id
     * @param refundType   1.退款 2.退货
     * @param refundStatus
     * @param btn1
     * @param btn2
     * @param vDivideBelowBtn
     */
    public static void setupRightsButtons(final BaseActivity mContext, boolean isOffline, final long id, final long orderDetailId, final String returnAddressJson, final String returnOrderInfo, int refundType, int refundStatus, boolean islistClick, Button btn1, Button btn2, View vDivideBelowBtn) {
        // Starts with isFindAgain false, so the fallback to the other refund type can run once and
        // only once.
        setupRightsButtonsWithRetry(false, mContext, isOffline, id, orderDetailId, returnAddressJson, returnOrderInfo, refundType, refundStatus, islistClick, btn1, btn2, vDivideBelowBtn);
    }


    /**
     *  维权按钮设置
     * @param isFindAgain 是否来自自身的再次调用（换另一种维权类型再判断一次）
     * @param mContext
     * @param isOffline
     * @param id
     * @param orderDetailId
     * @param returnAddressJson
     * @param returnOrderInfo
     * @param refundType
     * @param refundStatus
     * @param islistClick 是否来自列表页 如果是 同时有 同意退货和拒绝维权只显示 拒绝维权
     * @param btn1
     * @param btn2
     * @param vDivideBelowBtn
     */
    public static void setupRightsButtonsWithRetry(final boolean isFindAgain, final BaseActivity mContext, boolean isOffline, final long id, final long orderDetailId, final String returnAddressJson, final String returnOrderInfo, int refundType, int refundStatus, boolean islistClick, Button btn1, Button btn2, View vDivideBelowBtn) {
        // Only types 1 and 2 are handled. There is no default case, so any other type leaves the
        // buttons, their row and their listeners exactly as they were.
        switch (refundType) {
            case 1://退款
                // Type 1 with status 1 shows both buttons: reject on btn1 and confirm refund on
                // btn2.
                if (refundStatus == 1) {
                    ((View) btn1.getParent()).setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn1.setText("拒绝维权");
                    btn2.setText("确认退款");
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the reject screen for a result with request code 11 and passes
                            // the id as a string, so the hosting activity gets the outcome in
                            // onActivityResult.
                            ShopIntentUtils.openMaintainRightsAlter(mContext, 11, id + "");
                        }
                    });
                    btn2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog body is returnOrderInfo exactly as passed in. No request
                            // is sent until the user taps 确认.
                            DialogUtils.showTitledSureDialog(mContext, "退款消息", returnOrderInfo, "确认", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    // The progress bar shown here is hidden first thing in the
                                    // response callback, on success and on failure alike.
                                    mContext.showProgressBar();
                                    HashMap<String, Object> tokenParams = new HashMap<>();
                                    tokenParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                                    tokenParams.put("returnOrderId", id);
                                    tokenParams.put("orderDetailId", orderDetailId);
                                    // allowRefund sends the current account's aid, the return
                                    // order id and the order detail id.
                                    RequestUtils.postRequest(mContext, "rtnService/API/allowRefund", tokenParams, new RequestUtils.OnRequestOverListener() {
                                                @Override
                                                public void onRequestOver(boolean isSuccess, String requestData) {
                                                    mContext.hideProgressBar();
                                                    if (isSuccess) {
                                                        mContext.showToast(requestData);
                                                        // Both outcomes show requestData as a toast. Only
                                                        // success also broadcasts the status-change intent,
                                                        // keyed by the return order id.
                                                        BroadCastUtilNews.sendLocalIntent(new Intent("action_maintain_rights_status_change").putExtra("id", id));
                                                    } else {
                                                        mContext.showToast(requestData);
                                                    }
                                                }
                                            }

                                    );

                                }
                            });

                        }
                    });

                } else if (refundStatus == 9 || refundStatus == 3 || refundStatus == 8) {
                    ((View) btn1.getParent()).setVisibility(View.GONE);
                    // Statuses 9, 3 and 8 under type 1 hide the whole row. The divider below the
                    // buttons is optional and is hidden only when one is supplied.
                    if (vDivideBelowBtn != null) {
                        vDivideBelowBtn.setVisibility(View.GONE);
                    }
                } else {
                    //按退货类型再判断一次
                    if (!isFindAgain) {
                        // A status with no branch under type 1 is retried once as type 2. Example:
                        // type 1 with status 2 lands here, and the retry matches the type 2 status
                        // 2 branch, which shows reject and agree-to-return. The retry passes true,
                        // so a status matched by neither type reaches the else below and hides the
                        // row instead of recursing again.
                        setupRightsButtonsWithRetry(true, mContext, isOffline, id, orderDetailId, returnAddressJson, returnOrderInfo, 2, refundStatus, islistClick, btn1, btn2, vDivideBelowBtn);
                    } else {
                        ((View) btn1.getParent()).setVisibility(View.GONE);
                        if (vDivideBelowBtn != null) {
                            vDivideBelowBtn.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 2://退货
                // Type 2 with status 2 always shows reject on btn1. What btn2 does depends on
                // islistClick.
                if (refundStatus == 2) {
                    ((View) btn1.getParent()).setVisibility(View.VISIBLE);
                    btn1.setText("拒绝维权");
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopIntentUtils.openMaintainRightsAlter(mContext, 11, id + "");
                        }
                    });

                    // From a list page only reject is offered. btn2 still gets the label 处理维权, but
                    // it also loses its clickability.
                    if (islistClick) {
                        btn2.setText("处理维权");
                        btn2.setClickable(false);
                        // This branch hides btn2 itself. The branches that use btn2 show it again,
                        // and the others show or hide the parent row instead.
                        btn2.setVisibility(View.GONE);
                    } else {
                        btn2.setVisibility(View.VISIBLE);
                        btn2.setText("同意退货");
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirm text is built on tap from returnAddressJson, turned
                                // into a readable address, before any empty check. The empty check
                                // runs only after the user confirms, and an empty address then
                                // gives a toast instead of a request.
                                String confirmInfo = "买家的退货地址为：" + AddressRefundGoodsVO.getAddressFromJson(returnAddressJson) + "，请再次确认！";
                                DialogUtils.showTitledSureDialog(mContext, "退货消息", confirmInfo, "确认", new DialogUtils.OnDialogSureClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        //退货
                                        if (CommonUtils.isNullOrEmpty(returnAddressJson)) {
                                            if (mContext instanceof BaseActivity) {
                                                mContext.showToast("请先选择退货地址");
                                            }
                                        } else {
                                            mContext.showProgressBar();
                                            HashMap<String, Object> tokenParams = new HashMap<>();
                                            tokenParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                                            tokenParams.put("returnOrderId", id);
                                            tokenParams.put("returnAddressJson", returnAddressJson);
                                            // allowRtnGoods sends the aid, the return order id and
                                            // the raw returnAddressJson, but not orderDetailId.
                                            // Its response is handled the same way as the refund
                                            // request.
                                            RequestUtils.postRequest(mContext, "rtnService/API/allowRtnGoods", tokenParams, new RequestUtils.OnRequestOverListener() {
                                                        @Override
                                                        public void onRequestOver(boolean isSuccess, String requestData) {
                                                            mContext.hideProgressBar();
                                                            if (isSuccess) {
                                                                mContext.showToast(requestData);
                                                                BroadCastUtilNews.sendLocalIntent(new Intent("action_maintain_rights_status_change").putExtra("id", id));
                                                            } else {
                                                                mContext.showToast(requestData);
                                                            }
                                                        }
                                                    }

                                            );
                                        }

                                    }
                                });

                            }
                        });
                    }

                } else if (refundStatus == 4 || refundStatus == 7 || refundStatus == 8 || refundStatus == 9 || refundStatus == 10) {
                    ((View) btn1.getParent()).setVisibility(View.GONE);
                    // Statuses 4, 7, 8, 9 and 10 under type 2 hide the row.
                    if (vDivideBelowBtn != null) {
                        vDivideBelowBtn.setVisibility(View.GONE);
                    }
                } else if (refundStatus == 5) {
                    ((View) btn1.getParent()).setVisibility(View.VISIBLE);
                    // Type 2 with status 5 gets the same pair of buttons as type 1 with status 1:
                    // reject and confirm refund, with the same allowRefund request.
                    btn2.setVisibility(View.VISIBLE);
                    btn1.setText("拒绝维权");
                    btn2.setText("确认退款");
                    btn2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogUtils.showTitledSureDialog(mContext, "退款消息", returnOrderInfo, "确认", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    mContext.showProgressBar();
                                    HashMap<String, Object> tokenParams = new HashMap<>();
                                    tokenParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                                    tokenParams.put("returnOrderId", id);
                                    tokenParams.put("orderDetailId", orderDetailId);
                                    RequestUtils.postRequest(mContext, "rtnService/API/allowRefund", tokenParams, new RequestUtils.OnRequestOverListener() {
                                                @Override
                                                public void onRequestOver(boolean isSuccess, String requestData) {
                                                    mContext.hideProgressBar();
                                                    if (isSuccess) {
                                                        mContext.showToast(requestData);
                                                        BroadCastUtilNews.sendLocalIntent(new Intent("action_maintain_rights_status_change").putExtra("id", id));
                                                    } else {
                                                        mContext.showToast(requestData);
                                                    }
                                                }
                                            }

                                    );

                                }
                            });

                        }
                    });
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopIntentUtils.openMaintainRightsAlter(mContext, 11, id + "");
                        }
                    });
                } else {
                    //按退款类型再判断一次
                    if (!isFindAgain) {
                        // This mirrors the type 1 fallback. For example, type 2 with status 1 is
                        // retried as type 1 and gets the refund buttons.
                        setupRightsButtonsWithRetry(true, mContext, isOffline, id, orderDetailId, returnAddressJson, returnOrderInfo, 1, refundStatus, islistClick, btn1, btn2, vDivideBelowBtn);
                    } else {
                        ((View) btn1.getParent()).setVisibility(View.GONE);
                        if (vDivideBelowBtn != null) {
                            vDivideBelowBtn.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns true for exactly the cases where the button setup shows buttons without a fallback:
     * type 1 with status 1, and type 2 with status 2 or 5. It never tries the other type. So type
     * 1 with status 2 returns false here, while the button setup shows buttons for it through the
     * retry.
     */
    public static boolean canShowRights(int refundType, int refundStatus) {
        switch (refundType) {
            case 1://退款
                if (refundStatus == 1) {
                    return true;
                } else if (refundStatus == 9 || refundStatus == 3 || refundStatus == 8) {
                    return false;
                } else {
                    return false;
                }
            case 2://退货
                if (refundStatus == 2) {
                    return true;
                } else if (refundStatus == 4 || refundStatus == 7 || refundStatus == 8 || refundStatus == 10) {
                    return false;
                } else if (refundStatus == 5) {
                    return true;
                } else {
                    return false;
                }

        }
        // Reached only for types other than 1 and 2, because every branch of both cases returns.
        return false;

    }


    // 退货类型
    public static boolean isGoodsReturnType(int maintainRightType, int refundStatus) {
        // refundStatus is not read. Type 2 returns true and every other type returns false.
        switch (maintainRightType) {
            case 2://退货
                return true;
        }
        return false;
    }

    // 退货类型待处理
    public static boolean isPendingGoodsReturn(int maintainRightType, int refundStatus) {
        // True only for type 2 with status 2, which is the case handled by the first type 2 branch
        // of the button setup.
        switch (maintainRightType) {
            case 2://退货
                if (refundStatus == 2) {
                    return true;
                }
        }
        return false;
    }

    // 退款状态文字
    public static String formatStatus(int refundStatus, String statusName) {
        // refundStatus is ignored and statusName comes back unchanged, including null.
        return statusName;
    }

    /**
     * Types 2, 3 and 4 show the alias as given. Type 0 and every other value use INVISIBLE, which,
     * unlike GONE, keeps the label's space in the layout.
     */
    public static void setActivityLabel(int activityType, String activityAlias , TextView tvActivityLabel){
        switch (activityType) {
            case 2:
                tvActivityLabel.setVisibility(View.VISIBLE);
                tvActivityLabel.setText(activityAlias);
                break;
            case 3:
                tvActivityLabel.setVisibility(View.VISIBLE);
                tvActivityLabel.setText(activityAlias);
                break;
            case 4:
                tvActivityLabel.setVisibility(View.VISIBLE);
                tvActivityLabel.setText(activityAlias);
                break;
            case 0:
            default:
                tvActivityLabel.setVisibility(View.INVISIBLE);
                break;
        }
    }

}
