/*
 * Robolectric shadow for the WeChat SDK's API implementation class: it records each request passed
 * to sendReq in the shared requests list, then hands it to the class's own sendReq and returns
 * that result.
 */
package com.zalnenex.pai;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Watches the requests the app hands to the WeChat SDK, which then handles each as it would.
 */
@Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
public class ShadowWXApi {
	/**
	 * The list is static and this shadow never empties it, so a test that reads it must clear it
	 * first.
	 */
	public static final List<BaseReq> requests = new ArrayList<BaseReq>();

	@RealObject
	private Object api;

	@Implementation
	protected boolean sendReq(BaseReq request) {
		requests.add(request);
		// Because of @Direct, this calls the real method instead of re-entering this shadow, which
		// would record the request again and recurse.
		return reflector(SdkApi.class, api).sendReq(request);
	}

	@ForType(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
	interface SdkApi {
		@Direct
		boolean sendReq(BaseReq request);
	}
}
