package com.ixsavo.photo.frame.formickey.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A sticker on the sticker surface: its centre, scale and angle, turned and scaled about its own
 * middle.
 */
public abstract class StickerItem {

	/** False until the sticker surface gives the sticker its first place. */
	public boolean placed;
	public float centerX;
	public float centerY;
	public float scale = 1;
	public float angle;

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void draw(Canvas canvas);

	/** Maps the sticker's own pixels onto the surface. */
	public Matrix getMatrix() {
		Matrix matrix = new Matrix();
		// Order matters: moving the middle to the origin first makes scale and rotation act about
		// it. A 100x40 sticker at scale 2 then spans 200 by 80.
		matrix.setTranslate(-getWidth() / 2f, -getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postRotate(angle);
		matrix.postTranslate(centerX, centerY);
		return matrix;
	}

	/** Whether the point of the surface falls on the sticker, turned and scaled as it is. */
	public boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		getMatrix().invert(inverse);
		float[] point = { x, y };
		// This maps the surface point into the sticker's own pixels, where the test is a plain
		// rectangle.
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] < getWidth() && point[1] < getHeight();
	}
}
