/*
 * Stand-in for the QQ SDK's token: the account's openid and access token.
 */
package com.tencent.connect;

public class QQToken {
	public String openId;
	public String accessToken;
}
