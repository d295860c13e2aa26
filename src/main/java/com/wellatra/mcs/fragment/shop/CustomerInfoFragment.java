/*
 * Shows the buyer's profile and the order's action buttons for a shop order, and carries out those
 * actions. lazyLoad does nothing, so data arrives through the public bindOrderDetail and showError
 * methods. The view sits in the loading state until one of them runs. bindOrderDetail stores the
 * order, customer and order-info objects that btnClick, initStatusHelper and openDeliverGoodDetail
 * later read, so the click paths assume it has already run. Closing an order goes through
 * ShopOrderModel, while price change, delivery and member orders open other activities.
 */
package com.wellatra.mcs.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.DeliverGoodDetailActivity;
import com.wellatra.mcs.activity.shop.MemberOrderActivity;
import com.wellatra.mcs.activity.shop.UpdateCommondityPriceActivity;
import com.wellatra.mcs.fragment.base.LazyLoadFragment;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.CustomerInfoVO;
import com.wellatra.mcs.vo.shop.OrderInfoVO;
import com.wellatra.mcs.vo.shop.ShopOrderDetailDataVO;
import com.wellatra.mcs.vo.shop.ShopOrderVO;
import com.wellatra.mcs.widget.CellLayout;
import com.wellatra.network.ImageLoaderProxy;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 消费者相关信息
 */
public class CustomerInfoFragment extends LazyLoadFragment {

    /**
     * These fields are package-private because the generated CustomerInfoFragment$$ViewBinder in
     * the same package assigns them directly.
     */
    @Bind(R.id.view_member_info)                View memberInfoView;
    @Bind(R.id.view_member_order_line)          View lineView;
    @Bind(R.id.imageview_head_portrait)         ImageView mHeadPortraitImageView;               // 头像
    @Bind(R.id.textview_nickname)               TextView mNickNameTextView;                     // 昵称
    @Bind(R.id.celllayout_member_nickname)      CellLayout mMemberNickNameCellLayout;           // 会员昵称
    @Bind(R.id.celllayout_phone)                CellLayout mPhoneCellLayout;                    // 手机号
    @Bind(R.id.textview_fans_sex)               TextView mTextViewFansSex;                      // 性别
    @Bind(R.id.textview_fans_address)           TextView mFansAddressTextView;                  // 城市
    @Bind(R.id.celllayout_fans_openid)          CellLayout mFansOpenIdCellLayout;               // openId
    @Bind(R.id.celllayout_member_level)         CellLayout mMemberLevelCellLayout;              // 会员级别
    @Bind(R.id.celllayout_member_balance)       CellLayout mMemberBalanceCellLayout;            // 余额
    @Bind(R.id.celllayout_member_point)         CellLayout mMemberPointCellLayout;              // 积分
    @Bind(R.id.celllayout_member_order)         CellLayout memberOrderCellLayout;               // 会员订单

    @Bind(R.id.textview_change_price)           TextView changePriceTextView;                   // 改价
    @Bind(R.id.textview_delivery)               TextView deliveryTextView;                      // 发货
    @Bind(R.id.textview_unpacking_delivery)     TextView unPackingdeliveryTextView;             // 拆单发货
    @Bind(R.id.textview_close_order)            TextView closeOrderTextView;                    // 关闭订单


    /**
     * Created once in onCreate and used only for the close-order request.
     */
    private ShopOrderModel shopOrderModel;

    /**
     * These three stay null until bindOrderDetail stores them. The close-order and delivery paths
     * call methods on shopOrderVO directly, so bindOrderDetail must have run first.
     */
    private OrderInfoVO orderInfoVO;
    private ShopOrderVO shopOrderVO;
    private CustomerInfoVO customerInfoVO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopOrderModel = new ShopOrderModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContentLayout must come before ButterKnife.bind, since the ids are looked up under
        // contentView. Loading stays shown until bindOrderDetail calls showContent or showError
        // shows the error.
        setContentLayout(R.layout.fragment_customer_info);
        statusHelper.showLoading();
        ButterKnife.bind(this, contentView);
        return contentLayout;
    }

    @Override
    protected void lazyLoad() {

    }

    @OnClick({R.id.textview_change_price, R.id.textview_delivery, R.id.textview_close_order, R.id.celllayout_member_order})
    public void btnClick(View view) {
        // Only the four ids in @OnClick reach this switch, so the default branch covers nothing
        // bound by the binder.
        switch (view.getId()) {
            case R.id.textview_close_order: // 关闭订单
                DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.text_close_order_tip), activity.getString(R.string.text_sure_close), new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() { // 确定关闭订单
                        // Both callbacks call showContent first, so the progress state ends
                        // whether the request succeeds or fails.
                        statusHelper.showProgress();
                        HashMap<String, Object> paramMap = new HashMap<>();
                        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                        paramMap.put("id", shopOrderVO.getId());
                        // isMemberClose is always true from this screen. openId falls back to an
                        // empty string when no customer data was bound.
                        paramMap.put("isMemberClose", true);
                        paramMap.put("openId", customerInfoVO == null ? "" : customerInfoVO.getOpenId() );
                        shopOrderModel.closeOrder(activity, paramMap, new MCallBack<BaseVO>() {

                            @Override
                            public void onSuccess(BaseVO data, int msgCode) {
                                statusHelper.showContent();
                                // A successful response can still refuse the close. When isData()
                                // is false, the server's prompt text is shown and the screen
                                // stays; only when it is true is the host activity finished.
                                if (data.isData()) {
                                    activity.showCustomToast(activity.getString(R.string.text_close_order_success));
                                    activity.finish();
                                } else {
                                    activity.showCustomToast(data.getPromptInfo());
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg, int msgCode) {
                                statusHelper.showContent();
                                activity.showCustomToast(errorMsg);
                            }
                        });
                    }
                });
                break;
            case R.id.textview_delivery: // 发货
                // When a rights claim exists, the user must confirm in a dialog before the
                // delivery screen opens. Otherwise it opens at once.
                if (orderInfoVO.isRightsExisted()) {// 有维权
                    showDeliverConfirmDialog(activity.getResString(R.string.text_delivery_tip));
                } else { // 无维权
                    openDeliverGoodDetail();
                }
                break;
            case R.id.textview_change_price:
                Intent cpIntent = new Intent(activity,UpdateCommondityPriceActivity.class);
                // The bound order goes out under the key cPshopOrderVO. It is null if
                // bindOrderDetail has not run yet.
                cpIntent.putExtra("cPshopOrderVO",shopOrderVO);
                startActivity(cpIntent);
                break;
            case R.id.celllayout_member_order:
                // Both customer and order info are needed. Without either, the tap does nothing.
                if (customerInfoVO == null || orderInfoVO == null) return;
                Intent intent = new Intent(activity, MemberOrderActivity.class);
                intent.putExtra("customerInfoVO", customerInfoVO);
                intent.putExtra("wellatraOpenId", orderInfoVO.getWellatraOpenId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void bindOrderDetail(ShopOrderDetailDataVO shopOrderDetailDataVO, ShopOrderVO shopOrderVO) {
        // Skips the update when the fragment is not attached, because getResources() below throws
        // in that state.
        if (!isAdded()) return;
        this.shopOrderVO = shopOrderVO;
        this.customerInfoVO = shopOrderDetailDataVO.getCustomerInfoVO();
        this.orderInfoVO = shopOrderDetailDataVO.getOrderInfoVO();
        // With no customer info, the profile views keep their previous content. The buttons are
        // still refreshed and the content state shown below.
        if (customerInfoVO != null) {
            ImageLoaderProxy.with(activity).load(customerInfoVO.getWeiXinHeadimgurl()).placeholder(R.drawable.defualt_avatar).into(mHeadPortraitImageView); // 头像
            mNickNameTextView.setText(customerInfoVO.getNickname()); // 昵称
            // Members get the five membership cells filled and the member block shown. Non-members
            // have those same five cells and the block hidden.
            if (customerInfoVO.isMember()) {
                mMemberNickNameCellLayout.setCenterText(customerInfoVO.getMemberName()); // 会员昵称
                mPhoneCellLayout.setCenterText(customerInfoVO.getMobile());
                mMemberLevelCellLayout.setCenterText(customerInfoVO.getcName());
                mMemberBalanceCellLayout.setCenterText(customerInfoVO.getCoin());
                mMemberPointCellLayout.setCenterText(customerInfoVO.getPoints());
                memberInfoView.setVisibility(View.VISIBLE);
            } else { // 非会员
                mPhoneCellLayout.setVisibility(View.GONE);
                mMemberLevelCellLayout.setVisibility(View.GONE);
                mMemberBalanceCellLayout.setVisibility(View.GONE);
                mMemberPointCellLayout.setVisibility(View.GONE);
                mMemberNickNameCellLayout.setVisibility(View.GONE); // 会员昵称
                memberInfoView.setVisibility(View.GONE);
            }
            // Sex and area are each formatted into a string resource that takes one argument.
            mTextViewFansSex.setText(getResources().getString(R.string.text_fans_sex, customerInfoVO.getSex())); // 粉丝性别▼
            mFansAddressTextView.setText(getResources().getString(R.string.text_fans_address, customerInfoVO.getArea()));
            mFansOpenIdCellLayout.setCenterText(customerInfoVO.getOpenId());

            String enterType = activity.getIntent().getStringExtra("enterType");
            // enterType comes from the host activity's launch intent. The row shows when enterType
            // is empty or isOneOf finds it is neither member nor close. For example, enterType
            // member fails both tests and hides the row.
            memberOrderCellLayout.setVisibility((StringUtils.isEmpty((CharSequence) enterType) || !StringUtils.isOneOf(enterType, "member", "close"))
                    ? View.VISIBLE : View.GONE);  // 判断是不是会员订单页面
            // The divider copies the row's visibility, so no separator is left standing without
            // its row.
            lineView.setVisibility(memberOrderCellLayout.getVisibility());
        }
        // Runs even when customerInfoVO is null, so the buttons depend on orderInfoVO alone.
        initStatusHelper();
        statusHelper.showContent();
    }

    /**
     * 更新底部按钮
     */
    private void initStatusHelper() {
        // Without order info, the buttons keep whatever visibility they had.
        if (orderInfoVO == null) return;
        // showButton defaults to true when the extra is absent. Each button then shows if the
        // order allows it, while false hides all three.
        boolean isShowButton = activity.getIntent().getBooleanExtra("showButton", true);             // 是否显示底部按钮

        changePriceTextView.setVisibility(orderInfoVO.isHasChangePrice() && isShowButton ? View.VISIBLE : View.GONE);
        // Delivery also needs an activityType other than 5. For example, hasDelivery true,
        // showButton true and activityType 5 still give GONE. The unpacking-delivery button is not
        // touched here.
        deliveryTextView.setVisibility(orderInfoVO.isHasDelivery() && isShowButton && orderInfoVO.getActivityType() != 5 ? View.VISIBLE : View.GONE);
        closeOrderTextView.setVisibility(orderInfoVO.isHasCloseOrder() && isShowButton ? View.VISIBLE : View.GONE);
    }


    public void showError(String errorMsg, int msgCode) {
        // Same attachment guard as bindOrderDetail, so a late error after the fragment is detached
        // is dropped.
        if (!isAdded()) return;
        statusHelper.showError(errorMsg);
    }


    /**
     * @param errorTip 提示语
     */
    private void showDeliverConfirmDialog(String errorTip) {
        // Cancel does nothing in its callback. Only the confirm button continues to
        // openDeliverGoodDetail, the same path taken when there is no rights claim.
        DialogUtils.showTwoButtonDialog(activity, errorTip, activity.getString(R.string.cancel), activity.getString(R.string.text_sure_delivergood), activity.getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
            @Override
            public void onSureClick() { // 确定发货
                openDeliverGoodDetail();
            }

            @Override
            public void onCancelClick() { // 取消
            }
        });
    }

    private void openDeliverGoodDetail() {
        // Reuses the host activity's own Intent object, so every extra it was launched with, such
        // as enterType and showButton, is forwarded. setClass and putExtra also change that same
        // Intent, so later getIntent() calls in the host see DeliverGoodDetailActivity as its
        // target.
        Intent dintent = activity.getIntent();
        dintent.setClass(activity, DeliverGoodDetailActivity.class);
        // Only the first gift package is passed, and only when ListUtils.isValidIndex accepts
        // index 0. Otherwise any gifPackageVO already on the reused Intent is left in place.
        if (ListUtils.isValidIndex(shopOrderVO.getGifPackageVOList(), 0)) { // 默认跳转第一件
            dintent.putExtra("gifPackageVO", (Serializable) shopOrderVO.getGifPackageVOList().get(0));
        }
        startActivity(dintent);
    }
}
