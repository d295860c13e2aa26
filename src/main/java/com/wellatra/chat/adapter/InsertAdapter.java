package com.wellatra.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.utils.RedDotUtils;
import com.wellatra.base.utils.TimeUtils;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.fragment.MicroClientServiceMainFragment;
import com.wellatra.chat.utils.EaseSmileUtils;
import com.wellatra.chat.vo.InsertVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * Conversation rows. In insert mode an empty list shows one placeholder row instead.
 */
public class InsertAdapter extends BaseListAdapter<InsertVO, InsertAdapter.MyViewHolder> {

    private boolean isInsert;

    public InsertAdapter(Context context, ArrayList<InsertVO> baseVOs, PullListView listview,
            boolean isInsert) {
        super(context, baseVOs, listview);
        this.isInsert = isInsert;
    }

    @Override
    public int getCount() {
        // In insert mode, 0 items give a count of 1 (the placeholder) and 4 items give 4. A null
        // list falls back to the base count.
        return isInsert && dataList != null && dataList.size() == 0 ? 1 : super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        // Type 1 is the placeholder and type 0 a normal row, so neither is recycled into the
        // other.
        return isInsert ? 2 : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isInsert && dataList != null && dataList.size() == 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // This condition must match getCount and getItemViewType. The placeholder ignores
        // convertView and is inflated each time, pushed down by 130dp of top padding.
        if (isInsert && dataList != null && dataList.size() == 0) {
            view = View.inflate(context, R.layout.empty_view_inserted, null);
            view.setPadding(0, DisplayUtils.dp2px(context, 130), 0, 0);
            view.findViewById(R.id.tvEmptyBtn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 去接待
                    MicroClientServiceMainFragment.getInstance().setCurrentPage(1);
                }
            });
        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;

    }

    @Override
    protected MyViewHolder createViewHolder(InsertVO baseVO) {
        return new MyViewHolder();
    }

    @Override
    protected void initViewHolder(MyViewHolder myViewHolder, View view, InsertVO vo) {
        myViewHolder.avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
        myViewHolder.flagView = (ImageView) view.findViewById(R.id.ivFlag);
        myViewHolder.nameView = (TextView) view.findViewById(R.id.tvName);
        myViewHolder.timeView = (TextView) view.findViewById(R.id.tvTime);
        myViewHolder.msgView = (TextView) view.findViewById(R.id.tvMsg);
        myViewHolder.countView = (TextView) view.findViewById(R.id.tvCount);
    }

    @Override
    protected View createItemView(Context context, InsertVO vo) {
        return View.inflate(context, R.layout.item_insert, null);
    }

    @Override
    protected void bindViewHolder(MyViewHolder myViewHolder, InsertVO vo, int position) {
        // Binding does nothing while the list is empty, which only happens for the placeholder.
        if (dataList != null && dataList.size() != 0) {
            // 设置头像
            if (MCSApplication.getInstance().getUserInfo().isOffline) {
                ImageLoaderProxy.withContext(context).load(vo.avatar).grayscale(true)
                        .into(myViewHolder.avatarView);
            } else {
                ImageLoaderProxy.withContext(context).load(vo.avatar).into(myViewHolder.avatarView);
            }
            // 设置昵称
            myViewHolder.nameView.setText(vo.name);
            // 最近一条消息时间
            try {
                // vo.time is parsed as a long. A parse failure clears the view.
                if (CommonUtils.isNullOrEmpty(vo.time)) {
                    myViewHolder.timeView.setText(null);
                } else {
                    myViewHolder.timeView.setText(TimeUtils.formatChatTime(Long
                            .parseLong(vo.time)));
                }
            } catch (NumberFormatException e) {
                myViewHolder.timeView.setText(null);
                e.printStackTrace();
            }
            // 最后一条消息
            myViewHolder.msgView.setText(EaseSmileUtils.getSmiledText(context, vo.msg),
                    TextView.BufferType.SPANNABLE);
            // 设置未读数
            try {
                // A zero count hides the badge but keeps its space. Other counts go through
                // RedDotUtils for display.
                if (vo.count == 0) {
                    myViewHolder.countView.setVisibility(View.INVISIBLE);
                } else {
                    myViewHolder.countView.setText(RedDotUtils.formatCount(vo.count));
                    myViewHolder.countView.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                // 数字解析失败，未读数不显示
                myViewHolder.countView.setVisibility(View.INVISIBLE);
                e.printStackTrace();
            }
            // 设置星标
            if (vo.isFlag) {
                myViewHolder.flagView.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.flagView.setVisibility(View.GONE);
            }
        }
    }

    static class MyViewHolder {

        // 头像
        private ImageView avatarView;
        // 昵称
        private TextView nameView;
        // 星标
        private ImageView flagView;
        // 最近一条消息时间
        private TextView timeView;
        // 最近一条消息
        private TextView msgView;
        // 未读数
        private TextView countView;

    }

}
