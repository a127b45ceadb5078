/*
 * Tests the shared request layer against a local HTTP server that the JDK's com.sun.net.httpserver
 * starts fresh before each test. The /echo path writes back the User-Agent and X-Shop request
 * headers joined by "|" and sets a session cookie, and /logo.png serves a PNG from the app's
 * assets. Every listener appends to the one list, answers, so each test waits on its size and then
 * checks its contents in order. Each test calls PAVolley.init before it uses the static queue,
 * headers, cookie store or image loader.
 */
package com.pingan.bank.libs.pavolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.pingan.bank.ScreenHelper;
import com.pingan.bank.libs.pavolley.toolbox.PAStringRequest;
import com.pingan.bank.libs.pavolley.toolbox.VolleyErrorHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PAVolleyTest {

    private HttpServer server;
    private String url;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    private final Response.Listener<String> listener = answers::add;
    /**
     * A failure records the literal "error", so it still ends a wait on answers and shows up in
     * the assertions.
     */
    private final Response.ErrorListener errors = (VolleyError e) -> answers.add("error");

    /**
     * Declares the exact body length as the content length with status 200, then closes the
     * exchange, which ends the response.
     */
    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 makes the system pick a free port, which is read back once the server has
        // started, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/; Max-Age=3600");
            // An absent header makes getFirst return null, which the concatenation turns into
            // "null", so a request without X-Shop is answered "agent|null".
            answer(exchange, (exchange.getRequestHeaders().getFirst("User-Agent") + "|"
                    + exchange.getRequestHeaders().getFirst("X-Shop")).getBytes());
        });
        server.createContext("/logo.png", exchange ->
                answer(exchange, Files.readAllBytes(Paths.get("src/main/assets/images/logo-mini.png"))));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Requests share one queue; cancelling takes the default tag or the given one. */
    @Test
    public void sharedQueueCancelsByTag() throws Exception {
        PAVolley.init(context, null, false);
        StringRequest untagged = new StringRequest(url + "/echo", listener, errors);
        StringRequest tagged = new StringRequest(url + "/echo", listener, errors);
        PAVolley.addToRequestQueue(untagged);
        PAVolley.addToRequestQueue(tagged, "page");
        // A null tag cancels only the request added without a tag, as the next two assertions
        // show.
        PAVolley.cancelPendingRequests(null);
        assertTrue(untagged.isCanceled());
        assertFalse(tagged.isCanceled());
        PAVolley.cancelPendingRequests("page");
        assertTrue(tagged.isCanceled());

        // Only one answer arrives, from this request, so neither cancelled request delivered a
        // body.
        PAVolley.addToRequestQueue(new StringRequest(url + "/echo", listener, errors), "");
        ScreenHelper.waitFor(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).endsWith("|null"));
    }

    /** A failed request becomes a message that a user reads: the server's status, or no connection. */
    @Test
    public void failuresBecomeMessagesForTheUser() throws Exception {
        PAVolley.init(context, null, false);
        Response.ErrorListener toMessage = e -> answers.add(VolleyErrorHelper.getMessage(e, context));
        // No context is registered for /missing, so the server answers 404 and the first message
        // carries that status.
        PAVolley.addToRequestQueue(new StringRequest(url + "/missing", listener, toMessage));
        ScreenHelper.waitFor(() -> !answers.isEmpty());
        // With the server stopped the next request cannot connect, which gives the second,
        // no-connection message.
        server.stop(0);
        PAVolley.addToRequestQueue(new StringRequest(url + "/echo", listener, toMessage));
        ScreenHelper.waitFor(() -> answers.size() == 2);
        assertEquals("[服务器繁忙(404)，请稍后再试, 网络连接失败，请检查网络]", answers.toString());
    }

    /** The User-Agent given to init and the added headers go with the SDK's requests. */
    @Test
    public void headersGoWithEveryRequest() throws Exception {
        PAVolley.init(context, "Shop/2.0", true);
        // Only the first 74 hex characters of the key are compared.
        assertEquals("30820122300d06092a864886f70d01010105000382010f003082010a0282010100b6487a54",
                PAVolley.getSslPubKey().substring(0, 74));
        PAVolley.addHeader("X-Shop", "s1");
        // The echo "Shop/2.0|s1" shows that this request carries both the User-Agent given to init
        // and the header added just before.
        PAVolley.addToRequestQueue(new PAStringRequest(url + "/echo", new HashMap<>(), listener, errors));
        ScreenHelper.waitFor(() -> !answers.isEmpty());
        assertEquals("[Shop/2.0|s1]", answers.toString());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Shop", "s2");
        PAVolley.setHeaders(headers);
        // The map given to setHeaders has no User-Agent, yet getHeaders still returns the one from
        // init.
        assertEquals("Shop/2.0", PAVolley.getHeaders().get("User-Agent"));
        PAVolley.init(context, null, false);
        // After init with false the key starts differently, so the flag picks which key is used.
        assertTrue(PAVolley.getSslPubKey().startsWith("30820122300d06092a864886f70d01010105000382010f003082010a0282010100e312"));
    }

    /** A server's Set-Cookie is kept by the store and copied into the WebView's cookies. */
    @Test
    public void serverCookiesReachTheWebView() throws Exception {
        PAVolley.init(context, null, false);
        PAVolley.addToRequestQueue(new StringRequest(url + "/echo", listener, errors));
        ScreenHelper.waitFor(() -> !answers.isEmpty());
        // The store holds the cookie as soon as the response has arrived.
        assertEquals("sid", PAVolley.getCookieStore().getCookies().get(0).getName());
        // The WebView's cookies stay empty until syncCookies copies them over.
        assertNull(android.webkit.CookieManager.getInstance().getCookie(url));
        PAVolley.syncCookies(context);
        // Only name=value reaches the WebView; Path and Max-Age do not appear in getCookie's
        // result.
        assertEquals("sid=abc", android.webkit.CookieManager.getInstance().getCookie(url));
    }

    /** The image loader fetches an image once, then serves it from its cache. */
    @Test
    public void imageLoaderFetchesThroughItsCache() throws Exception {
        PAVolley.init(context, null, false);
        final List<Bitmap> images = new ArrayList<>();
        ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    images.add(response.getBitmap());
                }
            }

            public void onErrorResponse(VolleyError error) {
                answers.add("error");
            }
        };
        PAVolley.getImageLoader().get(url + "/logo.png", imageListener);
        // Waiting on either list means an error also ends the wait, and then images.get(0) fails
        // the test.
        ScreenHelper.waitFor(() -> !images.isEmpty() || !answers.isEmpty());
        assertEquals(150, images.get(0).getWidth());
        server.stop(0);
        // The server is already stopped, so a bitmap returned right away by get can only have come
        // from the loader's cache.
        assertNotNull(PAVolley.getImageLoader().get(url + "/logo.png", imageListener).getBitmap());
    }
}
