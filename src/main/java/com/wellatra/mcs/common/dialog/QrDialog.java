/*
 * Builds a share card for one commodity showing its price, name and image, the current account's
 * name and avatar, and a QR code for the goods detail page, laid over a blurred copy of the
 * product image. createView fills in the text at once and leaves the three images to two
 * asynchronous image loads. The three share buttons go through onItemClick. It snapshots the
 * shop-and-commodity area into a bitmap, passes the bitmap to the matching callback method and
 * then dismisses the dialog.
 */
package com.wellatra.mcs.common.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.enrique.stackblur.StackBlurManager;
import com.google.zxing.WriterException;
import com.wellatra.common.utils.BitmapUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.common.dialog.base.AbsDialog;
import com.wellatra.mcs.utils.QrCodeGenerateUtils;
import com.wellatra.mcs.vo.AccountVO;
import com.wellatra.mcs.vo.shop.CcommondityVO;
import com.wellatra.network.ImageCallback;
import com.wellatra.network.ImageLoaderProxy;

public class QrDialog extends AbsDialog<QrDialog.OnItemClickCall, CcommondityVO> {

    @Bind(R.id.imageview_bg)
    ImageView qrBgImageView;

    @Bind(R.id.imageview_qr)
    ImageView qrImageView;

    @Bind(R.id.ll_black_bg)
    LinearLayout llBg;

    @Bind(R.id.rl_shop_and_commondity)
    RelativeLayout rlShopAndCommondity;

    @Bind(R.id.textview_shop_name)
    TextView shopNameTextView;

    @Bind(R.id.textview_commondity_name)
    TextView commondityName;

    @Bind(R.id.imageview_shop_logo)
    ImageView shopLogoImageView;
    @Bind(R.id.imageview_commondity)
    ImageView commondityLogo;
    @Bind(R.id.tv_gzhName)
    TextView tv_gzhName;

    public interface OnItemClickCall {
        void onSavePhone(Bitmap bitmap);

        void onShareFriends(Bitmap bitmap);

        void onShareWechat(Bitmap bitmap);
    }

    /**
     * Replaced on every createView, even with null, in which case onItemClick only dismisses.
     */
    private OnItemClickCall callback;

    @Override
    protected View createView(OnItemClickCall callback, final CcommondityVO ccommondityVO) {
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_qr, null);

        ButterKnife.bind(this, rootView);

        this.callback = callback;

        // An alpha of 100 out of 255 leaves the background drawable at about 39% opacity.
        llBg.getBackground().setAlpha(100);// 0~255透明度值
        // Reads the current account from the application singleton; its name fills the header and
        // its avatar feeds the QR code.
        AccountVO accountVO = MCSApplication.getInstance().getUserInfo().currentAccoutVO;
        tv_gzhName.setText(accountVO.name);
        /*价格*/
        if (ccommondityVO.getLowSellPrice().equals(ccommondityVO.getHighSellPrice())) {
            // Equal low and high prices show a single value, such as ¥9.9; otherwise a range such
            // as ¥9.9~19.9 goes into the shop-name view.
            shopNameTextView.setText("¥" + ccommondityVO.getHighSellPrice());
        } else {
            shopNameTextView.setText("¥" + ccommondityVO.getLowSellPrice() + "~" + ccommondityVO.getHighSellPrice());
        }
        commondityName.setText(ccommondityVO.getName());

        /*公众号头像及二维码*/
        int wh = DisplayUtils.dpToPx(activity, activity.getResources().getDimensionPixelSize(R.dimen.view_wh));
        // The QR code is built only once the avatar loads, from the goods detail page URL and the
        // avatar bitmap. If the avatar is null or encoding throws WriterException, the QR view
        // stays empty, while the load still targets the shop logo view.
        ImageLoaderProxy.with(activity).setFlag(true).load(accountVO.avatar).listener(new ImageCallback() {
            @Override
            public boolean onImageLoaded(String url, Bitmap bmp) {
                if (bmp != null) {
                    try {
                        Bitmap qr = QrCodeGenerateUtils.createQrCode(ccommondityVO.getGoodsDetailPage(), bmp);
                        if (qr != null) {
                            qrImageView.setImageBitmap(qr);
                        }
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        }).height(wh).width(wh).into(shopLogoImageView);

        /*商品图片*/
        int commondityH = DisplayUtils.dpToPx(activity, activity.getResources().getDimensionPixelSize(R.dimen.view_height_eighteen));
        int commondityW = DisplayUtils.dpToPx(activity, activity.getResources().getDimensionPixelSize(R.dimen.dip_200));
        // On success, the product image fills two views: a copy scaled to 280 dp wide goes into
        // the commodity view and a blur of the original goes behind the card.
        ImageLoaderProxy.with(activity).defaultImage(R.drawable.defualt_logo).load(ccommondityVO.getDefaultImg()).listener(new ImageCallback() {
            @Override
            public boolean onImageLoaded(String url, Bitmap bmp) {
                if (bmp == null) {
                    return false;
                }
                // 商品图片缩放后显示
                Bitmap w280 = BitmapUtils.scaleToWidth(activity, DisplayUtils.dpToPx(activity, 280), bmp);
                commondityLogo.setImageBitmap(w280);
                // 模糊化背景处理
                StackBlurManager stackBlurManager = new StackBlurManager(bmp);
                // Blurs the unscaled original with radius 60, so the background is built from the
                // full-size download rather than the 280 dp copy.
                qrBgImageView.setImageBitmap(stackBlurManager.process(60));
                return true;
            }
        }).width(commondityW).height(commondityH).into(commondityLogo);

        return rootView;
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }

    @OnClick({R.id.ll_share_wechat, R.id.ll_save_phone, R.id.ll_share_friends})
    public void onItemClick(LinearLayout linearLayout) {
        switch (linearLayout.getId()) {
            case R.id.ll_share_wechat:
                if (callback != null) {
                    Bitmap bitmap = captureShareBitmap();
                    if (bitmap != null) {
                        callback.onShareWechat(bitmap);
                    }
                }
                break;
            case R.id.ll_save_phone:
                if (callback != null) {
                    Bitmap bitmap = captureShareBitmap();
                    if (bitmap != null) {
                        callback.onSavePhone(bitmap);
                    }
                }
                break;
            case R.id.ll_share_friends:
                if (callback != null) {
                    Bitmap bitmap =    captureShareBitmap();
                    if (bitmap != null) {
                        callback.onShareFriends(bitmap);
                    }
                }
                break;
        }
        dismiss();
    }

    /**
     * 指定区域截图
     */
    private Bitmap captureShareBitmap() {
        // Lays the area out at its measured size with its top-left at 0,0, then enables and reads
        // the view's drawing cache, whose bitmap can be null, which is why callers check it.
        rlShopAndCommondity.layout(0, 0, rlShopAndCommondity.getMeasuredWidth(), rlShopAndCommondity.getMeasuredHeight());
        rlShopAndCommondity.setDrawingCacheEnabled(true);
        Bitmap b = rlShopAndCommondity.getDrawingCache();
        return b;
    }
}
