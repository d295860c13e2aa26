/*
 * Shows chat-search results, one row per contact. bindView fills the avatar and name from the
 * row's contactsVO and builds a message line from the fragment's current keyWord. Missing contact
 * details trigger ChatUtils.refreshContactInfo at most once per row, guarded by isCheck. When the
 * adapter is built with isShowTreeItem true, getCount caps the list at three rows, so the same
 * adapter can show either a short preview or the full result list.
 */
package com.wellatra.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.fragment.MsgSearcherFragment;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.vo.ContactsVO;
import com.wellatra.chat.vo.MsgSearcherVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * 消息记录搜索结果adapter
 *
 */
public class MsgSearcherAdapter extends BaseListAdapter<MsgSearcherVO, MsgSearcherAdapter.MyViewHolder> {
    /**
     * When true, getCount reports at most three items.
     */
    private boolean showTreeItem;

    /**
     * The fragment is read at bind time for keyWord, so rows bound after the keyword changes show
     * the new keyword.
     */
    private MsgSearcherFragment fragment;

    public MsgSearcherAdapter(MsgSearcherFragment msgSearchFragment, Context context, ArrayList<MsgSearcherVO> baseVOs, PullListView listview, boolean isShowTreeItem) {
        super(context, baseVOs, listview);
        this.fragment = msgSearchFragment;
        this.showTreeItem = isShowTreeItem;
    }

    @Override
    protected MyViewHolder newViewHolder(MsgSearcherVO msgSearcherVO) {
        return new MyViewHolder();
    }

    @Override
    protected void initViewHolder(MyViewHolder myViewHolder, View contentView, MsgSearcherVO msgSearcherVO) {
        myViewHolder.avatar = (ImageView) contentView.findViewById(R.id.ivAvatarChat);
        myViewHolder.nameText = (TextView) contentView.findViewById(R.id.tvNameChat);
        myViewHolder.msgText = (TextView) contentView.findViewById(R.id.tvMsgChat);
    }

    @Override
    protected View inflateItemView(Context context, MsgSearcherVO msgSearcherVO) {
        return View.inflate(context, R.layout.item_msg_searcher, null);
    }

    @Override
    public int getCount() {
        // Only the reported count is capped; the data list stays whole. For example, 5 results
        // show 3 rows, and 2 results show 2.
        if (showTreeItem) {
            if (super.getCount() > 3) {
                return 3;
            }
        }
        return super.getCount();
    }

    @Override
    protected void bindView(MyViewHolder myViewHolder, MsgSearcherVO msgSearcherVO, int position) {
        // A missing contactsVO is replaced with an empty one, so the name and avatar reads below
        // never hit null and refreshContactInfo has an object to fill.
        if (msgSearcherVO.contactsVO == null) {
            msgSearcherVO.contactsVO = new ContactsVO();
        }
        // 获取联系人信息
        if (!msgSearcherVO.isCheck) {
            if (TextUtils.isEmpty(msgSearcherVO.contactsVO.name)
                    || TextUtils.isEmpty(msgSearcherVO.contactsVO.avatar)) {
                // isCheck is set before the request. A contact whose name or avatar is still empty
                // after the lookup is therefore not requested again on every rebind.
                msgSearcherVO.isCheck = true;
                ChatUtils.refreshContactInfo(this, msgSearcherVO.fransId, msgSearcherVO.contactsVO);
            }
        }

        ImageLoaderProxy.withContext(context)
                .load(msgSearcherVO.contactsVO.avatar)
                .into(myViewHolder.avatar);
        myViewHolder.nameText.setText(msgSearcherVO.contactsVO.name);
        // Several matches collapse into a count line: count 4 with keyword abc gives
        // 4条与“abc”相关的聊天记录. A single match shows its own message text, with the keyword highlighted
        // through HTML.
        if (msgSearcherVO.count > 1) {
            myViewHolder.msgText.setText(msgSearcherVO.count + "条与“" + fragment.keyWord + "”相关的聊天记录");
        } else {
            myViewHolder.msgText.setText(Html.fromHtml(CommonUtils.highlightKeyword(msgSearcherVO.msgChat,fragment.keyWord)));
        }
    }

    static class MyViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView msgText;
    }

}
