/*
 * Zooms by scaling the whole view around the tapped point rather than its image, with a
 * GestureDetector fed every touch deciding when.
 */
package com.galdefen.core.widget.gallery;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A fitted image page; a double tap zooms it to twice its size at the tapped point and back.
 */
public class PhotoView extends ImageView {
	private GestureDetector detector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes onTouchEvent keep the gesture, so the later events
				// of a double tap still reach the detector.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any scale above 1 resets to 1, otherwise doubles: the first double tap gives 2,
				// the next gives 1.
				float scale = getScaleX() > 1f ? 1f : 2f;
				setPivotX(e.getX());
				setPivotY(e.getY());
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
