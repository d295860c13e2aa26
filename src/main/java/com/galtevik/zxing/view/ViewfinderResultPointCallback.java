/*
 * Bridges ZXing's result-point callback to a ViewfinderView held for the object's lifetime;
 * foundPossibleResultPoint takes no action on the reported point.
 */
package com.galtevik.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinder;

    public ViewfinderResultPointCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }

}
