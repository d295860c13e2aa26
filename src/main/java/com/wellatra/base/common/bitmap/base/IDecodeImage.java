package com.wellatra.base.common.bitmap.base;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Decodes an image from a source of type T to about width x height pixels (blocking); null on failure.
 */
public interface IDecodeImage<T> {
    Bitmap decode(Resources res, T source, int width, int height);
}
