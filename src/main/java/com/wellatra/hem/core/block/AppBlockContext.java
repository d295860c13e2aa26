package com.wellatra.hem.core.block;

import android.content.Context;

import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.core.block.internal.BlockInfo;
import com.wellatra.hem.model.strategy.HEMStrategyModel;
import com.wellatra.hem.util.HEMDataCollectUtil;

/**
 * Stall limits from the collect strategy (a zero limit counts as unset: 3,000 ms and 10,000 ms,
 * as HEMQueryManager sets them), and the report of a stall: an ANR record when it lasted the ANR
 * limit and ANR details are on, else a stuck record when stuck details are on.
 */
public class AppBlockContext implements BlockInterceptor {

    public long provideBlockThreshold() {
        int elapsedMax = HEMApp.getInstance().getConfigStrategy().getCollectStrategy().elapsedMax;
        return elapsedMax == 0 ? 3 * 1000 : elapsedMax;
    }

    public long provideAnrThreshold() {
        int anrElapsedMax = HEMApp.getInstance().getConfigStrategy().getCollectStrategy().anrElapsedMax;
        return anrElapsedMax == 0 ? 10 * 1000 : anrElapsedMax;
    }

    @Override
    public void onBlock(Context aContext, BlockInfo aBlockInfo) {
        HEMStrategyModel.CollectStrategyModel collect = HEMApp.getInstance().getConfigStrategy().getCollectStrategy();
        String message = "main thread blocked " + aBlockInfo.timeCost + "ms";
        if (aBlockInfo.timeCost >= provideAnrThreshold() && collect.isCollectAnrDetail()) {
            HEMDataCollectUtil.collectANRData(message, aBlockInfo.threadStack);
        } else if (collect.isCollectStuckDetail()) {
            HEMDataCollectUtil.collectBlockData(message, aBlockInfo.threadStack);
        }
    }
}
