/*
 * Checks under Robolectric how the split-delivery goods adapter fills its rows and keeps each
 * row's picked state. A shared helper loads two goods items built from org.json objects into the
 * adapter. One test renders a fresh row and reads its labels. The other test clicks a row's
 * checkbox and then rebinds the same view to other positions, to show that the check follows the
 * position and not the view.
 */
package com.wellatra.businessdistribution.order.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.businessdistribution.FxTestSupport;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.verification.activity.FxMainActivity;
import com.wellatra.multipleshop.ordermanager.vo.DeliveryDetailGoodsVO;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods rows of an order's split delivery show each goods item and whether it is picked. */
@RunWith(RobolectricTestRunner.class)
public class UnPackingDeliveryGoodsListAdapterTest extends FxTestSupport {
    /**
     * Builds the adapter with Tea (id 7, count 1) at position 0 and Cup (id 8, count 2) at
     * position 1, so that rows can be told apart by name and count.
     */
    private UnPackingDeliveryGoodsListAdapter teaAndCupAdapter(FxMainActivity home) throws Exception {
        UnPackingDeliveryGoodsListAdapter adapter = new UnPackingDeliveryGoodsListAdapter(home);
        adapter.addData(Arrays.asList(
                new DeliveryDetailGoodsVO(new JSONObject("{\"id\":7,\"goodsName\":\"Tea\",\"deliveryCount\":1,\"goodsDescription\":\"Green\"}")),
                new DeliveryDetailGoodsVO(new JSONObject("{\"id\":8,\"goodsName\":\"Cup\",\"deliveryCount\":2,\"goodsDescription\":\"Blue\"}"))), 1);
        return adapter;
    }

    @Test
    public void aRowShowsItsGoodsNameTasteAndCount() throws Exception {
        FxMainActivity home = FxTestSupport.loginToHome(support);
        UnPackingDeliveryGoodsListAdapter adapter = teaAndCupAdapter(home);
        // A null convertView makes the adapter inflate a new row for position 1, the Cup item.
        View row = adapter.getView(1, null, new ListView(home));
        assertEquals("Cup", ((TextView) row.findViewById(R.id.textview_commodity_name)).getText().toString());
        assertEquals("Blue", ((TextView) row.findViewById(R.id.textview_commodity_count_taste)).getText().toString());
        // The delivery count 2 is shown with a "×" prefix.
        assertEquals("×2", ((TextView) row.findViewById(R.id.textview_commodity_count)).getText().toString());
    }

    @Test
    public void aRecycledRowShowsWhetherTheGoodsItNowHoldsIsPicked() throws Exception {
        FxMainActivity home = FxTestSupport.loginToHome(support);
        UnPackingDeliveryGoodsListAdapter adapter = teaAndCupAdapter(home);
        ListView list = new ListView(home);
        View row = adapter.getView(0, null, list);
        CheckBox box = (CheckBox) row.findViewById(R.id.checkbox_commodity);
        // Clicking the box on row 0 should add position 0, and only it, to the adapter's selected
        // positions.
        box.performClick();
        assertEquals(Arrays.asList(0), adapter.getSelectedPositions());

        // Rebinding the same row to Cup (not picked) must clear the box, and binding it back to
        // position 0 must tick it again, so the picked state has to be kept per position and
        // reapplied on each getView.
        adapter.getView(1, row, list);
        assertFalse(box.isChecked());
        adapter.getView(0, row, list);
        assertTrue(box.isChecked());
    }
}
