/*
 * Collects image-loading options on a mutable builder and hands the whole builder to
 * GlideUtils.load once a target view is known. withContext and with create the builder. Each
 * setter or alias stores a public field and returns the same builder, so calls chain. into turns
 * any params into a query string on url, records the view as target, and starts the load, which
 * reads the public fields directly. A few aliases only return the builder and keep no option.
 */
package com.wellatra.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.glide.GlideUtils;

import java.util.HashMap;

/**
 * 加载图片的代理类，需要什么功能自己添加
 */
public class ImageLoaderProxy {

    /**
     * 生成图片加载的Builder
     * @param context 上下文实例
     * @return 图片加载Builder实例
     */
    public static ImageLoaderBuilder withContext(Context context) {
        return new ImageLoaderBuilder(context);
    }

    /** The name callers use for withContext. */
    public static ImageLoaderBuilder with(Context context) { return withContext(context); }

    /**
     * Numeric sizes start at 0 and flags at false, except centerCrop, which starts true;
     * setCenterCrop(false) is the only way to turn it off.
     */
    public static class ImageLoaderBuilder {

        public Bitmap placeholderBitmap;
        public int placeholderResId;
        public String url;
        public boolean circle;
        public boolean round;
        public boolean gray;
        public boolean grayFrame;
        public boolean squareRound;
        public boolean centerCrop = true;
        public boolean asBitmap;
        public int size;
        public int width;
        public int height;
        public ImageCallback callback;
        public ImageLoadOverListener loadOverListener;
        public Context context;
        public View target;
        public int errorResId = -1;
        /**
         * No setter exists for this field, so it is assigned directly; into reads it only when it
         * is non-null and non-empty.
         */
        public HashMap<String, String> params;

        public ImageLoaderBuilder(Context context) {
            this.context = context;
        }

        public ImageLoaderBuilder setHeight(int hei) {
            this.height = hei;
            return this;
        }

        public ImageLoaderBuilder setWidth(int wid) {
            this.width = wid;
            return this;
        }

        public ImageLoaderBuilder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public ImageLoaderBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public ImageLoaderBuilder setAsBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
            return this;
        }

        public ImageLoaderBuilder setRound(boolean isRound) {
            this.round = isRound;
            return this;
        }

        public ImageLoaderBuilder setGray(boolean isGray) {
            this.gray = isGray;
            return this;
        }

        public ImageLoaderBuilder setGrayFrame(boolean isGray) {
            this.grayFrame = isGray;
            return this;
        }

        public ImageLoaderBuilder setSquareRound(boolean isSquareRound) {
            this.squareRound = isSquareRound;
            return this;
        }

        public ImageLoaderBuilder setCircle(boolean isCircle) {
            this.circle = isCircle;
            return this;
        }

        public ImageLoaderBuilder setCallback(ImageCallback callback) {
            this.callback = callback;
            return this;
        }

        public ImageLoaderBuilder setLoadOverListener(ImageLoadOverListener imageLoadOverListener) {
            this.loadOverListener = imageLoadOverListener;
            return this;
        }

        public ImageLoaderBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ImageLoaderBuilder setPlaceholderBitmap(Bitmap defaultBmp) {
            this.placeholderBitmap = defaultBmp;
            return this;
        }

        public ImageLoaderBuilder setPlaceholderResId(int defaultBmpResId) {
            this.placeholderResId = defaultBmpResId;
            return this;
        }

        // Names the callers use for the setters above.
        public ImageLoaderBuilder load(String url) { return setUrl(url); }
        public ImageLoaderBuilder placeholder(int resId) { return setPlaceholderResId(resId); }
        public ImageLoaderBuilder defaultImage(int resId) { return setPlaceholderResId(resId); }
        public ImageLoaderBuilder width(int width) { return setWidth(width); }
        public ImageLoaderBuilder height(int height) { return setHeight(height); }
        public ImageLoaderBuilder circle(boolean circle) { return setCircle(circle); }
        public ImageLoaderBuilder callback(ImageCallback callback) { return setCallback(callback); }
        public ImageLoaderBuilder listener(ImageLoadOverListener listener) { return setLoadOverListener(listener); }
        public ImageLoaderBuilder grayscale(boolean gray) { return setGray(gray); }
        public ImageLoaderBuilder resizeWidth(int width) { return setWidth(width); }
        public ImageLoaderBuilder resizeHeight(int height) { return setHeight(height); }
        /**
         * Only the sign of the radius is kept: 8 and 20 both set round to true, while 0 or a
         * negative value sets it to false.
         */
        public ImageLoaderBuilder cornerRadius(int radius) { return setRound(radius > 0); }
        /** The loader always caches; these keep the chat module's calls. */
        public ImageLoaderBuilder cacheInMemory(boolean cache) { return this; }
        public ImageLoaderBuilder cacheOnDisk(boolean cache) { return this; }
        public ImageLoaderBuilder cache(boolean cache) { return this; }
        /** A placeholder given as a drawable: a bitmap drawable is used as the placeholder bitmap. */
        public ImageLoaderBuilder placeholder(android.graphics.drawable.Drawable drawable) {
            // For any other drawable type, or null, instanceof fails and the builder is returned
            // unchanged.
            return drawable instanceof android.graphics.drawable.BitmapDrawable
                    ? setPlaceholderBitmap(((android.graphics.drawable.BitmapDrawable) drawable).getBitmap()) : this;
        }
        public ImageLoaderBuilder circleCrop(boolean circle) { return setCircle(circle); }
        /** The photo screen asks to keep the memory cache (false), which the loader always does. */
        public ImageLoaderBuilder setSkipMemoryCache(boolean skip) { return this; }

        /**
         * A null view makes this a no-op: no query string is added and no load starts.
         */
        public void into(final View view) {
            if(view != null) {
                // Each entry with a non-null value adds key=value& with both parts Uri-encoded,
                // and entries with null values are dropped. For example, {"w":"100"} on url
                // "a.png" gives "a.png?w=100&".
                if(params != null && params.size()>0) {
                    StringBuffer paramsString = new StringBuffer();
                    for(String key:params.keySet()) {
                        String value = params.get(key);//键和值都经过Url编码
                        if(value != null) {
                            paramsString.append(android.net.Uri.encode(key)).append("=").append(android.net.Uri.encode(value));
                            paramsString.append("&");
                        }
                    }
                    // The url field itself is rewritten, so the query string is part of what
                    // GlideUtils.load reads from this builder.
                    url = url + "?" + paramsString.toString();
                }
                // target must be set before the load call, because the loader takes the view from
                // this builder.
                this.target = view;
                try {
                    GlideUtils.load(this);
                } catch (IllegalStateException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }
}
