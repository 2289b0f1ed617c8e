package com.ixsavo.photo.frame.formickey.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixsavo.photo.frame.formickey.frame.FrameActivity;
import com.ixsavo.photo.frame.formickey.sticker.StickerItem;

import java.util.ArrayList;

/**
 * The sticker surface over the photo. It draws the stickers in list order, the last on top; one
 * finger drags the topmost sticker under it and two fingers scale and rotate it. A touch that
 * falls on no sticker is not taken, so it reaches the photo below.
 */
public class PhotoSortrView extends View {

	private ArrayList<StickerItem> stickers = new ArrayList<StickerItem>();

	private StickerItem touched;

	// After a finger is lifted the next move starts the gesture again.
	private boolean restart;

	private float offsetX;
	private float offsetY;
	private float startDist;
	private float startAngle;
	private float startScale;
	private float startStickerAngle;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the whole list; a sticker with no place yet goes to the middle, the others stay where
	 * the user left them.
	 */
	public void loadStickers(Context context, ArrayList<StickerItem> stickers) {
		// The list is kept, not copied. Before layout the width and height are 0, so a sticker
		// loaded then is placed at the top-left corner.
		this.stickers = stickers;
		for (StickerItem item : stickers) {
			if (!item.placed) {
				item.centerX = getWidth() / 2f;
				item.centerY = getHeight() / 2f;
				item.placed = true;
			}
		}
	}

	/**
	 * Sends the top sticker to the back, so that a D-pad user reaches the stickers below it.
	 */
	public void handleCenterKey() {
		if (!stickers.isEmpty()) {
			// The last, topmost sticker goes to index 0, the bottom; the others each move up one.
			stickers.add(0, stickers.remove(stickers.size() - 1));
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (StickerItem item : stickers) {
			item.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first finger picks the sticker. The loop keeps the last hit, which is the
		// topmost.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touched = null;
			for (StickerItem item : stickers) {
				if (item.contains(event.getX(), event.getY())) {
					touched = item;
				}
			}
		}
		// Returning false on ACTION_DOWN gets no more of this gesture, so it goes to the views
		// below.
		if (touched == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			start(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifted finger is still in this event.
			restart = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// The pointers changed, so the start values are taken again; otherwise the sticker
			// would jump.
			if (restart) {
				start(event);
			} else if (event.getPointerCount() > 1) {
				float newDist = FrameActivity.spacing(event);
				// The scale changes only while both spans exceed 10px, so a zero start span never
				// divides. For example, a span going from 20 to 40 doubles the start scale.
				if (newDist > 10f && startDist > 10f) {
					touched.scale = startScale * newDist / startDist;
				}
				touched.angle = startStickerAngle + FrameActivity.angle(event) - startAngle;
			} else {
				// The offset keeps the grabbed point under the finger.
				touched.centerX = event.getX() - offsetX;
				touched.centerY = event.getY() - offsetY;
			}
			break;
		case MotionEvent.ACTION_UP:
			touched = null;
			break;
		}
		invalidate();
		return true;
	}

	private void start(MotionEvent event) {
		restart = false;
		offsetX = event.getX() - touched.centerX;
		offsetY = event.getY() - touched.centerY;
		startScale = touched.scale;
		startStickerAngle = touched.angle;
		// With one finger the old span and angle stay; they are read only while two fingers are
		// down.
		if (event.getPointerCount() > 1) {
			startDist = FrameActivity.spacing(event);
			startAngle = FrameActivity.angle(event);
		}
	}
}
