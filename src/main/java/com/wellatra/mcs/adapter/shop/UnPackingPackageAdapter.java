/*
 * Shows a split-package order as one flat list of UnPackingVO rows, each drawn by a holder chosen
 * from the item's own type. Types 1 and 3 are key/value number-status rows, 2 is a commodity row,
 * 5 is a consignee row, and any other type is a row of operation buttons. getDataItemViewType
 * reads the type from the item, createItemHolder inflates the matching layout, and each holder's
 * bindData checks the position and the item's class again before filling its views. Operation
 * buttons are wired to OrderDetailActivity only when that activity is the adapter's context.
 */
package com.wellatra.mcs.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.OrderDetailActivity;
import com.wellatra.mcs.adapter.base.AbsListAdapter;
import com.wellatra.mcs.adapter.base.BaseViewHolder;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.shop.GifPackageVO;
import com.wellatra.mcs.vo.shop.UnPackingCommondityVO;
import com.wellatra.mcs.vo.shop.UnPackingLogisticsVO;
import com.wellatra.mcs.vo.shop.UnPackingNumberStatusVO;
import com.wellatra.mcs.vo.shop.UnPackingOperationVO;
import com.wellatra.mcs.vo.shop.UnPackingVO;
import com.wellatra.mcs.widget.CellLayout;
import com.wellatra.network.ImageLoaderProxy;

import java.util.List;

/**
 * 拆单快递界面—物流信息adapter
 */
public class UnPackingPackageAdapter extends AbsListAdapter<UnPackingVO> {

    public UnPackingPackageAdapter(Context context, List<UnPackingVO> datas) {
        super(context, datas);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // These numbers must match the values that items return from getItemType. For example, an
        // item of type 4 falls through to the operation layout.
        if (viewType == 5) {
            holder = new PackageLogisticsViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.fragment_unpacking_package_item_logistics, parent, false));
        } else if (viewType == 1||viewType == 3) {
            holder = new PackageNumberStatusViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.fragment_unpacking_package_item_number_status, parent, false));
        } else if (viewType == 2) {
            //商品列表图层样式
            holder = new PackageCommondityViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.fragment_unpacking_package_item_commondity, parent, false));
        } else {
            holder = new PackageOperationViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.fragment_unpacking_package_item_operation, parent, false));
        }
        return holder;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Type 1 is the fallback for an out-of-range position or a null item, so such rows get the
        // number-status layout, and its bindData then leaves them unfilled.
        int type = 1;
        if (ListUtils.isValidPosition(items, position)) {
            UnPackingVO unPackingVO = items.get(position);
            if (unPackingVO != null) {
                type = unPackingVO.getItemType();
            }
        }
        return type;
    }

    /**
     * 操作绑定: 拆单发货，发货,物流信息
     */
    private void bindOperationListeners(TextView unpackingDelivery, TextView delivery, TextView logistics, final GifPackageVO gifPackageVO) {
        //明细页面联动
        if (gifPackageVO != null && context instanceof OrderDetailActivity) {
            // Listeners are set only when there is a package and the context is
            // OrderDetailActivity. Otherwise the three buttons are left as they were.
            final OrderDetailActivity activity = (OrderDetailActivity) context;

            unpackingDelivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The split-delivery button passes true and the plain delivery button below
                    // passes false, both for the same package.
                    activity.startDelivery(gifPackageVO,true);
                }
            });

            delivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startDelivery(gifPackageVO,false);
                }
            });

            logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logistics button opens the logistics screen for this package through
                    // IntentUtils.
                    IntentUtils.startLogistics(activity,gifPackageVO);
                }
            });
        }
    }

    /**
     * Holds the delivery, split-delivery and logistics buttons, plus the divider of an operation
     * row.
     */
    class PackageOperationViewHolder extends BaseViewHolder {

        TextView deliveryTextView;
        TextView unpackingDeliveryTextView;
        TextView logisticsTextView;
        LinearLayout splitLineLayout;

        public PackageOperationViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            deliveryTextView = (TextView) itemView.findViewById(R.id.delivery);
            unpackingDeliveryTextView = (TextView) itemView.findViewById(R.id.unpacking_delivery);
            logisticsTextView = (TextView) itemView.findViewById(R.id.logistics);
            splitLineLayout = (LinearLayout) itemView.findViewById(R.id.ll_split_line);
            itemView.setTag(true);
        }

        @Override
        protected void bindData(int position) {
            if (ListUtils.isValidPosition(items, position)) {
                UnPackingVO unPackingVO = items.get(position);
                if (unPackingVO != null && unPackingVO instanceof UnPackingOperationVO) {
                    UnPackingOperationVO unPackingOperationVO = (UnPackingOperationVO) unPackingVO;
                    //物流、拆单发货、发货按钮是否显示
                    logisticsTextView.setVisibility(unPackingOperationVO.isNeedLogistics() ? View.VISIBLE : View.GONE);
                    unpackingDeliveryTextView.setVisibility(unPackingOperationVO.isNeedUnPackingDelivery() ? View.VISIBLE : View.GONE);
                    deliveryTextView.setVisibility(unPackingOperationVO.isNeedDelivery() ? View.VISIBLE : View.GONE);
                    // Only the last row of the list gets the top-line divider style: with six
                    // items, that is position 5.
                    splitLineLayout.setBackgroundResource(position == (items.size() - 1) ? R.drawable.bg_ll_split_line_top_style : R.drawable.bg_ll_split_line_style);
                    //绑定操作
                    bindOperationListeners(unpackingDeliveryTextView, deliveryTextView, logisticsTextView, unPackingOperationVO.getGifPackageVO());
                }
            }
        }

    }

    /**
     * Shows the consignee's address, name and phone for a type 5 row.
     */
    class PackageLogisticsViewHolder extends BaseViewHolder {

        //收货人地址
        TextView addressTextView;

        //收货人名称和手机
        CellLayout consigneeCellLayout;

        public PackageLogisticsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // CellLayout is the app's own widget. Its left text takes the name and its centre text
            // takes the phone.
            consigneeCellLayout = (CellLayout) itemView.findViewById(R.id.celllayout_consignee_phone);
            addressTextView = (TextView) itemView.findViewById(R.id.tv_address);
            itemView.setTag(true);
        }

        @Override
        protected void bindData(int position) {
            if (ListUtils.isValidPosition(items, position)) {
                UnPackingVO unPackingVO = items.get(position);
                if (unPackingVO != null && unPackingVO instanceof UnPackingLogisticsVO) {
                    UnPackingLogisticsVO unPackingLogisticsVO = (UnPackingLogisticsVO) unPackingVO;
                    // The address and the name are each inserted into a string resource, so the
                    // wording around them comes from the resources. The phone goes into the centre
                    // text unchanged.
                    addressTextView.setText(context.getResources().getString(R.string.text_ship_address_replace, unPackingLogisticsVO.getConsigneeAddress()));
                    consigneeCellLayout.setLeftText(context.getResources().getString(R.string.text_ship_person_replace, unPackingLogisticsVO.getConsigneeName()));
                    consigneeCellLayout.setCenterText(unPackingLogisticsVO.getConsigneeTel());
                }
            }
        }

    }

    /**
     * Shows one commodity of a package: its name, count and main image.
     */
    class PackageCommondityViewHolder extends BaseViewHolder {

        TextView nameTextView;
        TextView countTextView;
        ImageView logoImageView;

        public PackageCommondityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            nameTextView = (TextView) itemView.findViewById(R.id.textview_commodity_name);
            // The count is shown in the view with id textview_commodity_count_taste.
            countTextView = (TextView) itemView.findViewById(R.id.textview_commodity_count_taste);
            logoImageView = (ImageView) itemView.findViewById(R.id.imageview_commodity_logo);
        }

        @Override
        protected void bindData(int position) {
            if (ListUtils.isValidPosition(items, position)) {
                UnPackingVO unPackingVO = items.get(position);
                if (unPackingVO != null && unPackingVO instanceof UnPackingCommondityVO) {
                    UnPackingCommondityVO unPackingCommondityVO = (UnPackingCommondityVO) unPackingVO;
                    nameTextView.setText(unPackingCommondityVO.getGoodName());
                    // The count is shown after a plain letter x, so a count of 3 reads x3.
                    countTextView.setText("x" + unPackingCommondityVO.getGoodCount());
                    //主图
                    ImageLoaderProxy.with(context).load(unPackingCommondityVO.getGoodLogo()).error(R.drawable.defualt_logo).into(logoImageView);
                }
            }
        }
    }

    /**
     * Shows one key/value pair, and is used for both type 1 and type 3 rows.
     */
    class PackageNumberStatusViewHolder extends BaseViewHolder {

        TextView keyTextView;
        TextView valueTextView;

        public PackageNumberStatusViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            keyTextView = (TextView) itemView.findViewById(R.id.tv_number_status);
            valueTextView = (TextView) itemView.findViewById(R.id.tv_number_status_value);
        }

        @Override
        protected void bindData(int position) {
            if (ListUtils.isValidPosition(items, position)) {
                UnPackingVO unPackingVO = items.get(position);
                // The instanceof test guards the cast, so if an item's type number and class
                // disagree, the row's text is left unchanged.
                if (unPackingVO != null && unPackingVO instanceof UnPackingNumberStatusVO) {
                    UnPackingNumberStatusVO unPackingNumberStatusVO = (UnPackingNumberStatusVO) unPackingVO;
                    keyTextView.setText(unPackingNumberStatusVO.getKey());
                    valueTextView.setText(unPackingNumberStatusVO.getValue());
                }
            }
        }
    }

}
