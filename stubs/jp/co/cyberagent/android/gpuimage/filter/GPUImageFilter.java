package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage's base filter, which renders with OpenGL: here a filter is a colour matrix
 * drawn on the CPU. The base filter leaves every pixel as it is; each subclass is one filter of its
 * own class, as the editor tells filters apart by class.
 */
public class GPUImageFilter {

	public final ColorMatrix matrix;

	public GPUImageFilter() {
		matrix = new ColorMatrix();
	}

	GPUImageFilter(float[] matrix) {
		this.matrix = new ColorMatrix(matrix);
	}
}
