/*
 * Makes an ImageView zoomable and draggable by driving its image matrix. The constructor switches
 * the view to MATRIX scaling and installs itself as the touch listener. onTouch feeds every event
 * to a scale detector and a gesture detector, and their callbacks change the one shared matrix and
 * push it back to the view.
 */
package com.hs.wellatra.image;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoom and drag on an ImageView; a single tap goes to the OnPhotoTapListener with the tap's
 * place as fractions of the view.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	public interface OnPhotoTapListener {
		public void onPhotoTap(View view, float x, float y);
	}

	private final ImageView imageView;
	/**
	 * Accumulates every scale and pan and is never reset, so each gesture builds on the last.
	 */
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnPhotoTapListener onPhotoTapListener;

	public PhotoViewAttacher(final ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales about the fingers' focus point, so that point stays in place; there is no
				// lower or upper zoom limit.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				imageView.setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				matrix.postTranslate(-distanceX, -distanceY);
				imageView.setImageMatrix(matrix);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onPhotoTapListener != null) {
					// Gives the tap's place as fractions: a tap at (150, 100) in a 300 by 400 view
					// gives 0.5 and 0.25.
					onPhotoTapListener.onPhotoTap(imageView, e.getX() / imageView.getWidth(), e.getY() / imageView.getHeight());
				}
				return true;
			}
		});
		imageView.setOnTouchListener(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		onPhotoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returns true for every event, so the view keeps receiving the whole gesture.
		return true;
	}
}
