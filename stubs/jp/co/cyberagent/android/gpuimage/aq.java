package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's renderer (obfuscated as aq): holds the filter, the image and the flips
 * that the pixel buffer draws with.
 */
public class aq {

	v filter;
	Bitmap image;
	private boolean flipHorizontal;
	private boolean flipVertical;

	public aq(v filter) {
		this.filter = filter;
	}

	public void a(v filter) {
		this.filter = filter;
	}

	public void a(Bitmap image) {
		this.image = image;
	}

	public void a(bg rotation, boolean flipHorizontal, boolean flipVertical) {
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
	}

	public boolean a() {
		return flipHorizontal;
	}

	public boolean b() {
		return flipVertical;
	}
}
