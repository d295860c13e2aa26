/*
 * Binds a list of DistributionVo into rows showing a circular logo, the deliverId, type and status
 * description texts, and a check mark on marked entries. BaseListAdapter calls inflateView to
 * build an item_distribution_account row, then createViewHolder and initViewHolder to cache its
 * views, then bindView for each position. Pixel sizes are worked out once in the constructor.
 */
package com.wellatra.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.distribution.DistributionVo;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.user.R;

import java.util.ArrayList;

public class FxAccountChooseAdapter extends BaseListAdapter<DistributionVo,FxAccountChooseAdapter.MyViewHolder>
{

    int avatarSize;
    private int dividerMargin;

    public FxAccountChooseAdapter(Context context, ArrayList<DistributionVo> datas,ListView listview) {
        super(context, datas,listview);
        avatarSize = DisplayUtils.dip2px(context,60);
        // The 60dp logo size and 15dp divider inset become pixels here, so rows never recompute
        // them.
        dividerMargin = DisplayUtils.dip2px(context, 15);
    }

    @Override
    protected MyViewHolder createViewHolder(DistributionVo vo) {
        return new MyViewHolder();
    }

    @Override
    protected void initViewHolder(MyViewHolder myViewHolder,View convertView,DistributionVo vo) {
        // Most ids differ from AccountChooseAdapter's row; only ivCheck and vDivide are shared,
        // which matches the separate item_distribution_account layout.
        myViewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_Avatar);
        myViewHolder.storeNameView = (TextView) convertView.findViewById(R.id.tv_storeName);
        myViewHolder.accountTypeView = (TextView) convertView.findViewById(R.id.tv_AccountType);
        myViewHolder.accountStatusView = (TextView) convertView.findViewById(R.id.tv_AccountStatus);
        myViewHolder.checkView = (ImageView) convertView.findViewById(R.id.ivCheck);
        myViewHolder.divideView = convertView.findViewById(R.id.vDivide);
    }

    @Override
    protected View inflateView(Context context, DistributionVo vo) {
        return View.inflate(context, R.layout.item_distribution_account, null);
    }

    /**
     * 刷新listview中数据
     */
    @Override
    protected  void bindView(final MyViewHolder viewHolder, DistributionVo item, int position) {
        // The store-name view shows deliverId, and the type and status views show description
        // strings carried on the item.
        viewHolder.storeNameView.setText(item.deliverId);
        viewHolder.accountTypeView.setText(item.isDeliverDesc);
        viewHolder.accountStatusView.setText(item.stateDesc);
        LogUtils.logInfo("#####","position:"+position+":item.avatar:"+item.logo);
        // The logo field feeds the loader at the fixed square size, clipped to a circle, with a
        // default logo as fallback.
        ImageLoaderProxy.withContext(context)
            .load(item.logo)
            .width(avatarSize)
            .height(avatarSize)
            .circle(true)
            .defaultImage(R.drawable.defualt_logo)
            .into(viewHolder.avatarView);

        // Resource id 0 clears the image, so only entries with isCheck set show the mark.
        viewHolder.checkView.setImageResource(item.isCheck ? R.drawable.check_small : 0);

        // The cast requires a LinearLayout parent. The last position gets a zero left margin and
        // every other row gets the 15dp inset; for 4 rows, only position 3 is full width.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.divideView.getLayoutParams();
        if(position == dataList.size()-1){
            lp.leftMargin = 0;
        }else{
            lp.leftMargin = dividerMargin;
        }
    }
    /**
     * Caches the six child views of one row so that bindView never looks them up again.
     */
    static  class MyViewHolder
    {
        private ImageView avatarView;
        private TextView storeNameView;
        private TextView accountTypeView;
        private TextView accountStatusView;
        private ImageView checkView;
        private View divideView;

    }
}
