package jp.co.cyberagent.android.gpuimage.filter;

/** Stand-in for GPUImage's grayscale filter: each colour becomes its luminance. */
public class GPUImageGrayscaleFilter extends GPUImageFilter {

	public GPUImageGrayscaleFilter() {
		super(new float[] { 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0,
				0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0 });
	}
}
