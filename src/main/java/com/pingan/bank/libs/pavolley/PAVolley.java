/*
 * Process-wide static holder for the Volley request queue, the image loader, cookie handling,
 * default headers and the choice of SSL public key. init must run first: it sets the User-Agent
 * header and SSL flag, installs a CookieManager backed by PACookieStore as the default
 * CookieHandler, and creates the queue and a memory-sized bitmap cache. The getters for the queue,
 * image loader and cookie manager throw IllegalStateException until then. syncCookies copies the
 * store's cookies into the WebView cookie manager so that web pages see the same session.
 */
package com.pingan.bank.libs.pavolley;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.pingan.bank.libs.pavolley.cache.BitmapLruCache;
import com.pingan.bank.libs.pavolley.toolbox.PACookiePolicy;
import com.pingan.bank.libs.pavolley.toolbox.PACookieStore;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PAVolley {
	
	private final static String TAG = "PingAn-Volley";
	
	//=====================COOKIE===============================
	private static String cookies;
	private static CookieManager cookieManager;
	private static PACookieStore cookieStore;

	//=====================HEADER===============================
	private final static String HEADER_KEY_USER_AGENT = "User-Agent";
	private static String HEADER_USER_AGENT;

	//==================HEADERS=================================
	private static HashMap<String, String> HEADERS = new HashMap<String, String>();
	
	//====================REQUEST QUEUE & IMAGE LOADER========================================
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;
	
	//====================SSL========================================
	private static boolean SSL_DEBUG = false;
	private static String SSL_PUB_KEY_TEST = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100b6487a5433c2279719bfcc911e1e536eae1b4a8d56179e31e0796f268e9f81aafb24e4047895f91009ec75daf9083056f9ae7de97901278cab0e48ae8b1d5504bc46d7cbe4c38915c649392790135fe2639a071d79789d177f6e93dab46ff41634adcc6427176333d81002f621f65785caa4a23bcb716b69a58d3dfb52a27e68165c95d70ea084f3da84f3c0bb405709700498013f925affc816680e20cdb3f9aa09b0b8b43e11700d04f16b48970eddffc818de69b017fb4df8393c99730f6078162435ef635147d7d7956202084403665c7c163e25b43dc6e7a5f7fb3ee5de2d15036660178fcebc36e547c2ba98debf399b19d7b3841dc437dd5d35fcefbb0203010001";
	private static String SSL_PUB_KEY_Release = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100e312d6c6c92d2dde50267ace27ce627fdd4f1123c3ff210441ee1a9f41b78022007cddba5d4e825ecf4e2a9502ee925f88772eddee3078ff2082bcb55269c7e5f73a38debc3188b6b93c882f83288c4e3c4d8b615839481068a23d8168f2200c0ffaa0f0cddb6ff4983b796023bf7b00dbf51094fb0a9a7a2f68c714dd9ab6f080cd6eca5e6e871d6bdb98eea1228e52f9875478374f3bc5dcc7d453c3c66d7dc1e622d99ae2742a310783d1b320f8009c8d03e8b8cb1294ca51c465c5e172c852596cff7e131b866b6ef6b73bc248a9a52b2b9e640c19c9f18c4a63887feebd7b813914132b43946bdff4d4b3a5d8e2976268805e1a186e1fc8e4790db3bd0d0203010001";

	private PAVolley() {
	}
	
	public static void addHeader(String key, String header){
		HEADERS.put(key, header);
	}
	
	public static <T> void addToRequestQueue(Request<T> request) {
		request.setTag(TAG);
		getRequestQueue().add(request);
	}

	public static <T> void addToRequestQueue(Request<T> request, String tag) {
		// A null or empty tag falls back to the default tag, which makes these requests
		// cancellable with cancelPendingRequests(null).
		request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		VolleyLog.d("%s", request.getUrl());
		getRequestQueue().add(request);		
	}

	public static void cancelPendingRequests(Object tag) {
		// getRequestQueue throws instead of returning null, so before init this call throws
		// IllegalStateException rather than doing nothing.
		if (getRequestQueue() != null) {
			if(tag != null){
				getRequestQueue().cancelAll(tag);
			}else{
				getRequestQueue().cancelAll(TAG);
			}	
		}
	}
	
	
	public static void clearCookies(Context context) {
		// Resets only the plain string; the CookieManager store and the WebView cookies are left
		// untouched.
		cookies = "";
	}
	
	public static CookieManager getCookieManager() {
		if(cookieManager == null){
			throw new IllegalStateException("CookieManager not initialized");
		}
		return cookieManager;
	}
	
	public static PACookieStore getCookieStore() {
		return cookieStore;
	}

	public static String getCookies() {
		return cookies;
	}

	public static String getHeader_User_Agent() {
		// Returns this fallback only before init, because setHeader_User_Agent substitutes its own
		// default for an empty value.
		if(TextUtils.isEmpty(HEADER_USER_AGENT)){
			return "PAVolley 1.0";
		}
		return HEADER_USER_AGENT;
	}

	public static HashMap<String, String> getHeaders() {
		return HEADERS;
	}

	public static ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			throw new IllegalStateException("ImageLoader not initialized");
		}
		return mImageLoader;
	}

	public static RequestQueue getRequestQueue() {
		if(mRequestQueue == null){
			throw new IllegalStateException("RequestQueue not initialized");
		}
		return mRequestQueue;
	}

	public static String getSslPubKey() {
		// The sslDebug flag given to init() selects the test key over the release key.
		if(SSL_DEBUG){
			return SSL_PUB_KEY_TEST;
		}
		return SSL_PUB_KEY_Release;
	}
	
	public static void init(Context context, String headerUserAgent, boolean sslDebug) {
		setHeader_User_Agent(headerUserAgent);
		SSL_DEBUG = sslDebug;
		initCookieManager();
		mRequestQueue = Volley.newRequestQueue(context);
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		int memClass = am.getMemoryClass();
		// One eighth of the app's memory class, in bytes. For example, memClass 64 gives 1024 *
		// 1024 * 64 / 8 = 8,388,608 bytes (8 MB) for bitmaps.
		int cacheSize = 1024 * 1024 * memClass / 8;
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
	}

	private static void initCookieManager() {
		cookieStore = new PACookieStore();
		PACookiePolicy cookiePolicy = new PACookiePolicy();
		cookieManager = new CookieManager(cookieStore, cookiePolicy);
		// Once installed as the default, java.net.HttpURLConnection connections store and send
		// cookies through PACookieStore.
		CookieHandler.setDefault(cookieManager);
	}
	
	public static boolean isSSL_DEBUG() {
		return SSL_DEBUG;
	}

	public static void setCookies(String cookies) {
		PAVolley.cookies = cookies;
	}
	
	private static void setHeader_User_Agent(String user_agent) {
		if(TextUtils.isEmpty(user_agent)){
			user_agent = "PAVolley Android 1.0";
		}
		HEADER_USER_AGENT = user_agent;
		addHeader(HEADER_KEY_USER_AGENT, HEADER_USER_AGENT);
	}

	public static void setHeaders(HashMap<String, String> headers) {
		// A null or empty map is ignored rather than clearing the current headers.
		if(headers==null || headers.isEmpty()){
			return;
		}
		HEADERS.clear();
		HEADERS.putAll(headers);
		// Restores the User-Agent when the new map omits it, using the value set by init or the
		// fallback.
		if(!HEADERS.containsKey(HEADER_KEY_USER_AGENT)){
			HEADERS.put(HEADER_KEY_USER_AGENT, getHeader_User_Agent());
		}
	}
	
	public static void syncCookies(Context ctx) {
		if (cookieStore == null || ctx == null) {
			VolleyLog.d("%s", "PACookieStore or Context is null!");
			return;
		}
		cookieStore.refresh();
		List<HttpCookie> cookies = cookieStore.getCookies();
		// With no cookies, the WebView cookie manager is never touched.
		if (cookies == null || cookies.isEmpty()) {
			return;
		}
		// CookieSyncManager.getInstance(), used in the loop, requires createInstance to have been
		// called first.
		CookieSyncManager.createInstance(ctx);
		android.webkit.CookieManager webCookieManager = android.webkit.CookieManager
				.getInstance();
		webCookieManager.removeExpiredCookie();
		try {
			for (HttpCookie c : cookies) {
				// Builds a Set-Cookie style string such as "sid=abc; domain=d; path=/", with an
				// expires part appended when a positive max-age is present.
				StringBuffer sb = new StringBuffer();
				sb.append(c.getName());
				sb.append("=");
				sb.append(c.getValue());
				sb.append("; domain=");
				sb.append(c.getDomain());
				sb.append("; path=");
				sb.append(c.getPath());
				// Zero or negative max-age, such as -1 for an unspecified lifetime, adds no
				// expires, so WebView keeps a session cookie. Otherwise the expiry is now plus
				// maxAge * 1000 ms; for example, maxAge 3600 gives one hour ahead.
				if (c.getMaxAge() > 0) {
					String maxAgeMessage = "MaxAge: " + c.getMaxAge();
					VolleyLog.d("%s", maxAgeMessage);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(calendar.getTimeInMillis() + c.getMaxAge() * 1000);
					sb.append("; expires=");
					sb.append(calendar.getTime().toGMTString());
				}
				
				// The cookie's domain is used as the URL it is set for, and a sync is requested
				// after each cookie.
				webCookieManager.setCookie(c.getDomain(), sb.toString());
				CookieSyncManager.getInstance().sync();
			}
		} catch (Exception e) {
			VolleyLog.e("Cookie Sync %s", "Sync Cookie Error! " + e.getMessage());
		}
		
	}
}
