/*
 * List adapter for members: each row is inflated from the member item layout with a fixed height
 * and bound through a MemberListHolder, which loads the round avatar and fills the name, card
 * number and phone text. Rows are recycled by storing the holder as the view's tag, and the
 * adapter reads from the list passed to its constructor without copying it.
 */
package com.wellatra.customertoshop.adapter.custoshop.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.MemberVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {

    private Context context;

    /**
     * The caller's list is kept as is, so changes to it show only after the caller triggers a
     * redraw.
     */
    private List<MemberVO> members;

    public MemberListAdapter(Context context, List<MemberVO> data) {
        this.context = context;
        this.members = data;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberListHolder holder;
        if (convertView == null) {
            // Inflating with a null parent leaves the row without layout params, so the next line
            // sets them: full width and a height of 76 dp converted to pixels for the screen
            // density.
            convertView = View.inflate(parent.getContext(), R.layout.item_member, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(parent.getContext(), 76)));
            holder = new MemberListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberListHolder) convertView.getTag();
        }
        // Binding happens on every call, so recycled rows are always refilled from the member at
        // this position.
        holder.bind(members.get(position));
        return convertView;
    }

    /**
     * Inner, not static, because bind needs the adapter's context for image loading.
     */
    class MemberListHolder{

        public ImageView avatarImage;

        public TextView nameText;

        public TextView cardText;

        public TextView phoneText;

        public MemberListHolder(View itemView) {
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_memberPic);
            nameText = (TextView) itemView.findViewById(R.id.tv_memberName);
            cardText = (TextView) itemView.findViewById(R.id.tv_memberCard);
            phoneText = (TextView) itemView.findViewById(R.id.tv_memberPhoneNumber);
        }

        public void bind(MemberVO memberVO) {
            // Loads headUrl as a circle-cropped avatar, showing the default avatar image until the
            // load finishes.
            ImageLoaderProxy.withContext(context).placeholder(R.drawable.defualt_avatar).circle(true).load(memberVO.headUrl).into(avatarImage);
            nameText.setText(memberVO.name);
            // Card number and phone are prefixed with the Chinese labels for card number and
            // mobile; a null value from MemberVO is shown as the text "null".
            cardText.setText("卡号:" + memberVO.memberCardNo);
            phoneText.setText("手机:" + memberVO.phone);
        }
    }
}
