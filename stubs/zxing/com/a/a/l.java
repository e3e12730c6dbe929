/*
 * Stand-in: for SysQR2DReader (see h), com.google.zxing:core's NotFoundException and the other
 * ReaderExceptions, thrown where a frame holds no code that can be read.
 */
package com.a.a;

public class l extends Exception {
	l(Exception cause) {
		super(cause);
	}
}
