/*
 * Stand-in for the Weibo SDK's sign-in listener: a(Bundle) signed in, a() cancelled,
 * a(WeiboException) failed.
 */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {
	void a(Bundle values);

	void a();

	void a(com.sina.weibo.sdk.b.c exception);
}
