package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's rotation (obfuscated as bg); only NORMAL is used.
 */
public enum bg {
	NORMAL
}
