package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * Stand-in for GPUImage's renderer: holds the filter, the image and the flips that the pixel
 * buffer draws with.
 */
public class GPUImageRenderer {

	GPUImageFilter filter;
	Bitmap image;
	private boolean flipHorizontal;
	private boolean flipVertical;

	public GPUImageRenderer(GPUImageFilter filter) {
		this.filter = filter;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	public void setImageBitmap(Bitmap image) {
		this.image = image;
	}

	/**
	 * The rotation is ignored here; GPUImage's renderer applies it.
	 */
	public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
	}

	public boolean isFlippedHorizontally() {
		return flipHorizontal;
	}

	public boolean isFlippedVertically() {
		return flipVertical;
	}
}
