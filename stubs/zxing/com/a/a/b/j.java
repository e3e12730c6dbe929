/*
 * Stand-in: a wrapper of com.google.zxing:core's HybridBinarizer for SysQR2DReader (see com.a.a.h).
 */
package com.a.a.b;

import com.google.zxing.Binarizer;
import com.google.zxing.common.HybridBinarizer;

/** Turns a frame's luminance into black and white. */
public class j {
	public final Binarizer binarizer;

	public j(com.a.a.j source) {
		binarizer = new HybridBinarizer(source.source);
	}
}
