package com.ixsavo.photo.frame.formickey.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.v;

/**
 * The filter for each position of the filter gallery; position 0 leaves the photo as it is.
 */
public class FilterFactory {

	public static v getFilter(Context context, int position) {
		switch (position) {
		case 1:
			return new v.Grayscale();
		case 2:
			return new v.Sepia();
		case 3:
			return new v.Invert();
		default:
			return new v();
		}
	}
}
