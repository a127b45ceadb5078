package com.pingan.bank.libs.pavolley.toolbox;

import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

/**
 * Accepts the cookies of the server that answered, and no other domain's.
 */
public class PACookiePolicy implements CookiePolicy {

	@Override
	public boolean shouldAccept(URI uri, HttpCookie cookie) {
		return CookiePolicy.ACCEPT_ORIGINAL_SERVER.shouldAccept(uri, cookie);
	}
}
