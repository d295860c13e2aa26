/*
 * Lists checkout desks or stores for selection, in one of two modes fixed at construction. The
 * base list adapter gets a holder from createHolder, a row view from inflateItemView and its cells
 * from findViews, then bindHolder fills them. With chooseMemberShop, each row shows a store name
 * and whether member payment is supported, and no check mark. Otherwise each row shows a desk name
 * and its linked store, with a check mark on the one whose id matches selectedId.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.ChooseCrasherDeskVO;

import java.util.ArrayList;

public class ChooseCrasherDeskAdapter extends BaseListAdapter<ChooseCrasherDeskVO,ChooseCrasherDeskAdapter.MyViewHolder> {
    /**
     * Both values are set only in the constructor, so the mode and the checked id stay the same
     * for this adapter's lifetime.
     */
    private long selectedId;
    private boolean chooseMemberShop;
    public ChooseCrasherDeskAdapter(Context context, ArrayList<ChooseCrasherDeskVO> baseVOs, PullListView listview,long id,boolean isChooseMongShop) {
        super(context,baseVOs,listview);
        selectedId = id;
        chooseMemberShop = isChooseMongShop;
    }

    @Override
    protected MyViewHolder createHolder(ChooseCrasherDeskVO u) {
        return new MyViewHolder();
    }

    @Override
    protected void findViews(MyViewHolder holder, View v, ChooseCrasherDeskVO vo) {
        holder.nameText = (TextView) v.findViewById(R.id.tvName);
        holder.addressText = (TextView)v.findViewById(R.id.tvAddress);
        holder.checkIcon = (ImageView)v.findViewById(R.id.ivCheck);
    }

    @Override
    protected View inflateItemView(Context context, ChooseCrasherDeskVO vo) {
        return View.inflate(context, R.layout.item_choose_crasher_desk,null);
    }

    @Override
    protected void bindHolder(MyViewHolder viewHolder, ChooseCrasherDeskVO vo, int position) {
        if(chooseMemberShop){
            if(CommonUtils.isNullOrEmpty(vo.branchName)){
                viewHolder.nameText.setText(vo.storeName);
            }else{
                // A branch is added in brackets, for example "Store(Branch)". Without a branch
                // only the store name is shown.
                viewHolder.nameText.setText(vo.storeName+"("+vo.branchName+")");
            }
        }else{
            viewHolder.nameText.setText(vo.name);
        }
        if(chooseMemberShop){
            if(vo.isHaveMemCard){
                // The texts read "supports member payment collection" and "does not support member
                // payment collection".
                viewHolder.addressText.setText("支持会员收款");
            }else{
                viewHolder.addressText.setText("不支持会员收款");
            }
            // Store rows never show the check mark.
            viewHolder.checkIcon.setVisibility(View.GONE);
        }else{
            if(!CommonUtils.isNullOrEmpty(vo.storeName)){
                viewHolder.addressText.setText(vo.storeName);
            }else{
                // Shows "no linked store" when the desk has no store name.
                viewHolder.addressText.setText("未关联门店");
            }
            // Checked rows are chosen by matching id, not by list position.
            if(selectedId == vo.id){
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
        }
    }
    static class MyViewHolder {
        private TextView nameText;
        private TextView addressText;
        private ImageView checkIcon;
    }
}
