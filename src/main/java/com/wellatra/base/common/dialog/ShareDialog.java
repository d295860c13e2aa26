/*
 * Dialog that shows a store's share card above a grid of share actions. The card holds the logo,
 * name, address, phone, opening hours and a QR code of the store URL. show() builds the view
 * through createContentView, which finds the child views, keeps the caller's OnItemClickCall and
 * fills them from the StoreVo in bindData. Grid positions 0 to 3 call onShareToFriend,
 * onShareToWechat, onSaveImage and onCopyLink; the first three get a bitmap of the card taken by
 * captureStoreMessage. Any item click closes the dialog.
 */
package com.wellatra.base.common.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.utils.CreateQRImage;
import com.wellatra.base.vo.multiplestore.StoreVo;
import com.wellatra.base.widget.CircleImageView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageLoaderProxy;

/**
 * 分享框
 */
public class ShareDialog extends AbsDialog<ShareDialog.OnItemClickCall,Boolean> {

    //GridView
    private GridView gridView;
    //门店头像
    private CircleImageView storeImage;
    //门店名称
    private TextView storeNameText;
    //门店地址
    private TextView storeAddressText;
    //门店电话
    private TextView storeTelText;
    //门店时间
    private TextView storeOpenTimeText;
    //门店二维码
    private ImageView storeQrCode;
    //分享内容布局
    private LinearLayout storeMsgLayout;
    //点击view
    private View contentLayout;
    //Dialog回调
    private OnItemClickCall listener;
    //分享
    private String[] shareTitles;
    //分享icon
    private int[] shareIcons = new int[]{R.drawable.icon_friend, R.drawable.icon_wechat, R.drawable.icon_download, R.drawable.ms_icon_link};
    //门店信息
    private StoreVo store;
    //context
    private Context context;
    //头像大小
    private int avatarSize ;
    //二维码大小
    private int qrSize ;

    /**
     * The pixel sizes for the logo and QR code are computed once here from 55 dp and 110 dp, so
     * the Context must be usable at construction.
     */
    public ShareDialog(StoreVo store, Context context) {
        this.store = store;
        this.context = context;
        avatarSize = DisplayUtils.dp2px(context, 55);
        qrSize = DisplayUtils.dp2px(context, 110);
    }

    @Override
    protected View createContentView(OnItemClickCall onItemClickCall) {
            // showWithParam sets activity before buildDialog calls this hook, so the null branch
            // only returns no content.
            if(activity != null) {
                View contentView = activity.getLayoutInflater().inflate(R.layout.activity_share_base, null);
                gridView = (GridView) contentView.findViewById(R.id.gridview_share);
                storeImage =  (CircleImageView)contentView.findViewById(R.id.ivStore);
                storeNameText = (TextView) contentView.findViewById(R.id.tv_storeName);
                storeAddressText = (TextView) contentView.findViewById(R.id.tv_storeAddress);
                storeTelText = (TextView) contentView.findViewById(R.id.tv_storeTel);
                storeOpenTimeText = (TextView) contentView.findViewById(R.id.tv_storeOpenTime);
                storeQrCode = (ImageView) contentView.findViewById(R.id.iv_storeCode);
                contentLayout = contentView.findViewById(R.id.rl_content);
                //点击关闭
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the outer layout closes the dialog, which also runs onDismissed
                        // through the base class listener.
                        dismiss();
                    }
                });
                storeMsgLayout = (LinearLayout)contentView.findViewById(R.id.rl_storeMsg);
                listener = onItemClickCall;
                bindData();
                return contentView;
            }
        return null;
    }



    //绑定数据
    private void bindData() {
        shareTitles = this.activity.getResources().getStringArray(R.array.share_store_array);
        // The adapter reads shareTitles, so the array is loaded before setAdapter. The title
        // array's length sets the item count, and each position also indexes the four-entry
        // shareIcons array, so the array must hold at most four titles.
        gridView.setAdapter(new ShareAdapter());
        ImageLoaderProxy.withContext(context).load(store.shopLogUrl)
                .width(avatarSize)
                .height(avatarSize)
                .setCenterCrop(true)
                .placeholder(R.drawable.defualt_avatar)
                .into(storeImage);
        // The QR bitmap is generated from shopUrl as a square of qrSize pixels.
        storeQrCode.setImageBitmap(CreateQRImage.createQRImage(store.shopUrl,qrSize,qrSize));
        storeNameText.setText(store.shopName);
        // The address parts are joined with no separator, in province, city, district, detail
        // order.
        storeAddressText.setText(store.locateProvinceName +store.locateCityName + store.locateDistrictName  + store.shopLocateDetail);
        storeTelText.setText(store.tel);
        storeOpenTimeText.setText(store.businessTime);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    switch (position) {
                        //分享给好友
                        case 0:
                            listener.onShareToFriend(captureStoreMessage());
                            break;
                        //分享到微信
                        case 1:
                            listener.onShareToWechat(captureStoreMessage());
                            break;
                        //保存图片
                        case 2:
                            listener.onSaveImage(captureStoreMessage());
                            break;
                        //复制链接
                        case 3:
                            listener.onCopyLink();
                            break;
                    }
                }
                // The dialog closes after every click, even when no listener is set or the
                // position matches no case.
                dismiss();
            }
        });
    }


    //获取Bitmap
    private Bitmap captureStoreMessage() {
        // 重新layout以便重绘
        storeMsgLayout.layout(0, 0, storeMsgLayout.getMeasuredWidth(), storeMsgLayout.getMeasuredHeight());
        // With the layout call above, this lays the card out at its measured size at the origin
        // and draws it into the view's drawing cache. The bitmap returned is that cache, so it
        // shows the card as currently laid out.
        storeMsgLayout.setDrawingCacheEnabled(true);
        return storeMsgLayout.getDrawingCache();
    }

    /**
     * 回调接口
     */
    public interface OnItemClickCall {
        /**
         * 保存图片
         * @param bitmap
         */
        void onSaveImage(Bitmap bitmap);
        /**
         * 分享给好友
         * @param bitmap
         */
        void onShareToFriend(Bitmap bitmap);
        /**
         * 分享到微信
         * @param bitmap
         */
        void onShareToWechat(Bitmap bitmap);

        /**
         * 复制链接
         */
        void onCopyLink();
    }
    /**
     * ShareAdapter
     */
    public class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The item count follows the title array. getItem returns null and getItemId returns 0
            // because the click listener works from the position alone.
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

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // A recycled row keeps its inflated layout, and the title and icon are rebound for the
            // new position each time.
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.activity_share_item,null);
            }

            TextView title_sharetv = ((TextView)convertView.findViewById(R.id.textview_share_title));
            title_sharetv.setText(shareTitles[position]);

            ImageView resource_shareiv = (ImageView)convertView.findViewById(R.id.imageview_share_resource);
            resource_shareiv.setImageResource(shareIcons[position]);

            return convertView;
        }
    }

}
