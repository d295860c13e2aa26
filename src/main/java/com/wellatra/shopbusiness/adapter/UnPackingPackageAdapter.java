/*
 * Feeds a sectioned list of UnPackingVO rows, where each row's getItemType value picks one of four
 * holders. Type 5 shows consignee logistics plus the custom fields given to the constructor, 1 or
 * 3 a key/value number-status line, 2 a commodity with image and count, and any other value a
 * strip of operation buttons. getRealItemViewType reads that type from dataList, and each holder's
 * bind reads the row again by position and fills its views only when the row is the subclass it
 * expects. Operation rows hand their package to bindGifPackageClicks, which routes button taps to
 * OrderDetailActivity when that is the host context. Every logistics row reads the same custom
 * field list.
 */
package com.wellatra.shopbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.OrderDetailActivity;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.UnPackingCommondityVO;
import com.wellatra.shopbusiness.vo.UnPackingLogisticsVO;
import com.wellatra.shopbusiness.vo.UnPackingNumberStatusVO;
import com.wellatra.shopbusiness.vo.UnPackingOperationVO;
import com.wellatra.shopbusiness.vo.UnPackingVO;

import java.util.List;

/**
 * 拆包发货使用的ListView的Adapter
 */
public class UnPackingPackageAdapter extends AbsListAdapter<UnPackingVO> {

    /**
     * Extra key/value lines appended under the consignee block of every logistics row, in list
     * order; null or empty hides that block and its split line.
     */
    private List<LogisticsUserInfoVO> customFields;

    /**
     * Keeps the caller's list reference, so entries changed in it later show up the next time a
     * logistics row is bound.
     */
    public UnPackingPackageAdapter(Context context, List<UnPackingVO> data, List<LogisticsUserInfoVO> customFields) {
        super(context, data);
        this.customFields = customFields;
    }

    /**
     * Type values map to layouts as follows: 5 logistics, 1 and 3 share the number-status layout,
     * 2 commodity, and every other value, for instance 4 or 0, falls through to the operation
     * layout. Each inflate passes the parent with attachToRoot false, so the row's layout params
     * are resolved while the list attaches the view itself.
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        //物流信息
        if (viewType == 5) {
            return new PackageLogisticsViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.fragment_unpacking_package_item_logistics, parent, false));
        } else if (viewType == 1
                || viewType == 3) {
            return new PackageNumberStatusViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.fragment_unpacking_package_item_number_status, parent, false));
        } else if (viewType == 2) {
            return new PackageCommondityViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.fragment_unpacking_package_item_commondity, parent, false));
        } else {
            return new PackageOperationViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.fragment_unpacking_package_item_operation, parent, false));
        }
    }

    @Override
    public int getRealItemViewType(int position) {
        // Defaults to 1, so an out-of-range position or a null row is treated as a number-status
        // row rather than failing.
        int type = 1;
        if (ListUtils.isValidIndex(dataList, position)) {
            UnPackingVO vo = dataList.get(position);
            if (vo != null) {
                type = vo.getItemType();
            }
        }
        return type;
    }

    /**
     * 绑定包裹内按钮的点击回调
     *
     * @param unpacking     拆包发货按钮
     * @param delivery      普通发货按钮
     * @param logistics     物流信息按钮
     * @param gifPackageVO  包裹信息
     */
    private void bindGifPackageClicks(TextView unpacking, TextView delivery, TextView logistics, final GifPackageVO gifPackageVO) {
        // Listeners are set only when there is a package and the host is OrderDetailActivity.
        // Otherwise listeners from an earlier bind of the same view are cleared.
        if (gifPackageVO != null && context instanceof OrderDetailActivity) {
            final OrderDetailActivity activity = (OrderDetailActivity) context;
            // Both delivery buttons call startDeliver with the same package and differ only in the
            // flag: true from the unpacking button, false from the plain delivery button.
            unpacking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startDeliver(gifPackageVO, true);
                }
            });
            delivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startDeliver(gifPackageVO, false);
                }
            });
            logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopIntentUtils.openPackageLogisticsInfo(activity, gifPackageVO);
                }
            });
        } else {
            unpacking.setOnClickListener(null);
            delivery.setOnClickListener(null);
            logistics.setOnClickListener(null);
        }
    }

    /**
     * 包裹操作按钮（普通发货、拆包发货、物流）的ViewHolder
     */
    class PackageOperationViewHolder extends BaseViewHolder {

        /**
         * 显示 “普通发货”
         */
        TextView deliveryTextView;
        /**
         * 显示 “拆包发货”
         */
        TextView unpackingDeliveryTextView;
        /**
         * 显示 “物 流”
         */
        TextView logisticsTextView;
        /**
         * 按钮下方的分割条
         */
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

            itemView.setTag(Boolean.TRUE);
        }

        @Override
        protected void bind(int position) {
            // A position outside dataList or a row of another subclass leaves the views as the
            // previous bind set them, including their visibility and click listeners.
            if (ListUtils.isValidIndex(UnPackingPackageAdapter.this.dataList, position)) {
                UnPackingVO item = UnPackingPackageAdapter.this.dataList.get(position);
                if (item != null && item instanceof UnPackingOperationVO) {
                    UnPackingOperationVO unpackingOperationVO = (UnPackingOperationVO) item;
                    // Each button is shown or removed by its own flag, using GONE rather than
                    // INVISIBLE, so hidden buttons take no space in the strip.
                    logisticsTextView.setVisibility(unpackingOperationVO.isNeedLogistics() ? View.VISIBLE : View.GONE);
                    unpackingDeliveryTextView.setVisibility(unpackingOperationVO.isNeedUnPackingDelivery() ? View.VISIBLE : View.GONE);
                    deliveryTextView.setVisibility(unpackingOperationVO.isNeedDelivery() ? View.VISIBLE : View.GONE);
                    // Only the final row of the whole list gets the top-style split line; with 6
                    // rows, position 5 uses bg_ll_split_line_top_style and positions 0 to 4 the
                    // plain style.
                    splitLineLayout.setBackgroundResource(position == (UnPackingPackageAdapter.this.dataList.size() - 1) ?
                            R.drawable.bg_ll_split_line_top_style : R.drawable.bg_ll_split_line_style);
                    // Arguments follow bindGifPackageClicks' parameter order: unpacking button,
                    // plain delivery button, logistics button, then the package held by the
                    // operation row.
                    bindGifPackageClicks(unpackingDeliveryTextView, deliveryTextView, logisticsTextView, unpackingOperationVO.getGifPackageVO());
                }
            }
        }
    }

    /**
     * 物流信息界面的ViewHolder，保存着【收货地址：】【收货人：】下面的一行，包括【联系电话：】
     */
    class PackageLogisticsViewHolder extends BaseViewHolder {

        /**
         * 显示 “收货地址：”
         */
        TextView addressTextView;
        /**
         * 显示 “收货人：” 和 “联系电话：”
         */
        CellLayout phoneCellLayout;

        /**
         * Container rebuilt on each bind with one inflated cell per custom field.
         */
        LinearLayout customFieldLayout;

        /**
         * Separator shown or hidden together with customFieldLayout by setCustomFieldsVisible.
         */
        LinearLayout customFieldSplitLine;

        public PackageLogisticsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            phoneCellLayout = (CellLayout) itemView.findViewById(R.id.celllayout_consignee_phone);
            addressTextView = (TextView) itemView.findViewById(R.id.tv_address);
            customFieldLayout = (LinearLayout) itemView.findViewById(R.id.ll_custom_field);
            customFieldSplitLine = (LinearLayout) itemView.findViewById(R.id.ll_custom_field_split_line);

            itemView.setTag(Boolean.TRUE);
        }

        @Override
        protected void bind(int position) {
            if (ListUtils.isValidIndex(UnPackingPackageAdapter.this.dataList, position)) {
                UnPackingVO item = UnPackingPackageAdapter.this.dataList.get(position);
                if (item != null && item instanceof UnPackingLogisticsVO) {
                    UnPackingLogisticsVO logisticsVO = (UnPackingLogisticsVO) item;
                    // Address and consignee name are formatted into resource strings, while the
                    // phone goes into the cell's center text as given.
                    addressTextView.setText(UnPackingPackageAdapter.this.context.getResources().getString(R.string.text_ship_address_replace, logisticsVO.getConsigneeAddress()));
                    phoneCellLayout.setLeftText(UnPackingPackageAdapter.this.context.getResources().getString(R.string.text_ship_person_replace, logisticsVO.getConsigneeName()));
                    phoneCellLayout.setCenterText(logisticsVO.getConsigneeTel());

                    setCustomFieldsVisible(!ListUtils.isEmpty(customFields));
                    // Old cells are removed before adding, because a recycled holder would
                    // otherwise keep the previous bind's cells and repeat them after each scroll.
                    customFieldLayout.removeAllViews();
                    if (!ListUtils.isEmpty(customFields)) {
                        int size = customFields.size();
                        for (int i = 0; i < size; i++) {
                            LogisticsUserInfoVO vo = customFields.get(i);
                            // Only the last field gets isLastItem true; with 3 fields, i = 2 is
                            // the one whose divider is hidden.
                            View view = createCustomFieldView(vo, i == size - 1);
                            customFieldLayout.addView(view);
                        }
                    }
                }
            }
        }

        private View createCustomFieldView(LogisticsUserInfoVO vo, boolean isLastItem) {
            // Inflated with no parent, so layout_* attributes on the item's root are not applied;
            // addView then gives it default LinearLayout params.
            View view = LayoutInflater.from(UnPackingPackageAdapter.this.context).inflate(R.layout.adapter_unpacking_delivery_custom_field_item, null);
            CellLayout cell = (CellLayout) view.findViewById(R.id.celllayout_custom_field);
            cell.setLeftText(vo.getKey());
            cell.setCenterText(vo.getValue());
            cell.setLineVisible(!isLastItem);   //最后一条不显示线条
            return view;
        }

        /**
         * Keeps the field container and its split line in the same visibility state.
         */
        private void setCustomFieldsVisible(boolean visible) {
            customFieldLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            customFieldSplitLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 商品的ViewHolder
     */
    class PackageCommondityViewHolder extends BaseViewHolder {

        /**
         * 显示 商品名称
         */
        TextView nameTextView;
        /**
         * 显示 商品数量，如 "x1"
         */
        TextView countTasteTextView;
        /**
         * 显示 商品图片
         */
        ImageView logoImageView;

        public PackageCommondityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            nameTextView = (TextView) itemView.findViewById(R.id.textview_commodity_name);
            countTasteTextView = (TextView) itemView.findViewById(R.id.textview_commodity_count_taste);
            logoImageView = (ImageView) itemView.findViewById(R.id.imageview_commodity_logo);
        }

        @Override
        protected void bind(int position) {
            if (ListUtils.isValidIndex(UnPackingPackageAdapter.this.dataList, position)) {
                UnPackingVO item = UnPackingPackageAdapter.this.dataList.get(position);
                if (item != null && item instanceof UnPackingCommondityVO) {
                    UnPackingCommondityVO commodity = (UnPackingCommondityVO) item;

                    nameTextView.setText(commodity.getGoodName());
                    // Count is shown with a leading x, e.g. a count of 2 becomes "x2".
                    countTasteTextView.setText("x"+commodity.getGoodCount());
                    // The default logo is shown in the view until the image request fills it.
                    ImageLoaderProxy.withContext(UnPackingPackageAdapter.this.context).load(commodity.getGoodLogo()).placeholder(R.drawable.defualt_logo).into(logoImageView);
                }
            }
        }
    }

    /**
     * 单号状态的ViewHolder
     */
    class PackageNumberStatusViewHolder extends BaseViewHolder {
        TextView statusTextView;
        TextView valueTextView;

        public PackageNumberStatusViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            statusTextView = (TextView) itemView.findViewById(R.id.tv_number_status);
            valueTextView = (TextView) itemView.findViewById(R.id.tv_number_status_value);
        }

        @Override
        protected void bind(int position) {
            if (ListUtils.isValidIndex(UnPackingPackageAdapter.this.dataList, position)) {
                UnPackingVO item = UnPackingPackageAdapter.this.dataList.get(position);
                if (item != null && item instanceof UnPackingNumberStatusVO) {
                    UnPackingNumberStatusVO statusVO = (UnPackingNumberStatusVO) item;
                    // Key goes to the label view and value to the value view, both set as given.
                    statusTextView.setText(statusVO.getKey());
                    valueTextView.setText(statusVO.getValue());
                }
            }
        }
    }
}
