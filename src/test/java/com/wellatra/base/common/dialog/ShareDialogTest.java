/*
 * Opens ShareDialog over a bare BaseActivity with a filled StoreVo and checks the sheet: the store
 * name, an address joined from province, city, district and detail, a QR code bitmap, and four
 * share items. Clicking one item should call only the matching callback method and then close the
 * dialog. The callback records the item names in order, so the assertion also shows that no other
 * method ran.
 */
package com.wellatra.base.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.vo.multiplestore.StoreVo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void theSheetShowsTheStoreWithItsQrCodeAndHandsOnTheChosenItem() {
        StoreVo store = new StoreVo();
        store.shopName = "Tea House";
        store.tel = "0571-1234";
        store.shopUrl = "https://shop.example/s/9";
        // An empty logo url means the sheet has no store logo to load.
        store.shopLogUrl = "";
        store.locateProvinceName = "ZJ";
        store.locateCityName = "HZ";
        store.locateDistrictName = "XH";
        // The leading space gives "ZJHZXH 1 Road": the parts are joined with no separator, so the
        // only space comes from the detail itself.
        store.shopLocateDetail = " 1 Road";
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create().resume();
        final List<String> picked = new ArrayList<>();
        new ShareDialog(store, controller.get()).show(controller.get(), new ShareDialog.OnItemClickCall() {
            public void onSaveImage(Bitmap bitmap) {
                picked.add("save");
            }

            public void onShareToFriend(Bitmap bitmap) {
                picked.add("friend");
            }

            public void onShareToWechat(Bitmap bitmap) {
                picked.add("wechat");
            }

            public void onCopyLink() {
                picked.add("link");
            }
        });
        // Idling the main looper runs any work the dialog posted before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("Tea House", ((TextView) dialog.findViewById(R.id.tv_storeName)).getText().toString());
        assertEquals("ZJHZXH 1 Road", ((TextView) dialog.findViewById(R.id.tv_storeAddress)).getText().toString());
        // A drawable holding a bitmap shows that a QR code image was generated for the sheet.
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_storeCode)).getDrawable()).getBitmap());
        GridView items = (GridView) dialog.findViewById(R.id.gridview_share);
        assertEquals(4, items.getAdapter().getCount());
        // Position 3 is the fourth item, and the callback recorded only "link", so that position
        // maps to onCopyLink.
        items.performItemClick(null, 3, 3);
        assertEquals("[link]", picked.toString());
        // Choosing an item also dismisses the sheet.
        assertFalse(dialog.isShowing());
        controller.destroy();
    }
}
