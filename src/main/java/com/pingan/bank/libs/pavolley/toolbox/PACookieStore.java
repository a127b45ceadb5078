/*
 * Keeps cookies in memory by passing every CookieStore call to the store of a private
 * CookieManager. refresh adds a sweep that removes expired cookies. Nothing here writes to disk,
 * so cookies live only as long as this object.
 */
package com.pingan.bank.libs.pavolley.toolbox;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * The server's cookies, kept in memory for {@link com.pingan.bank.libs.pavolley.PAVolley}.
 */
public class PACookieStore implements CookieStore {

	/**
	 * Only this object holds the store. The CookieManager is used just to obtain it and is not
	 * kept.
	 */
	private final CookieStore store = new CookieManager().getCookieStore();

	@Override
	public void add(URI uri, HttpCookie cookie) {
		store.add(uri, cookie);
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return store.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		return store.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		return store.removeAll();
	}

	/**
	 * Drops the cookies that have expired.
	 */
	public void refresh() {
		for (HttpCookie cookie : store.getCookies()) {
			if (cookie.hasExpired()) {
				// The cookie is removed with a null URI, not with the URI it was added under.
				store.remove(null, cookie);
			}
		}
	}
}
