/*
 * Binds a list of AccountVO into rows showing a circular avatar, the name and a check mark on
 * marked entries. BaseListAdapter drives the calls: inflateView builds a row from item_account,
 * createViewHolder and initViewHolder cache its child views, and bindView fills them for each
 * position. Pixel sizes are worked out once in the constructor from dp values.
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
import com.wellatra.base.vo.AccountVO;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.user.R;

import java.util.ArrayList;

public class AccountChooseAdapter extends BaseListAdapter<AccountVO,AccountChooseAdapter.MyViewHolder>
{

    int avatarSize;
    private int dividerMargin;

    public AccountChooseAdapter(Context context, ArrayList<AccountVO> datas,ListView listview) {
        super(context, datas,listview);
        // 60dp for the avatar and 15dp for the divider inset are converted to pixels once, so
        // bindView does no conversion per row.
        avatarSize = DisplayUtils.dip2px(context,60);
        dividerMargin = DisplayUtils.dip2px(context, 15);
    }

    @Override
    protected MyViewHolder createViewHolder(AccountVO vo) {
        return new MyViewHolder();
    }

    @Override
    protected void initViewHolder(MyViewHolder myViewHolder,View convertView,AccountVO vo) {
        myViewHolder.avatarView = (ImageView) convertView.findViewById(R.id.ivAvatar);
        myViewHolder.nameView = (TextView) convertView.findViewById(R.id.tvName);
        myViewHolder.checkView = (ImageView) convertView.findViewById(R.id.ivCheck);
        myViewHolder.divideView = convertView.findViewById(R.id.vDivide);
    }

    @Override
    protected View inflateView(Context context, AccountVO vo) {
        return View.inflate(context, R.layout.item_account, null);
    }

    /**
     * 刷新listview中数据
     */
    @Override
    protected  void bindView(final MyViewHolder viewHolder, AccountVO item, int position) {
        viewHolder.nameView.setText(item.name);
        LogUtils.logInfo("#####","position:"+position+":item.avatar:"+item.avatar);
        // The avatar is loaded at the precomputed square size and clipped to a circle, with a
        // default logo shown when none loads.
        ImageLoaderProxy.withContext(context)
            .load(item.avatar)
            .width(avatarSize)
            .height(avatarSize)
            .circle(true)
            .defaultImage(R.drawable.defualt_logo)
            .into(viewHolder.avatarView);

        // Resource id 0 clears the image, so unchecked rows show no mark at all.
        viewHolder.checkView.setImageResource(item.isCheck ? R.drawable.check_small : 0);

        // The cast assumes the divider sits in a LinearLayout. Only the last row gets a full-width
        // divider; with 3 items, position 2 gets 0 and positions 0 and 1 get the 15dp inset.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.divideView.getLayoutParams();
        if(position == dataList.size()-1){
            lp.leftMargin = 0;
        }else{
            lp.leftMargin = dividerMargin;
        }
    }
    /**
     * Holds a row's child views so that rebinding skips findViewById.
     */
    static  class MyViewHolder
    {
        private ImageView avatarView;
        private TextView nameView;
        private ImageView checkView;
        private View divideView;

    }
}
