package com.ixsavo.photo.frame.formickey.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Thumbnails of the drawables named prefix1 to prefixN in that order, so that a tapped position
 * indexes the caller's array of the same drawables; by default the 76 stickers.
 */
public class StickerAdapter extends BaseAdapter {

	private Context context;
	private String prefix;
	private int count;

	public StickerAdapter(Context context) {
		this(context, "cm_sticker_", 76);
	}

	/**
	 * count must not exceed the drawables prefix1 to prefixN that exist.
	 */
	protected StickerAdapter(Context context, String prefix, int count) {
		this.context = context;
		this.prefix = prefix;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself; callers index their own array with it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// Names count from 1 and positions from 0, so position 0 shows prefix1.
		imageView.setImageResource(context.getResources().getIdentifier(prefix + (position + 1),
				"drawable", context.getPackageName()));
		return imageView;
	}
}
