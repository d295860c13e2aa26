/*
 * Shows a split-shipment package as a mixed list of rows. Each item's own item type picks one of
 * four row layouts, and the holder built for that layout binds it. getViewType reads the type and
 * createItemViewHolder inflates the matching layout. Each holder's bindView then re-reads dataList
 * at its position and casts to the item class it expects, leaving the row untouched when the index
 * is out of range or the class differs. Logistics rows all draw the same customFields list given
 * at construction, and operation rows hand their package to bindPackageActions, which routes
 * clicks back to the hosting OrderDetailActivity.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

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
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.activity.OrderDetailActivity;
import com.wellatra.multipleshop.ordermanager.common.MultipShopUtils;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;
import com.wellatra.multipleshop.ordermanager.vo.UnPackingGoodsVO;
import com.wellatra.shopbusiness.vo.UnPackingLogisticsVO;
import com.wellatra.shopbusiness.vo.UnPackingNumberStatusVO;
import com.wellatra.multipleshop.ordermanager.vo.UnPackingOperationVO;
import com.wellatra.shopbusiness.vo.UnPackingVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.List;

/**
 * 拆单发货界面包裹信息
 */
public class UnPackingPackageAdapter extends AbsListAdapter<UnPackingVO> {
    /**
     * Key/value pairs shown under every logistics row, held as passed in; when null or empty, that
     * section of each logistics row is hidden.
     */
    private List<LogisticsUserInfoVO> customFields;

    public UnPackingPackageAdapter(Context context, List<UnPackingVO> dataList,List<LogisticsUserInfoVO> customFields) {
        super(context, dataList);
        this.customFields = customFields;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Type 5 gets the logistics layout, 1 and 3 share the key/value status layout, and 2 gets
        // the goods layout. Every other value falls to the operation layout, so an unexpected type
        // still yields a holder instead of none.
        if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.ms_fragment_unpacking_package_item_logistics, parent, false);
            holder = new PackageLogisticsViewHolder(view);
        } else if (viewType == 1 || viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.ms_fragment_unpacking_package_item_number_status, parent, false);
            holder = new PackageNumberStatusViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.ms_fragment_unpacking_package_item_commondity, parent, false);
            holder = new PackageGoodsViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.ms_fragment_unpacking_package_item_operation, parent, false);
            holder = new PackageOperationViewHolder(view);
        }
        return holder;
    }

    @Override
    protected int getViewType(int position) {
        // Defaults to 1, so an out-of-range position or a null item renders with the status
        // layout. Otherwise the item's own type is returned unchanged, and createItemViewHolder
        // maps it to a holder.
        int itemType = 1;
        if (!ListUtils.isValidIndex(dataList, position)) {
            return itemType;
        }

        UnPackingVO unPackingVO = dataList.get(position);
        if (unPackingVO != null) {
            itemType = unPackingVO.getItemType();
        }
        return itemType;
    }

    class PackageNumberStatusViewHolder extends BaseViewHolder {
        TextView statusView;
        TextView statusValueView;
        public PackageNumberStatusViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            statusView = (TextView) itemView.findViewById(R.id.tv_number_status);
            statusValueView = (TextView) itemView.findViewById(R.id.tv_number_status_value);
        }

        @Override
        protected void bindView(int position) {
            // The position is checked against dataList again here, so a position that is stale
            // after the list shrinks skips the bind instead of throwing.
            if (!ListUtils.isValidIndex(dataList, position)) {
                return;
            }

            UnPackingVO unPackingVO = dataList.get(position);
            // The instanceof check guards the cast. If the type says status but the object is
            // another class, nothing is set and the row keeps whatever text it held from its last
            // binding.
            if (unPackingVO != null && unPackingVO instanceof UnPackingNumberStatusVO) {
                UnPackingNumberStatusVO unPackingNumberStatusVO = (UnPackingNumberStatusVO) unPackingVO;
                statusView.setText(unPackingNumberStatusVO.getKey());
                statusValueView.setText(unPackingNumberStatusVO.getValue());
            }
        }
    }

    class PackageGoodsViewHolder extends BaseViewHolder {
        TextView nameView;
        TextView countTasteView;
        ImageView logoView;
        public PackageGoodsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.textview_commodity_name);
            countTasteView = (TextView) itemView.findViewById(R.id.textview_commodity_count_taste);
            logoView = (ImageView) itemView.findViewById(R.id.imageview_commodity_logo);
        }

        @Override
        protected void bindView(int position) {
            if (!ListUtils.isValidIndex(dataList, position)) {
                return;
            }

            UnPackingVO unPackingVO = dataList.get(position);
            if (unPackingVO != null && unPackingVO instanceof UnPackingGoodsVO) {
                UnPackingGoodsVO goods = (UnPackingGoodsVO) unPackingVO;
                nameView.setText(goods.getGoodName());
                // The count is prefixed with a literal x, so a count of 2 shows as x2. The default
                // logo drawable is supplied to the image loader as the fallback image.
                countTasteView.setText("x" + goods.getGoodCount());
                ImageLoaderProxy.withContext(context)
                        .load(goods.getGoodLogo())
                        .defaultImage(R.drawable.defualt_logo)
                        .into(logoView);
            }
        }
    }

    class PackageOperationViewHolder extends BaseViewHolder {
        TextView deliveryView;
        TextView unPackingDeliveryView;
        TextView logisticsView;
        LinearLayout splitLine;
        public PackageOperationViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            deliveryView = (TextView) itemView.findViewById(R.id.delivery);
            unPackingDeliveryView = (TextView) itemView.findViewById(R.id.unpacking_delivery);
            logisticsView = (TextView) itemView.findViewById(R.id.logistics);
            splitLine = (LinearLayout) itemView.findViewById(R.id.ll_split_line);
            itemView.setTag(true);
        }

        @Override
        protected void bindView(int position) {
            if (!ListUtils.isValidIndex(dataList, position)) {
                return;
            }

            UnPackingVO unPackingVO = dataList.get(position);
            if (unPackingVO != null && unPackingVO instanceof UnPackingOperationVO) {
                UnPackingOperationVO unPackingOperationVO = (UnPackingOperationVO) unPackingVO;
                // Each button's visibility comes straight from its own flag on the item, so any
                // combination of the three buttons can be shown.
                logisticsView.setVisibility(unPackingOperationVO.isNeedLogistics() ? View.VISIBLE : View.GONE);
                unPackingDeliveryView.setVisibility(unPackingOperationVO.isNeedUnPackingDelivery() ? View.VISIBLE : View.GONE);
                deliveryView.setVisibility(unPackingOperationVO.isNeedDelivery() ? View.VISIBLE : View.GONE);
                // Only the last row of the whole list gets the top-style split line background;
                // for example, with six items only position 5 gets it. Listeners are rebound on
                // every bind, so a recycled row never keeps a previous package's clicks.
                splitLine.setBackgroundResource(position == dataList.size() - 1 ? R.drawable.bg_ll_split_line_top_style : R.drawable.bg_ll_split_line_style);
                bindPackageActions(unPackingDeliveryView, deliveryView, logisticsView,unPackingOperationVO.getGifPackageVO());
            }
        }
    }

    class PackageLogisticsViewHolder extends BaseViewHolder {
        CellLayout phoneLayout;
        TextView addressView;
        LinearLayout customFieldLayout;
        LinearLayout customFieldSplitLine;

        public PackageLogisticsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            phoneLayout = (CellLayout) itemView.findViewById(R.id.celllayout_consignee_phone);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            customFieldLayout = (LinearLayout) itemView.findViewById(R.id.ll_custom_field);
            customFieldSplitLine = (LinearLayout) itemView.findViewById(R.id.ll_custom_field_split_line);
            itemView.setTag(true);
        }

        @Override
        protected void bindView(int position) {
            if (!ListUtils.isValidIndex(dataList, position)) {
                return;
            }

            UnPackingVO unPackingVO = dataList.get(position);
            if (unPackingVO != null && unPackingVO instanceof UnPackingLogisticsVO) {
                UnPackingLogisticsVO unPackingLogisticsVO = (UnPackingLogisticsVO) unPackingVO;
                // Address and consignee name are formatted into string resources that take a
                // placeholder, while the phone number goes in unformatted as the centre text.
                addressView.setText(context.getResources().getString(R.string.text_ship_address_replace, unPackingLogisticsVO.getConsigneeAddress()));
                phoneLayout.setLeftText(context.getResources().getString(R.string.text_ship_person_replace, unPackingLogisticsVO.getConsigneeName()));
                phoneLayout.setCenterText(unPackingLogisticsVO.getConsigneeTel());
                // Clearing first is required because the row may be recycled. Without it, each
                // bind would append another copy of the custom fields.
                customFieldLayout.removeAllViews();
                setCustomFieldsVisible(!ListUtils.isEmpty(customFields));
                if(!ListUtils.isEmpty(customFields)){
                    int customFieldSize = customFields.size();
                    // Each field becomes its own inflated cell, and only the last one hides its
                    // divider. For example, with three fields, indices 0 and 1 show a line and
                    // index 2 does not.
                    for(int i = 0;i<customFieldSize;i++){
                       LogisticsUserInfoVO logisticsUserInfoVO = customFields.get(i);
                        View customFieldView = createCustomFieldView(logisticsUserInfoVO,i == customFieldSize - 1);
                        customFieldLayout.addView(customFieldView);
                    }
                }
            }
        }

        private View createCustomFieldView(LogisticsUserInfoVO logisticsUserInfoVO ,boolean isLastCustomFiled){
            // Inflated with no parent, so the view stays detached until addView in bindView
            // attaches it to the container.
            View view = LayoutInflater.from(context).inflate(R.layout.ms_unpacking_delivery_custom_field_item, null);
            CellLayout cellLayout = (CellLayout) view.findViewById(R.id.celllayout_custom_field);
            cellLayout.setLeftText(logisticsUserInfoVO.getKey());
            cellLayout.setCenterText(logisticsUserInfoVO.getValue());
            cellLayout.setLineVisible(!isLastCustomFiled);
            return view;
        }

        /**
         * The container and its split line are toggled together, so the divider never shows
         * without fields beneath it.
         */
        private void setCustomFieldsVisible(boolean visible){
            customFieldLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            customFieldSplitLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Wires the three package actions to the hosting OrderDetailActivity. Clears the listeners when
     * the package is null or the context is any other type. Unpacking delivery opens the delivery page
     * with true, normal delivery with false. Logistics opens the package logistics screen for the
     * same package.
     */
    private void bindPackageActions(TextView unPackingDeliveryView,
                                              TextView deliveryView,
                                              TextView logisticsView,
                                    final OrderPackageVO gifPackageVO) {
        // The target activity is taken from the adapter's context, so the buttons respond only
        // when the adapter was built with the OrderDetailActivity itself as that context.
        if(gifPackageVO == null || !(context instanceof OrderDetailActivity)){
            unPackingDeliveryView.setOnClickListener(null);
            deliveryView.setOnClickListener(null);
            logisticsView.setOnClickListener(null);
            return;
        }
        final OrderDetailActivity activity = (OrderDetailActivity) context;
        unPackingDeliveryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              activity.openDeliveryPage(gifPackageVO,true);
            }
        });
        deliveryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               activity.openDeliveryPage(gifPackageVO,false);
            }
        });

        logisticsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logistics needs only an Activity, so it goes through the shared navigation
                // helper instead of a method on the detail activity.
                MultipShopUtils.startPackageLogisticsInfo(activity,gifPackageVO);
            }
        });
    }
}
