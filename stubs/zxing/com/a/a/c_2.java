/*
 * Stand-in: a wrapper of com.google.zxing:core's BinaryBitmap for SysQR2DReader (see h).
 */
package com.a.a;

import com.google.zxing.BinaryBitmap;

/** The black and white image that the reader decodes. */
public class c_2 {
	final BinaryBitmap bitmap;

	public c_2(com.a.a.b.j binarizer) {
		bitmap = new BinaryBitmap(binarizer.binarizer);
	}
}
