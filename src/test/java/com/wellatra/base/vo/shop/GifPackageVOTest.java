package com.wellatra.base.vo.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifPackageVOTest {

    /** A pack's buttons come from its "btnJson" text, read the way the order detail reads it. */
    private GifPackageVO packWithButtons(String btnJson) {
        GifPackageVO pack = new Gson().fromJson("{\"id\":7,\"packNo\":\"P1\",\"distributionType\":4}", GifPackageVO.class);
        ArrayList<BtnOperationVO> buttons = new Gson().fromJson(btnJson, new TypeToken<List<BtnOperationVO>>() {
        }.getType());
        pack.setBtnOperationVOList(buttons);
        return pack;
    }

    @Test
    public void thePackOffersOnlyTheOperationsItsButtonsName() {
        GifPackageVO pack = packWithButtons("[{\"type\":\"delivery\",\"name\":\"发货\"},{\"type\":\"express\",\"sort\":2}]");
        assertTrue(pack.isNeedDelivery());
        assertTrue(pack.isNeedLogistics());
        assertFalse(pack.isNeedUnPackingDelivery());
        assertTrue(pack.isLimitedTime());

        GifPackageVO noButtons = new Gson().fromJson("{\"id\":8}", GifPackageVO.class);
        assertFalse(noButtons.isNeedDelivery());
        assertFalse(noButtons.isNeedLogistics());
        assertFalse(noButtons.isLimitedTime());
    }
}
