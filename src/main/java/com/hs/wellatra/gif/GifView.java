/*
 * ImageView that plays a GIF resource through Movie. setGifImage decodes the resource; when it has
 * a positive duration, onMeasure sizes the view to the movie, and onDraw draws the frame for the
 * time since loading and then asks to draw again. Otherwise the resource is shown as a normal
 * image.
 */
package com.hs.wellatra.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an animated GIF resource, frame by frame; a resource that is not a GIF is shown as a
 * still image.
 */
public class GifView extends ImageView {
	public enum GifImageType {
		WAIT_FINISH, SYNC_DECODER, COVER
	}

	private GifImageType imageType = GifImageType.SYNC_DECODER;
	private Movie movie;
	private long start;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImageType(GifImageType type) {
		imageType = type;
	}

	public void setGifImage(int resId) {
		InputStream in = getResources().openRawResource(resId);
		try {
			movie = Movie.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		// A failed decode or a zero duration falls back to the plain image, since the modulo in
		// onDraw needs a positive duration.
		if (movie == null || movie.duration() <= 0) {
			movie = null;
			setImageResource(resId);
		} else {
			setImageDrawable(null);
			start = SystemClock.uptimeMillis();
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		// Loops by elapsed time: with a 1000 ms movie, 2500 ms after loading it draws the frame at
		// 500 ms.
		movie.setTime((int) ((SystemClock.uptimeMillis() - start) % movie.duration()));
		movie.draw(canvas, 0, 0);
		// Invalidating from onDraw keeps the animation redrawing every frame while the view is
		// shown.
		invalidate();
	}
}
