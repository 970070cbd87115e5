/*
 * Stand-in for the QQ SDK's answer listener: a(Object) answer, a(UiError) failure, a() cancelled.
 */
package com.tencent.tauth;

public interface b {
	void a(Object response);

	void a(d error);

	void a();
}
