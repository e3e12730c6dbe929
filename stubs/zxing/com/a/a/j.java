/*
 * Stand-in: a wrapper of com.google.zxing:core's PlanarYUVLuminanceSource for SysQR2DReader (see h).
 */
package com.a.a;

import com.google.zxing.PlanarYUVLuminanceSource;

/** The luminance of a camera preview frame (YUV, luminance plane first). */
public class j {
	public final PlanarYUVLuminanceSource source;

	public j(byte[] data, int dataWidth, int dataHeight, int width, int height) {
		source = new PlanarYUVLuminanceSource(data, dataWidth, dataHeight, 0, 0, width, height, false);
	}
}
