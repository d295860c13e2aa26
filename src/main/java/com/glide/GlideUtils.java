/*
 * Builds and starts Glide requests from the fields of an ImageLoaderProxy.ImageLoaderBuilder, and
 * plays a GIF resource once with timed callbacks. load uses a drawable request when there is no
 * callback and asBitmap is off, and hands everything else to loadAsBitmap; both then set the error
 * image, disk caching, at most one transformation, a placeholder and a target, in that order. The
 * target is either the ImageView itself, sized by Glide, or a SimpleTarget of the builder's fixed
 * width and height that writes into the view. loadGif reports mid-play and end-of-play through
 * OnPlayOverListener on the main thread.
 */
package com.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.network.utils.NetLogUtils;

public class GlideUtils {

    public static void load(final ImageLoaderProxy.ImageLoaderBuilder imageLoaderBuilder) {
        // 有callback或要求asBitmap时按Bitmap加载
        if (imageLoaderBuilder.callback == null && !imageLoaderBuilder.asBitmap) {
            DrawableRequestBuilder drawableTypeRequest;
            try {
                // A set errorResId (anything other than -1) is shown when loading the url fails.
                if (imageLoaderBuilder.errorResId != -1 && imageLoaderBuilder.callback == null) {
                    drawableTypeRequest = Glide.with(imageLoaderBuilder.context).load(imageLoaderBuilder.url).error(imageLoaderBuilder.errorResId);
                } else {
                    drawableTypeRequest = Glide.with(imageLoaderBuilder.context).load(imageLoaderBuilder.url);
                }
            } catch (IllegalStateException e) {
                // Glide.with throws IllegalStateException for an already destroyed Activity; the
                // load is then dropped without placeholder or error image.
                e.printStackTrace();
                return;
            }

            // Every drawable load cross-fades in and caches both the source and the transformed
            // result on disk.
            drawableTypeRequest.crossFade().diskCacheStrategy(DiskCacheStrategy.ALL);
            if (imageLoaderBuilder.centerCrop) {
                drawableTypeRequest.centerCrop();
            }
            // Only one transformation is applied, checked in the order round, circle, gray,
            // grayFrame; gray maps to the rounded gray transform, so with gray and round both set
            // only GlideRoundTransform runs.
            if (imageLoaderBuilder.round) {
                drawableTypeRequest.transform(new GlideRoundTransform(imageLoaderBuilder.context, imageLoaderBuilder.squareRound, imageLoaderBuilder.size));
            } else if (imageLoaderBuilder.circle) {
                drawableTypeRequest.transform(new GlideCircleTransform(imageLoaderBuilder.context));
            } else if (imageLoaderBuilder.gray) {
                drawableTypeRequest.transform(new GlideRoundGrayTransform(imageLoaderBuilder.context, imageLoaderBuilder.squareRound));
            } else if (imageLoaderBuilder.grayFrame) {
                drawableTypeRequest.transform(new GlideRoundGrayFrameTransform(imageLoaderBuilder.context, imageLoaderBuilder.squareRound));
            }
            // A placeholder bitmap wins over a resource id, and the id is used only when positive.
            if (imageLoaderBuilder.placeholderBitmap != null) {
                drawableTypeRequest.placeholder(new BitmapDrawable(imageLoaderBuilder.context.getResources(), imageLoaderBuilder.placeholderBitmap));
            } else if (imageLoaderBuilder.placeholderResId > 0) {
                drawableTypeRequest.placeholder(imageLoaderBuilder.placeholderResId);
            }
            if (imageLoaderBuilder.loadOverListener != null) {
                // Both callbacks return false, so Glide still shows the error image on failure and
                // still sets the loaded resource on the target; loadOverListener hears only about
                // successes.
                drawableTypeRequest.listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        imageLoaderBuilder.loadOverListener.onLoadOver(resource);
                        return false;
                    }
                });
            }
            // Width 0 on an ImageView lets Glide measure the view; every other case needs width
            // and height both nonzero, so an ImageView with width 100 and height 0 falls to the
            // error log and nothing loads.
            if (imageLoaderBuilder.target instanceof ImageView && imageLoaderBuilder.width == 0) {
                drawableTypeRequest.into((ImageView) imageLoaderBuilder.target);
            } else if (imageLoaderBuilder.width != 0 && imageLoaderBuilder.height != 0) {
                drawableTypeRequest.into(new SimpleTarget<Drawable>(imageLoaderBuilder.width, imageLoaderBuilder.height) {
                    @Override
                    public void onResourceReady(Drawable drawable, GlideAnimation<? super Drawable> glideAnimation) {
                        if (imageLoaderBuilder.target instanceof ImageView) {
                            ((ImageView) imageLoaderBuilder.target).setImageDrawable(drawable);
                        } else {
                            imageLoaderBuilder.target.setBackgroundDrawable(drawable);
                        }
                    }
                });
            } else {
                NetLogUtils.logError("GlideUtils", "you must set wid,hei");
            }
        } else {
            loadAsBitmap(imageLoaderBuilder);
        }
    }

    /**
     * Mirrors load for bitmaps, but the error image is set only without a callback, and the
     * request goes straight into an ImageView only without a callback too; with a callback, width
     * and height must both be nonzero.
     */
    private static void loadAsBitmap(final ImageLoaderProxy.ImageLoaderBuilder imageLoaderBuilder) {
        BitmapRequestBuilder bitmapRequestBuilder;
        if (imageLoaderBuilder.errorResId != -1 && imageLoaderBuilder.callback == null) {
            bitmapRequestBuilder = Glide.with(imageLoaderBuilder.context).load(imageLoaderBuilder.url).asBitmap().error(imageLoaderBuilder.errorResId);
        } else {
            bitmapRequestBuilder = Glide.with(imageLoaderBuilder.context).load(imageLoaderBuilder.url).asBitmap();
        }
        bitmapRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (imageLoaderBuilder.centerCrop) {
            bitmapRequestBuilder.centerCrop();
        }

        // Checked in this order: gray with round gives the rounded gray transform, then grayFrame,
        // gray alone gives GlideGrayTransform, then round, then circle; unlike load, gray plus
        // round stays gray here.
        if (imageLoaderBuilder.gray && imageLoaderBuilder.round) {
            bitmapRequestBuilder.transform(new GlideRoundGrayTransform(imageLoaderBuilder.context, imageLoaderBuilder.squareRound));
        } else if (imageLoaderBuilder.grayFrame) {
            bitmapRequestBuilder.transform(new GlideRoundGrayFrameTransform(imageLoaderBuilder.context, imageLoaderBuilder.squareRound));
        } else if (imageLoaderBuilder.gray) {
            bitmapRequestBuilder.transform(new GlideGrayTransform(imageLoaderBuilder.context, imageLoaderBuilder.squareRound));
        } else if (imageLoaderBuilder.round) {
            bitmapRequestBuilder.transform(new GlideRoundTransform(imageLoaderBuilder.context, imageLoaderBuilder.squareRound, imageLoaderBuilder.size));
        } else if (imageLoaderBuilder.circle) {
            bitmapRequestBuilder.transform(new GlideCircleTransform(imageLoaderBuilder.context));
        }
        if (imageLoaderBuilder.placeholderBitmap != null) {
            bitmapRequestBuilder.placeholder(new BitmapDrawable(imageLoaderBuilder.context.getResources(), imageLoaderBuilder.placeholderBitmap));
        } else if (imageLoaderBuilder.placeholderResId > 0) {
            bitmapRequestBuilder.placeholder(imageLoaderBuilder.placeholderResId);
        }
        if (imageLoaderBuilder.target instanceof ImageView && imageLoaderBuilder.callback == null && imageLoaderBuilder.width == 0) {
            bitmapRequestBuilder.into((ImageView) imageLoaderBuilder.target);
        } else if (imageLoaderBuilder.width != 0 && imageLoaderBuilder.height != 0) {
            // Rounded loads skip Glide's appear animation on the fixed-size target.
            if (imageLoaderBuilder.round) {
                bitmapRequestBuilder.dontAnimate();
            }
            bitmapRequestBuilder.into(new SimpleTarget<Bitmap>(imageLoaderBuilder.width, imageLoaderBuilder.height) {
                @Override
                public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                    // callback返回true表示已自行处理该Bitmap
                    boolean rs = imageLoaderBuilder.callback != null && imageLoaderBuilder.callback.onBitmapReady(imageLoaderBuilder.url, bitmap);
                    // With no callback, or one returning false, the bitmap goes to the view:
                    // setImageBitmap for an ImageView, a background drawable otherwise.
                    if (!rs) {
                        if (imageLoaderBuilder.target instanceof ImageView)
                            ((ImageView) imageLoaderBuilder.target).setImageBitmap(bitmap);
                        else {
                            imageLoaderBuilder.target.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                }
            });
        } else {
            NetLogUtils.logError("GlideUtils", "you must wid,hei");
        }
    }


    /**
     * Loads the resource through a view target with a loop count of 1, so the GIF plays a single
     * time, and keeps only the source data in the disk cache.
     */
    public static void loadGif(Activity context, int resId, final ImageView iv, final OnPlayOverListener playListener) {
        try {
            NetLogUtils.logInfo("GlideUtils", "loadBmpWithGif :id:" + Thread.currentThread().getId());
            Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new
                    GlideDrawableImageViewTarget(iv, 1) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                            // super hands the drawable to the view target before any timing is
                            // posted; the delays below count from this moment on the main looper.
                            super.onResourceReady(drawable, anim);
                            Handler handler = new Handler(Looper.getMainLooper());
                            try {
                                // A resource that is not decoded as a GIF fails this cast; the
                                // catch below swallows it and neither callback fires.
                                GifDrawable gifDrawable = (GifDrawable) drawable;
                                GifDecoder decoder = gifDrawable.getDecoder();
                                int duration = 0;
                                int size = gifDrawable.getFrameCount();
                                NetLogUtils.logInfo("GlideUtils", "getFrameCount size:" + size);
                                // duration sums each frame's delay; for example 100 frames of 40
                                // ms post onMidPlay at 59 x 40 = 2360 ms and onPlayOver at 4000
                                // ms. With fewer than 59 frames onMidPlay is never posted.
                                for (int i = 0; i < size; i++) {
                                    duration += decoder.getDelay(i);
                                    // 播放到第59帧时回调中途事件
                                    if (i == 58) {
                                        NetLogUtils.logInfo("GlideUtils", "getFrameCount duration:" + duration + ":id:" + Thread.currentThread().getId());
                                        final int finalDuration = duration;
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (playListener != null) {
                                                    playListener.onMidPlay();
                                                }
                                            }
                                        }, finalDuration);
                                    }
                                }
                                final int finalDuration = duration;
                                // onPlayOver is posted for when the summed delays of every frame
                                // have elapsed, matching one full loop.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (playListener != null) {
                                            playListener.onPlayOver();
                                        }
                                    }
                                }, finalDuration);
                                NetLogUtils.logInfo("GlideUtils", "gif duration:" + duration);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while building or starting the request is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Both methods are called on the main thread from loadGif; onMidPlay only for GIFs of at least
     * 59 frames.
     */
    public interface OnPlayOverListener {
        void onPlayOver();

        void onMidPlay();
    }

}
