/*
 * Stand-in for the QQ SDK's error: c is its detail.
 */
package com.tencent.tauth;

public class d {
	public String c;

	public d(String detail) {
		c = detail;
	}
}
