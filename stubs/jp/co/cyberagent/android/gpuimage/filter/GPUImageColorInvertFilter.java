package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's colour invert filter: each channel becomes 255 less itself. */
public class GPUImageColorInvertFilter extends GPUImageFilter {

	public GPUImageColorInvertFilter() {
		super(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
	}
}
