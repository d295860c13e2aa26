/*
 * Holds one lazily created instance whose start method installs HEMBlock with a new
 * AppBlockContext for the given Context and starts it.
 */
package com.wellatra.hem.core;

import android.content.Context;

import com.wellatra.hem.core.block.AppBlockContext;
import com.wellatra.hem.core.block.HEMBlock;

public class HEMBlockDetector {
    private static final String TAG = HEMBlockDetector.class.getSimpleName();

    private long lastTime = -1;

    private static HEMBlockDetector instance;

    private HEMBlockDetector() {
        lastTime = -1;
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static HEMBlockDetector getInstance() {
        if (instance == null) {
            instance = new HEMBlockDetector();
        }
        return instance;
    }

    public void start(Context context) {
        HEMBlock.install(context, new AppBlockContext()).start();
    }
}
