/*
 * Checks under Robolectric that the price-change goods adapter reports, through its listener's
 * bindPriceData, the item a row shows now rather than the item the row was first built for. A
 * logged-in distribution home serves as context. Two goods items parsed with Gson are added. Row 0
 * is rendered, and that same view is then handed back as convertView for position 1.
 */
package com.wellatra.businessdistribution.order.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.wellatra.businessdistribution.FxTestSupport;
import com.wellatra.businessdistribution.order.vo.OrderUpdatePriceGoodsVO;
import com.wellatra.businessdistribution.verification.activity.FxMainActivity;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods rows of an order's price change report each row's item to the price listener. */
@RunWith(RobolectricTestRunner.class)
public class OrderUpdatePriceGoodsListAdapterTest extends FxTestSupport {
    @Test
    public void aRecycledRowReportsTheItemItNowShows() throws Exception {
        FxMainActivity home = FxTestSupport.loginToHome(support);
        // Slot 0 keeps the last orderNo and slot 1 the last realMoney given to bindPriceData; an
        // array is used because the anonymous listener can only write through a final reference.
        final Object[] bound = new Object[2];
        OrderUpdatePriceGoodsListAdapter adapter = new OrderUpdatePriceGoodsListAdapter(home, true,
                new OrderUpdatePriceGoodsListAdapter.OnDealChangePriceListener() {
                    @Override
                    public void bindPriceData(EditText priceEditText, int orderNo, BigDecimal realMoney, BigDecimal originalPrice) {
                        bound[0] = orderNo;
                        bound[1] = realMoney;
                    }

                    @Override
                    public void bindEditText(EditText priceEditText) {
                    }
                });
        Gson gson = new Gson();
        adapter.addData(Arrays.asList(
                gson.fromJson("{\"itemName\":\"Tea\",\"qty\":1,\"originalPrice\":9,\"realAmount\":9}", OrderUpdatePriceGoodsVO.class),
                gson.fromJson("{\"itemName\":\"Cup\",\"qty\":2,\"originalPrice\":3,\"realAmount\":5}", OrderUpdatePriceGoodsVO.class)), 1);
        ListView list = new ListView(home);
        // Passing this view back as convertView for position 1 stands in for ListView recycling,
        // so the listener's last call must carry the second item's data.
        View row = adapter.getView(0, null, list);
        adapter.getView(1, row, list);
        // Position 1 is expected to report orderNo 2, and realMoney 5, which is the second item's
        // realAmount; compareTo is used because BigDecimal.equals also compares scale, so 5 and
        // 5.0 would differ.
        assertEquals(2, bound[0]);
        assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) bound[1]));
    }
}
