package jp.co.cyberagent.android.gpuimage.util;

/**
 * Stand-in for GPUImage's rotation; only NORMAL is used.
 */
public enum Rotation {
	NORMAL
}
