package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage's base filter (obfuscated as v), which renders with OpenGL: here a filter
 * is a colour matrix drawn on the CPU. The base filter leaves every pixel as it is; each nested
 * class is one filter of its own class, as the editor tells filters apart by class.
 */
public class v {

	final ColorMatrix matrix;

	public v() {
		matrix = new ColorMatrix();
	}

	v(float[] matrix) {
		this.matrix = new ColorMatrix(matrix);
	}

	public static class Grayscale extends v {
		public Grayscale() {
			super(new float[] { 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0,
					0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0 });
		}
	}

	public static class Sepia extends v {
		public Sepia() {
			super(new float[] { 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
					0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0 });
		}
	}

	public static class Invert extends v {
		public Invert() {
			super(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
		}
	}
}
