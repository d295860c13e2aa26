/*
 * Shows a dialog with a grid of share targets and reports which one the user taps.
 * createContentView inflates the layout when an activity is present, binds views with ButterKnife,
 * stores the callback and then calls initView. initView loads the titles and attaches
 * ShareAdapter, which pairs each title with the icon at the same position. Tapping a grid item
 * passes its position to the callback and dismisses the dialog. Tapping rl_content only dismisses
 * it.
 */
package com.wellatra.shopbusiness.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.base.common.dialog.AbsDialog;
import com.wellatra.shopbusiness.R;

public class ShareDialog extends AbsDialog<ShareDialog.OnItemClickCall,Boolean> {
    @BindView(R.id.gridview_share)
    GridView mShareGridView;
    /**
     * Icons are matched to titles by index, so entry i here is drawn beside entry i of
     * share_title_array.
     */
    private int[] shareIcons = new int[]{
            R.drawable.icon_friend,
            R.drawable.icon_wechat,
            R.drawable.icon_qr,
            R.drawable.icon_copy_link };
    private String[] shareTitles;
    private OnItemClickCall itemClickCall;
    @Override
    protected View createContentView(OnItemClickCall mBtnClickCall) {
        View contentView=null;
        // Without an activity nothing is inflated or bound, and null is returned as the content
        // view.
        if (activity!=null) {
            contentView = activity.getLayoutInflater().inflate(R.layout.activity_share, null);
            // Binding has to come before initView, because initView uses mShareGridView.
            ButterKnife.bind(this,contentView);
            itemClickCall=mBtnClickCall;
            initView();
        }
        return contentView;
    }

    private void initView(){
        shareTitles=activity.getResources().getStringArray(R.array.share_title_array);
        mShareGridView.setAdapter(new ShareAdapter());
        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback may be null. The dialog is dismissed either way, after any callback
                // has run.
                if (itemClickCall!=null)
                    itemClickCall.onItemSelected(position);
                dismiss();
            }
        });
    }

    @OnClick(R.id.rl_content)
    public void btnClick(View v){
        dismiss();
    }

    public class ShareAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count follows the title array, and getView reads shareIcons with the same
            // position.
            return shareTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater =LayoutInflater.from(activity);
            // A recycled row is reused as it is. Only its text and image are reset below, so every
            // row must set both.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_share_item, null);
            }
            TextView tvShare =(TextView) convertView.findViewById(R.id.textview_share_title);
            tvShare.setText(shareTitles[position]);
            ImageView ivShare =(ImageView) convertView.findViewById(R.id.imageview_share_resource);
            ivShare.setImageResource(shareIcons[position]);
            return convertView;
        }
    }

    public interface OnItemClickCall{
        void onItemSelected(int position);
    }
}
