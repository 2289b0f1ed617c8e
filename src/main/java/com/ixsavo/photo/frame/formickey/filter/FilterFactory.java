package com.ixsavo.photo.frame.formickey.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * The filter for each position of the filter gallery; position 0 leaves the photo as it is.
 */
public class FilterFactory {

	public static GPUImageFilter getFilter(Context context, int position) {
		switch (position) {
		case 1:
			return new GPUImageGrayscaleFilter();
		case 2:
			return new GPUImageSepiaToneFilter();
		case 3:
			return new GPUImageColorInvertFilter();
		// Position 0, and any position past 3, gives the base filter, which leaves the photo
		// unchanged.
		default:
			return new GPUImageFilter();
		}
	}
}
