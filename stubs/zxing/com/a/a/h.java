/*
 * Stand-in: SysQR2DReader was written against a shrunk copy of ZXing under names that no registry
 * serves. This wrapper hands the work on to com.google.zxing:core's QRCodeReader.
 */
package com.a.a;

import com.google.zxing.ReaderException;
import com.google.zxing.qrcode.QRCodeReader;

/** The QR code reader. */
public class h {
	private final QRCodeReader reader = new QRCodeReader();

	/** Decodes the QR code in the bitmap; throws l where the frame holds none that can be read. */
	public m a(c_2 bitmap) throws l {
		try {
			return new m(reader.decode(bitmap.bitmap));
		} catch (ReaderException e) {
			throw new l(e);
		}
	}

	/** Resets the reader between frames. */
	public void a() {
		reader.reset();
	}
}
