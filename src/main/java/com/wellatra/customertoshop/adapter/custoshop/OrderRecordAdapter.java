/*
 * Shows order records, one row per order with its creation time, status name, paid amount, product
 * name with count, and a circular product logo. Rows are built through the AbsListAdapter and
 * BaseViewHolder base classes. createItemViewHolder inflates the row and initView finds its views
 * once. bindData fills them for a position, returning early for an out-of-range position and
 * skipping a null record.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.WellatraUtils;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.OrderRecordVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.List;

/**
 * 订单记录列表适配器
 */
public class OrderRecordAdapter extends AbsListAdapter<OrderRecordVO> {
    public OrderRecordAdapter(Context context, List<OrderRecordVO> dataList) {
        super(context, dataList);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new OrderRecordViewHolder(LayoutInflater.from(context).
                inflate(R.layout.fragment_order_record_item, parent, false));
    }

    class OrderRecordViewHolder extends BaseViewHolder {
        CellLayout cellLayout;
        TextView moneyView;
        ImageView iconView;
        TextView nameView;

        public OrderRecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            cellLayout = (CellLayout) itemView.findViewById(R.id.celllayout_order_time_status);
            moneyView = (TextView) itemView.findViewById(R.id.textview_money);
            iconView = (ImageView) itemView.findViewById(R.id.imageview_icon);
            nameView = (TextView) itemView.findViewById(R.id.textview_name);
        }

        @Override
        protected void bindData(int position) {
            if (!ListUtils.isValidIndex(OrderRecordAdapter.this.dataList, position)) {
                return;
            }

            OrderRecordVO orderRecordVO = OrderRecordAdapter.this.dataList.get(position);
            if (orderRecordVO != null) {
                // The date and the amount are placed into format strings from resources, so the
                // text around them comes from those strings, not from this code.
                cellLayout.setLeftText(OrderRecordAdapter.this.context.getResources().getString(
                        R.string.text_create_order_date, orderRecordVO.getCreateTime()));
                cellLayout.setCenterText(orderRecordVO.getOrderStatusName());
                moneyView.setText(OrderRecordAdapter.this.context.getResources().getString(
                        R.string.text_money, orderRecordVO.getRealAmount()));
                // Two spaces and an "x" separate the name from the count, so a product named Tea
                // with count 3 shows as "Tea  x3".
                nameView.setText(orderRecordVO.getGoodsName() + "  x" + orderRecordVO.getCount());

                // The logo is loaded with the default avatar as its placeholder and cropped to a
                // circle before being set on the icon view.
                ImageLoaderProxy.withContext(OrderRecordAdapter.this.context).load(orderRecordVO.getLogo()).
                        placeholder(WellatraUtils.getDrawable(OrderRecordAdapter.this.context, R.drawable.defualt_avatar)).circleCrop(true).into(iconView);
            }
        }
    }
}
