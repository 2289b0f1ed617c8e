package com.ixsavo.photo.frame.formickey.frame;

import android.content.Context;

import com.ixsavo.photo.frame.formickey.adapter.StickerAdapter;

/**
 * Thumbnails of the 67 frames, flower_1 to flower_67, in FrameActivity's mImageIds order.
 */
public class FrameAdapter extends StickerAdapter {

	public FrameAdapter(Context context) {
		// Position 4 shows flower_5, as the names start at 1.
		super(context, "flower_", 67);
	}
}
