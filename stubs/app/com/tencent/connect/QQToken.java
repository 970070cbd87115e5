/*
 * Stand-in for the QQ SDK's token: the account's openid.
 */
package com.tencent.connect;

public class QQToken {
	public String openId;
}
