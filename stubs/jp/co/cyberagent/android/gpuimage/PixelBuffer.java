package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for GPUImage's offscreen pixel buffer, which renders with OpenGL: here it draws the
 * renderer's image through its filter's colour matrix with Android's Canvas.
 */
public class PixelBuffer {

	private int width;
	private int height;
	private GPUImageRenderer renderer;

	public PixelBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setRenderer(GPUImageRenderer renderer) {
		this.renderer = renderer;
	}

	/** Returns a new bitmap of the buffer's size holding the filtered image. */
	public Bitmap getBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(renderer.isFlippedHorizontally() ? -1 : 1, renderer.isFlippedVertically() ? -1 : 1,
				width / 2f, height / 2f);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(renderer.filter.matrix));
		canvas.drawBitmap(renderer.image, null, new Rect(0, 0, width, height), paint);
		return bitmap;
	}

	/**
	 * Only drops the renderer; GPUImage's also releases its EGL context.
	 */
	public void destroy() {
		renderer = null;
	}
}
