/*
 * Fills list rows from ClientServerChooseVO entries, each showing an avatar, a name, a "connected
 * count" line and a flag icon. The base adapter drives the cycle: createItemView inflates a row,
 * createViewHolder and initViewHolder cache its child views, and bindViewHolder fills them for
 * each position. The isCanInsert value of each entry decides whether the flag is shown and sets
 * the pressed and clickable state of the flag's parent container.
 */
package com.wellatra.chat.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.vo.ClientServerChooseVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;

public class ClientServerChooseAdapter
        extends BaseListAdapter<ClientServerChooseVO, ClientServerChooseAdapter.MyViewHolder> {

    public ClientServerChooseAdapter(Context context, ArrayList<ClientServerChooseVO> baseVOs,
            PullListView listview) {
        super(context, baseVOs, listview);
    }

    @Override
    protected MyViewHolder createViewHolder(ClientServerChooseVO baseVO) {
        return new MyViewHolder();
    }

    @Override
    protected void initViewHolder(MyViewHolder myViewHolder, View view, ClientServerChooseVO vo) {
        myViewHolder.avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
        myViewHolder.nameView = (TextView) view.findViewById(R.id.tvName);
        myViewHolder.flagView = (ImageView) view.findViewById(R.id.ivFlag);
        myViewHolder.insertCountView = (TextView) view.findViewById(R.id.tvInsertCount);
    }

    @Override
    protected View createItemView(Context context, ClientServerChooseVO vo) {
        return View.inflate(context, R.layout.item_client_server_choose, null);
    }

    @Override
    protected void bindViewHolder(MyViewHolder myViewHolder, ClientServerChooseVO vo, int position) {
        // 设置头像
        ImageLoaderProxy.withContext(context).load(vo.avatar).into(myViewHolder.avatarView);
        // 设置“已接入多少人”
        if (!TextUtils.isEmpty(vo.insertCount)) {
            // The span colours the count after the three-character prefix, e.g. "12" in
            // "已接入12人".
            SpannableString span = new SpannableString("已接入" + vo.insertCount + "人");
            // The span runs from the end of the three-character prefix to the end of the count.
            // With insertCount "125" the text is "已接入125人" and characters 3 to 6 are coloured.
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_blue)),
                    3, 3 + vo.insertCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            myViewHolder.insertCountView.setText(span);
            myViewHolder.insertCountView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row height and alignment the same whether or
            // not a count is present.
            myViewHolder.insertCountView.setVisibility(View.INVISIBLE);
        }
        // 设置昵称
        if (!CommonUtils.isNullOrEmpty(vo.name)) {
            myViewHolder.nameView.setText(vo.name);
        } else {
            // Rows are recycled, so the name is cleared explicitly; otherwise a reused row would
            // keep the previous entry's name.
            myViewHolder.nameView.setText("");
        }
        // 设置选中状态
        if (vo.isCanInsert) {
            // Both branches set visibility, pressed and clickable together, so a recycled row
            // never keeps the state of the entry it showed before.
            myViewHolder.flagView.setVisibility(View.GONE);
            // The cast requires the flag's direct parent in item_client_server_choose to be a
            // LinearLayout; any other parent type throws ClassCastException.
            LinearLayout ll = (LinearLayout) myViewHolder.flagView.getParent();
            ll.setPressed(false);
            ll.setClickable(false);
        } else {
            myViewHolder.flagView.setVisibility(View.VISIBLE);
            LinearLayout ll = (LinearLayout) myViewHolder.flagView.getParent();
            ll.setPressed(true);
            ll.setClickable(true);
        }
    }

    /**
     * Caches the four child views of one row, so findViewById runs only once for each inflated
     * row.
     */
    static class MyViewHolder {

        // 头像
        private ImageView avatarView;
        // 昵称
        private TextView nameView;
        // 接入按钮或已选中标识
        private ImageView flagView;
        // 已接入多少人
        private TextView insertCountView;
    }
}
