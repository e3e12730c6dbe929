/*
 * Stand-in: a wrapper of com.google.zxing:core's Result for SysQR2DReader (see h).
 */
package com.a.a;

import com.google.zxing.Result;

/** A decoded code. */
public class m {
	private final Result result;

	m(Result result) {
		this.result = result;
	}

	/** The code's text. */
	public String a() {
		return result.getText();
	}
}
