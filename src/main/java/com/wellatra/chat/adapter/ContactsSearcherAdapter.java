/*
 * Shows contact search results, each row holding an avatar, a name with the current keyword
 * highlighted, and a formatted time taken from the entry's msg value. The keyword is read from the
 * owning fragment on every bind, so rows drawn after the keyword changes pick up the new value.
 * When the constructor flag is set, getCount limits the list to its first three entries. Row
 * creation and holder caching follow the base adapter's createItemView, createViewHolder,
 * initViewHolder and bindViewHolder cycle.
 */
package com.wellatra.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.utils.TimeUtils;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.fragment.ContactsSearcherFragment;
import com.wellatra.chat.vo.ContactsSearcherVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;

public class ContactsSearcherAdapter
        extends BaseListAdapter<ContactsSearcherVO, ContactsSearcherAdapter.MyViewHolder> {

    /**
     * Used here only to read keyWord at bind time.
     */
    private ContactsSearcherFragment searchFragment;
    // 是否最多只显示3项
    private boolean showTreeItem;

    public ContactsSearcherAdapter(ContactsSearcherFragment searchFragment, Context context,
            ArrayList<ContactsSearcherVO> baseVOs, PullListView listview, boolean isShowTreeItem) {
        super(context, baseVOs, listview);
        this.searchFragment = searchFragment;
        this.showTreeItem = isShowTreeItem;
    }

    @Override
    public int getCount() {
        // 如果开启，则只取前3项
        return !showTreeItem || super.getCount() <= 3 ? super.getCount() : 3;
    }

    @Override
    protected MyViewHolder createViewHolder(ContactsSearcherVO baseVO) {
        return new MyViewHolder();
    }

    @Override
    protected void initViewHolder(MyViewHolder myViewHolder, View view, ContactsSearcherVO vo) {
        myViewHolder.avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
        myViewHolder.nameView = (TextView) view.findViewById(R.id.tvName);
        myViewHolder.msgView = (TextView) view.findViewById(R.id.tvMsg);
    }

    @Override
    protected View createItemView(Context context, ContactsSearcherVO vo) {
        return View.inflate(context, R.layout.item_contacts_searcher, null);
    }

    @Override
    protected void bindViewHolder(MyViewHolder myViewHolder, ContactsSearcherVO vo, int position) {
        // 设置头像
        ImageLoaderProxy.withContext(context).load(vo.avatar).into(myViewHolder.avatarView);
        // 最近消息时间
        try {
            if (CommonUtils.isNullOrEmpty(vo.msg)) {
                // A null text clears the view, so a recycled row does not show the previous
                // entry's time.
                myViewHolder.msgView.setText(null);
            } else {
                // msg must be a decimal long, which is parsed and passed to
                // TimeUtils.formatChatTime.
                myViewHolder.msgView.setText(TimeUtils.formatChatTime(Long
                        .parseLong(vo.msg)));
            }
        } catch (NumberFormatException e) {
            // A non-numeric value clears the view.
            myViewHolder.msgView.setText(null);
            // The view has already been cleared above, so the row still binds; only the stack
            // trace is logged.
            e.printStackTrace();
        }
        // 设置名字，并高亮显示关健词
        myViewHolder.nameView.setText(Html.fromHtml(CommonUtils.highlightKeyword(vo.name,
                searchFragment.keyWord)));
    }

    static class MyViewHolder {

        // 头像
        private ImageView avatarView;
        // 昵称
        private TextView nameView;
        // 最近一条消息时间
        private TextView msgView;
    }

}
