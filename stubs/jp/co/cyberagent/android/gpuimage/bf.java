package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for GPUImage's offscreen pixel buffer (obfuscated as bf), which renders with OpenGL:
 * here it draws the renderer's image through its filter's colour matrix with Android's Canvas.
 */
public class bf {

	private int width;
	private int height;
	private aq renderer;

	public bf(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void a(aq renderer) {
		this.renderer = renderer;
	}

	/** Returns a new bitmap of the buffer's size holding the filtered image. */
	public Bitmap a() {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(renderer.a() ? -1 : 1, renderer.b() ? -1 : 1, width / 2f, height / 2f);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(renderer.filter.matrix));
		canvas.drawBitmap(renderer.image, null, new Rect(0, 0, width, height), paint);
		return bitmap;
	}

	public void b() {
		renderer = null;
	}
}
