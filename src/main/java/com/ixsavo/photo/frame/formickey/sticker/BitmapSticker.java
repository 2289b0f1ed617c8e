package com.ixsavo.photo.frame.formickey.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A sticker that is a bitmap: a sticker image or a line of text.
 */
public class BitmapSticker extends StickerItem {

	private Bitmap bitmap;

	public BitmapSticker(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		// A null paint draws the bitmap without filtering.
		canvas.drawBitmap(bitmap, getMatrix(), null);
	}
}
