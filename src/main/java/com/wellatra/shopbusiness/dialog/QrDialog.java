/*
 * Builds a share card for one commodity and lets the user save or share it as an image.
 * createContentViewWithParam fills the account name, a price line and the commodity name, then
 * starts two image loads: the account avatar, which on arrival is passed with the commodity's
 * detail page to QrCodeGenerateUtils.createQrCode, and the commodity's default image, which fills
 * the commodity picture and, through StackBlurManager, the background view. onItemClick snapshots
 * the card layout as a bitmap, hands it to the callback method for the tapped action, then
 * dismisses.
 */
package com.wellatra.shopbusiness.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.enrique.stackblur.StackBlurManager;
import com.google.zxing.WriterException;
import com.wellatra.shopbusiness.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.dialog.AbsDialog;
import com.wellatra.base.utils.QrCodeGenerateUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.CcommondityVO;
import com.wellatra.common.utils.BitmapUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageCallback;
import com.wellatra.network.ImageLoaderProxy;

public class QrDialog extends AbsDialog<QrDialog.OnItemClickCall, CcommondityVO> {

    @BindView(R.id.tv_kld_mt_refundNotice)
    ImageView qrBgImageView;

    @BindView(R.id.tabitem3)
    ImageView qrImageView;

    @BindView(R.id.ll_kld_mt_operationMsg)
    LinearLayout llBg;

    @BindView(R.id.tabitem1)
    RelativeLayout rlShopAndCommondity;

    @BindView(R.id.title2)
    TextView shopNameTextView;

    @BindView(R.id.main_tab_circleRoundTxt)
    TextView commondityName;

    @BindView(R.id.ivMcsRodPoint)
    ImageView shopLogoImageView;

    @BindView(R.id.main_tab_newsImageView)
    ImageView commondityLogo;

    @BindView(R.id.title0)
    TextView tv_gzhName;

    /**
     * Stored as given, possibly null; each action checks it before capturing a snapshot.
     */
    private OnItemClickCall callback;

    @Override
    protected View createContentViewWithParam(OnItemClickCall data, CcommondityVO ccommondityVO) {
        View qrView = activity.getLayoutInflater().inflate(com.wellatra.shopbusiness.R.layout.dialog_qr, null);
        ButterKnife.bind(this, qrView);
        callback = data;
        // setAlpha takes 0 to 255, so 100 leaves the background about 39% opaque.
        llBg.getBackground().setAlpha(100);
        // Reads the current account from the application; getUserInfo() and currentAccoutVO must
        // be non-null here or this line throws.
        AccountVO accountVO = MCSApplication.getInstance().getUserInfo().currentAccoutVO;
        tv_gzhName.setText(accountVO.name);
        // Equal low and high prices show one value, e.g. ¥12; otherwise a range such as ¥10~15.
        // equals is called on the low price, so it must not be null.
        if (ccommondityVO.getLowSellPrice().equals(ccommondityVO.getHighSellPrice())) {
            shopNameTextView.setText("¥" + ccommondityVO.getHighSellPrice());
        } else {
            shopNameTextView.setText("¥" + ccommondityVO.getLowSellPrice() + "~" + ccommondityVO.getHighSellPrice());
        }
        commondityName.setText(ccommondityVO.getName());
        // Square size in pixels for the avatar image.
        int wh = activity.getResources().getDimensionPixelSize(com.wellatra.shopbusiness.R.dimen.view_wh);
        // The QR code is built only when this avatar bitmap arrives, so it stays empty if the
        // avatar fails to load.
        ImageLoaderProxy.withContext(activity).circle(true).load(accountVO.avatar).callback(new ImageCallback() {
            @Override
            public boolean onImageLoaded(String url, Bitmap bmp) {
                if (bmp != null) {
                    try {
                        // The commodity's detail page and the avatar bitmap are handed to
                        // createQrCode; a null result leaves the QR view unchanged.
                        Bitmap qrBitmap = QrCodeGenerateUtils.createQrCode(ccommondityVO.getGoodsDetailPage(), bmp);
                        if (qrBitmap != null) {
                            qrImageView.setImageBitmap(qrBitmap);
                        }
                    } catch (WriterException e) {
                        // An encoding failure is only printed; the QR view keeps its previous
                        // image.
                        e.printStackTrace();
                    }
                }
                return false;
            }
        }).height(wh).width(wh).into(shopLogoImageView);

        int commondityH = activity.getResources().getDimensionPixelSize(com.wellatra.shopbusiness.R.dimen.view_height_eighteen);
        int commondityW = activity.getResources().getDimensionPixelSize(com.wellatra.shopbusiness.R.dimen.dip_200);
        // Placeholder defualt_logo shows until the commodity image loads; a null bitmap returns
        // early and leaves both commodity and background views untouched.
        ImageLoaderProxy.withContext(activity).placeholder(com.wellatra.shopbusiness.R.drawable.defualt_logo).load(ccommondityVO.getDefaultImg()).callback(new ImageCallback() {
            @Override public boolean onImageLoaded(String url, Bitmap bmp) {
                if (bmp == null) {
                    return false;
                }
                // The commodity view is set to a rounded-corner copy of the loaded bitmap, with
                // 280 dp converted to pixels for the radius argument.
                commondityLogo.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(activity, DisplayUtils.dpToPx(activity, 280), bmp));
                // The same loaded bitmap feeds StackBlurManager, whose result for 60 fills the
                // background view.
                StackBlurManager stackBlurManager = new StackBlurManager(bmp);
                qrBgImageView.setImageBitmap(stackBlurManager
                    .a(60));
                return true;
            }
        }).width(commondityW).height(commondityH).into(commondityLogo);

        return qrView;
    }


    /**
     * Each action captures a fresh snapshot; with no callback or a null snapshot nothing is
     * reported, but the dialog still dismisses.
     */
    @OnClick({com.wellatra.shopbusiness.R.id.ll_save_phone, com.wellatra.shopbusiness.R.id.ll_share_friends,
        com.wellatra.shopbusiness.R.id.ll_share_wechat})
    public void onItemClick(LinearLayout view) {
        switch (view.getId()) {
            case com.wellatra.shopbusiness.R.id.ll_save_phone:
                if (callback != null) {
                    Bitmap bitmap = captureShareBitmap();
                    if (bitmap != null) {
                        callback.onSaveToAlbum(bitmap);
                    }
                }
                break;
            case com.wellatra.shopbusiness.R.id.ll_share_friends:
                if (callback != null) {
                    Bitmap bitmap = captureShareBitmap();
                    if (bitmap != null) {
                        callback.onShareToFriends(bitmap);
                    }
                }
                break;
            case com.wellatra.shopbusiness.R.id.ll_share_wechat:
                if (callback != null) {
                    Bitmap bitmap = captureShareBitmap();
                    if (bitmap != null) {
                        callback.onShareToWechat(bitmap);
                    }
                }
                break;
        }
        dismiss();
    }

    /**
     * Lays the card out at its measured size from (0,0) and enables the drawing cache so
     * getDrawingCache returns its rendered bitmap; the card must already be measured, the result
     * may be null, and the bitmap belongs to the view's cache.
     */
    private Bitmap captureShareBitmap() {
        rlShopAndCommondity.layout(0, 0, rlShopAndCommondity.getMeasuredWidth(), rlShopAndCommondity.getMeasuredHeight());
        rlShopAndCommondity.setDrawingCacheEnabled(true);
        return rlShopAndCommondity.getDrawingCache();
    }

    @Override
    protected int getAnimationRes() {
        return 0;
    }

    /**
     * Receives the card snapshot for the action that was tapped, one method per action row.
     */
    public interface OnItemClickCall {

        void onShareToFriends(Bitmap bmp);

        void onShareToWechat(Bitmap bmp);

        void onSaveToAlbum(Bitmap bmp);


    }
}
