/*
 * Shows one return address per row in a pull-to-refresh list, with the contact name, phone,
 * address and a check mark on the chosen entry. The four overrides give the base list adapter the
 * row holder, the inflated row, the view lookups and the data binding. The holder fields that
 * findViews fills are read in bindViewHolder, so a row's views must be looked up before it is
 * bound.
 */
package com.wellatra.shopbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.AddressRefundGoodsVO;

import java.util.ArrayList;

public class AddressRefundGoodsAdapter extends BaseListAdapter<AddressRefundGoodsVO, AddressRefundGoodsAdapter.MyViewHolder> {

    /**
     * @param context  上下文
     * @param datalist 数据展示的列表
     * @param listview 列表容器
     */
    public AddressRefundGoodsAdapter(Context context, ArrayList<AddressRefundGoodsVO> datalist, PullListView listview) {
        super(context, datalist, listview);
    }

    @Override
    protected MyViewHolder createViewHolder(AddressRefundGoodsVO baseVO) {
        return new MyViewHolder();
    }

    @Override
    protected void findViews(MyViewHolder viewholder, View inflate, AddressRefundGoodsVO vo) {
        viewholder.nameTextView = (TextView) inflate.findViewById(R.id.tvName);
        viewholder.mobileTextView = (TextView) inflate.findViewById(R.id.tvMobile);
        viewholder.checkImageView = (ImageView) inflate.findViewById(R.id.ivCheck);
        viewholder.addressTextView = (TextView) inflate.findViewById(R.id.tvAddress);
    }

    @Override
    protected View inflateItemView(Context context, AddressRefundGoodsVO vo) {
        return View.inflate(context,R.layout.item_address_refund_goods,null);
    }

    @Override
    protected void bindViewHolder(MyViewHolder viewholder, AddressRefundGoodsVO vo, int i) {
        viewholder.nameTextView.setText(vo.name);
        viewholder.mobileTextView.setText(vo.mobile);
        // Resource id 0 clears the image, so an unchecked row shows no mark, and a recycled row
        // that was checked before loses its old mark.
        viewholder.checkImageView.setImageResource(vo.isCheck ? R.drawable.check_small : 0);
        viewholder.addressTextView.setText(vo.address);
    }

    static class MyViewHolder{
        private TextView nameTextView ;  // 联系人姓名
        private TextView mobileTextView ; // 联系人电话
        private ImageView checkImageView; //  选中框
        private TextView addressTextView ; // 地址
    }
}
