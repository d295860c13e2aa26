/*
 * Renders an image message row and sizes its container to the picture's aspect ratio. When
 * isFransSend is true, the received layout is used and the picture is fetched from its remote URL.
 * Otherwise the local file is measured, the container is pre-sized with setImageWidAndHei and the
 * file is loaded at that size, with the remote URL as the fallback; handleSendMessage then updates
 * the progress and status views. When a bitmap arrives, setImageBitmap redoes the sizing from the
 * bitmap's own dimensions.
 */
package com.wellatra.chat.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.chat.ChatConstants;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.common.utils.BitmapUtils;
import com.wellatra.network.ImageCallback;
import com.wellatra.network.ImageLoaderProxy;

/**
 * 图片类型
 */
public class EaseChatRowImage extends EaseChatRowFile {

    protected ImageView imageView;
    private ChatMsgVO.ImgVO imgBody;
    //最大显示的宽高
    public static int MAX_WID_IMG;
    public static int MAX_HEI_IMG;

    public EaseChatRowImage(Context context,ChatMsgVO message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        // The bounds are static, so every image row shares them and each construction overwrites
        // them from resources. getDimension returns pixels as a float, which is truncated here.
        MAX_WID_IMG = (int) activity.getResources().getDimension(R.dimen.chat_max_wid_img);
        MAX_HEI_IMG = (int) activity.getResources().getDimension(R.dimen.chat_max_hei_img);

    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.isFransSend ? R.layout.ease_row_received_picture : R.layout.ease_row_sent_picture, this);
    }

    @Override
    protected void onFindViewById() {
        percentageView = (TextView) findViewById(R.id.percentage);
        imageView = (ImageView) findViewById(R.id.image);
    }




    @Override
    protected void onSetUpView() {
        imgBody = message.imgVO;
        if (message.isFransSend) {
            // Status 1 shows only the placeholder and starts no load. Other statuses hide the
            // progress views and fetch the remote picture.
            if(message.status==1){
                imageView.setImageResource(R.drawable.defualt_logo);
            }else{
                progressBar.setVisibility(View.GONE);
                percentageView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.defualt_logo);
                bindImageViewByUrl();
            }
        } else {
            String filePath = imgBody.localUrl;
            if (!TextUtils.isEmpty(filePath)) {
                // Reads the file's pixel size. A zero in either dimension falls back to the remote
                // URL, so the sizing math below never sees an empty image.
                int[] widAndHei = BitmapUtils.getImageSize(filePath);
                LogUtils.logInfo(TAG, "getWidth111:" + widAndHei[0] + ":getHeight111:" + widAndHei[1]);
                if(widAndHei != null && widAndHei[0] != 0 && widAndHei[1] != 0){
                    // The returned pair is the final container size, and the file is decoded at
                    // exactly that width and height.
                    widAndHei = setImageWidAndHei(imageView, widAndHei[0], widAndHei[1]);
                    LogUtils.logInfo(TAG, "getWidth:" + widAndHei[0] + ":getHeight:" + widAndHei[1]);
                    ImageLoaderProxy.withContext(context).load(filePath).height(widAndHei[1]).width(widAndHei[0]).placeholder(R.drawable.defualt_logo).callback(new ImageCallback() {
                        @Override
                        public boolean onImageLoaded(String url, Bitmap bmp) {
                            setImageBitmap(imageView, bmp);
                            return true;
                        }
                    }).into(imageView);
                }else{
                    bindImageViewByUrl();
                }
            }else{
                bindImageViewByUrl();
            }
            handleSendMessage();
        }
    }

    /**绑定线上url**/
    public void bindImageViewByUrl(){
        // The thumbnail is preferred for the row; the full url is used only when no thumbnail is
        // set.
        String url = imgBody.thumbnailUrl;
        if (TextUtils.isEmpty(url)){
            url = imgBody.url;
        }

        // Requested at the maximum bounds with caching off. The callback then resizes the
        // container to the bitmap actually received.
        ImageLoaderProxy.withContext(context).load(url).height(MAX_HEI_IMG).width(MAX_WID_IMG).cache(false).placeholder(R.drawable.defualt_logo).callback(new ImageCallback() {
            @Override
            public boolean onImageLoaded(String url, Bitmap bmp) {
                setImageBitmap(imageView, bmp);
                return true;
            }
        }).into(imageView);
    }


    @Override
    protected void onBubbleClick() {
        // Opens the full url rather than the thumbnail. The context must be an Activity for the
        // cast.
        String path = imgBody.url;
        IntentUtils.openPhotoView((Activity) context, path);
    }

    @Override
    protected void handleSendMessage() {
        // Statuses 0 and 1 show the spinner, and 2 hides everything. Status 3 and any other value
        // hide the spinner and show the failure status view. percentageView is null-checked in
        // each case.
        switch (message.status) {
            case 0: // 发送中
            case 1: // 发送中
                progressBar.setVisibility(View.VISIBLE);
                if (percentageView != null) {
                    percentageView.setVisibility(View.GONE);
                }
                statusView.setVisibility(View.INVISIBLE);
                break;
            case 2: // 发送成功
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null) {
                    percentageView.setVisibility(View.GONE);
                }
                statusView.setVisibility(View.INVISIBLE);
                break;
            case 3://消息发送失败
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null) {
                    percentageView.setVisibility(View.GONE);
                }
                statusView.setVisibility(View.VISIBLE);
                break;
            default://消息发送失败
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null) {
                    percentageView.setVisibility(View.GONE);
                }
                statusView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fits the container to the bitmap's aspect ratio within the maximum bounds, then enlarges a
     * side that came out below ChatConstants.smallIconSize. A null bitmap or view leaves the row
     * unchanged.
     */
    public void setImageBitmap(ImageView iv, Bitmap bitmap) {
        if (bitmap == null || iv==null) {
            return;
        }
        ViewGroup rlParent = (ViewGroup) iv.getParent();
        ViewGroup.LayoutParams params = rlParent.getLayoutParams();
        int wid = bitmap.getWidth();
        int hei = bitmap.getHeight();
        // The longer side is pinned to its bound and the other is scaled with integer division.
        // For example, with MAX_WID_IMG at 400 and an 800x200 bitmap, width becomes 400 and height
        // 400*200/800 = 100.
        if (wid >= hei) {
            params.width = MAX_WID_IMG;
            params.height = MAX_WID_IMG * hei / wid;
        } else {
            params.height = MAX_HEI_IMG;
            params.width = MAX_HEI_IMG * wid / hei;
        }

        //如果真实像素太小，则放大显示
        if (params.height < ChatConstants.smallIconSize) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);//居中裁剪
            params.height = ChatConstants.smallIconSize;
        } else if (params.width < ChatConstants.smallIconSize) {//宽
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params.width = ChatConstants.smallIconSize;
        } else {
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        rlParent.setLayoutParams(params);
        iv.setImageBitmap(bitmap);
    }


    /**
     * Applies the same sizing as setImageBitmap to the given dimensions and returns the final
     * container width and height, or null when the view is null. wid and hei must not both be
     * zero, or the first branch divides by zero. Example: a 300x900 image with MAX_HEI_IMG at 400
     * gives height 400 and width 400*300/900 = 133.
     */
    public int[] setImageWidAndHei(ImageView iv, int wid, int hei){
        int[] widAndHei=null;
        if (iv == null) {
            return widAndHei;
        }

        ViewGroup rlParent = (ViewGroup) iv.getParent();
        ViewGroup.LayoutParams params = rlParent.getLayoutParams();

        if (wid >= hei) {
            params.width = MAX_WID_IMG;
            params.height = MAX_WID_IMG * hei / wid;
        } else {
            params.height = MAX_HEI_IMG;
            params.width = MAX_HEI_IMG * wid / hei;
        }

        //如果真实像素太小，则放大显示
        if (params.height < ChatConstants.smallIconSize) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);//居中裁剪
            params.height = ChatConstants.smallIconSize;
        } else if (params.width < ChatConstants.smallIconSize) {//宽
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params.width = ChatConstants.smallIconSize;
        } else {
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        rlParent.setLayoutParams(params);

        widAndHei = new int[]{params.width, params.height};
        return widAndHei;
    }
}
