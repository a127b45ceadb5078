/*
 * Robolectric tests that run the ChengE flow as a host app would. ChengE.start asks the bank
 * server over Volley, and ChengEActivity checks the caller's sign and shows PaPreFragment under
 * the tag init. PaFragment under web then posts the form into a WebView; its bridge, named
 * android, drives the loading dialog, the PIN keyboard, closing and PaResultFragment under result.
 * Each test builds and signs a fresh host in setUp. The bank URL and PAVolley are set up once and
 * shared, since both live in static state.
 */
package com.pingan.bank.apps.chenge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.widget.ProgressBar;

import cn.cloudcore.iprotect.plugin.CEditText;

import com.pingan.bank.ScreenHelper;
import com.pingan.bank.apps.chenge.ChengE;
import com.pingan.bank.apps.chenge.ChengEActivity;
import com.pingan.bank.apps.chenge.Common;
import com.pingan.bank.apps.chenge.PaBack;
import com.pingan.bank.apps.chenge.model.SerializableData;
import com.pingan.bank.apps.chenge.util.SAEditTextUtils;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.smile.lifeful.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * PostingWebView becomes every WebView's shadow, so postUrl only records the URL and the form and
 * tests can read exactly what the page was sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenHelper.PostingWebView.class)
public class ChengETest {

    /**
     * A bare Activity that plays the calling app: its package name is the source extra and its
     * installed certificate yields appSign.
     */
    private Activity host;
    /**
     * The sign that matches the host. One test overwrites it with 0000 to force a mismatch, and
     * setUp resets it for the next test.
     */
    private String appSign;
    /**
     * PaBack calls in the order they arrive. It is cleared between sub-cases so each assertion
     * sees only its own calls.
     */
    private final List<String> checks = new ArrayList<>();

    /**
     * bankUrl comes first so the server address is fixed before SDK classes read it. PAVolley is
     * initialised only while it has no cookie store, and later tests reuse that set-up.
     */
    @Before
    public void setUp() throws Exception {
        ScreenHelper.bankUrl();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        appSign = ScreenHelper.signApp(host);
        if (PAVolley.getCookieStore() == null) {
            PAVolley.init(host, null, false);
        }
    }

    /**
     * The six fields the pre-screen requires. PostData keeps this order and appends empty name,
     * gender, certtype and certno plus encode=UTF-8.
     */
    private HashMap<String, String> data() {
        HashMap<String, String> data = new HashMap<>();
        data.put("sign", "s1");
        data.put("orgvalue", "org");
        data.put("notifyurl", "https://shop.example/notify");
        data.put("mobile", "13800000000");
        data.put("cstid", "c1");
        data.put("cstno", "n1");
        return data;
    }

    /**
     * Builds the same kind of intent that ChengE.start's check leads to: source and appSign name
     * the caller, type is 512, and the form travels in SerializableData.
     */
    private ActivityController<ChengEActivity> open(HashMap<String, String> data) {
        return ScreenHelper.launch(ChengEActivity.class, new Intent(host, ChengEActivity.class)
                .putExtra("source", host.getPackageName()).putExtra("appSign", appSign)
                .putExtra("type", 512).putExtra("data", new SerializableData(data)));
    }

    /**
     * For tests that need neither a restore nor a configuration change, so the controller can be
     * dropped.
     */
    private ChengEActivity screen(HashMap<String, String> data) {
        return open(data).get();
    }

    /**
     * Idles the main looper for two seconds so the pre-screen's delayed switch runs. Called
     * earlier, the lookup would return null.
     */
    private PaFragment web(ChengEActivity screen) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return (PaFragment) screen.getSupportFragmentManager().findFragmentByTag("web");
    }

    /**
     * The object the page calls as window.android. Tests invoke its methods directly in place of
     * page script.
     */
    private static PaFragment$JavaScriptInterface bridge(PaFragment web) {
        return (PaFragment$JavaScriptInterface) shadowOf(web.webView).getJavascriptInterface("android");
    }

    /** The check's answer opens the screen for result 256 with type 512, or reports the failure. */
    @Test
    public void startChecksWithTheBankThenOpensTheScreen() throws Exception {
        // Each callback becomes one string, so the order and the failure text are asserted
        // together.
        PaBack back = new PaBack() {
            public void processCheck() { checks.add("process"); }
            public void finishCheck() { checks.add("finish"); }
            public void failedCheck(String msg) { checks.add("failed " + msg); }
        };
        new ChengE(host, host.getPackageName(), appSign, "key").start(data(), back);
        // Volley's answer lands on the main looper, which waitFor idles until both callbacks have
        // arrived.
        ScreenHelper.waitFor(() -> checks.size() == 2);
        assertEquals("[process, finish]", checks.toString());
        // A successful check starts the screen for a result; request code 256, type 512 and the
        // appKey given to ChengE all ride on that intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(256, started.requestCode);
        assertEquals(ChengEActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(512, started.intent.getIntExtra("type", 0));
        assertEquals("key", started.intent.getStringExtra("appKey"));

        checks.clear();
        // An empty appKey is reported through failedCheck with the field's name, and no screen is
        // started.
        new ChengE(host, host.getPackageName(), appSign, "").start(data(), back);
        ScreenHelper.waitFor(() -> checks.size() == 2);
        assertEquals("[process, failed 缺少参数: appKey]", checks.toString());
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        checks.clear();
        // answer builds ChengE's first anonymous listener from these constructor arguments and
        // feeds it a reply without any network. A retCode of 100002 is expected to end in 启动异常.
        ScreenHelper.answer(ChengE.class, new ChengE(host, host.getPackageName(), appSign, "key"), back, null)
                .onResponse("{\"retCode\":\"100002\"}");
        assertEquals("[process, failed 启动异常]", checks.toString());
    }

    /** The screen opens, and is restored, only for the app's own sign; else it ends with 4098. */
    @Test
    public void screenOpensOnlyForTheMatchingSign() {
        // The pre-screen is still under init after the screen is saved and rebuilt from its
        // bundle.
        assertTrue(ScreenHelper.restore(open(data())).getSupportFragmentManager().findFragmentByTag("init") instanceof PaPreFragment);
        // This sign differs from the installed certificate's, so the screen must finish with 4098
        // without adding the pre-screen.
        appSign = "0000";
        ChengEActivity refused = screen(data());
        assertNull(refused.getSupportFragmentManager().findFragmentByTag("init"));
        assertTrue(refused.isFinishing());
        assertEquals(4098, shadowOf(refused).getResultCode());
        // An intent with no extras at all is refused the same way.
        ChengEActivity bare = ScreenHelper.launch(ChengEActivity.class, new Intent(host, ChengEActivity.class)).get();
        assertTrue(bare.isFinishing());
        assertEquals(4098, shadowOf(bare).getResultCode());
    }

    /** After 2 s the checked data goes to the web screen; a missing field ends with 4098, back with 4096. */
    @Test
    public void preScreenHandsTheFormToTheWebScreen() {
        ChengEActivity screen = screen(data());
        // Checked before web() idles the looper, to show that the web screen waits for the delay.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("web"));
        PaFragment web = web(screen);
        // In notifyurl the colon becomes %3A and each slash %2F. Fields the test never set are
        // sent empty.
        assertEquals("sign=s1&orgvalue=org&notifyurl=https%3A%2F%2Fshop.example%2Fnotify&mobile=13800000000&cstid=c1"
                + "&cstno=n1&name=&gender=&certtype=&certno=&encode=UTF-8", web.getArguments().getString("PostData"));

        HashMap<String, String> partial = data();
        partial.remove("cstno");
        // Removing only cstno, while the other five stay valid, is enough to end the screen with
        // 4098.
        ChengEActivity ended = screen(partial);
        assertTrue(ended.isFinishing());
        assertEquals(4098, shadowOf(ended).getResultCode());

        ChengEActivity left = screen(data());
        // Back on the pre-screen leaves at once with 4096, with no dialog, unlike back on the web
        // screen.
        left.onBackPressed();
        assertEquals(4096, shadowOf(left).getResultCode());
        assertTrue(left.isFinishing());
    }

    /** The form is posted to the page; progress, error pages and certificate errors. */
    @Test
    public void webScreenPostsTheFormAndHandlesPageErrors() {
        PaFragment web = web(screen(data()));
        // Shadow.extract returns the PostingWebView shadow, whose fields hold what postUrl
        // received.
        ScreenHelper.PostingWebView page = Shadow.extract(web.webView);
        assertEquals(Common.Url_ChengE, page.postedUrl);
        assertEquals(web.getArguments().getString("PostData"), page.postedForm);
        // The view whose id is R.anim.abc_slide_out_top starts hidden.
        assertEquals(View.GONE, web.getView().findViewById(R.anim.abc_slide_out_top).getVisibility());

        // The clients are driven by hand because this WebView loads nothing. Progress 40 must
        // reach the bar, which shows while a page starts and hides when it finishes.
        page.getWebChromeClient().onProgressChanged(web.webView, 40);
        assertEquals(40, web.progressBar.getProgress());
        page.getWebViewClient().onPageStarted(web.webView, Common.Url_ChengE, null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        page.getWebViewClient().onPageFinished(web.webView, Common.Url_ChengE);
        assertEquals(View.GONE, web.progressBar.getVisibility());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP and has its own asset page. -1, ERROR_UNKNOWN,
        // gets the generic page.
        page.getWebViewClient().onReceivedError(web.webView, -2, "host", Common.Url_ChengE);
        assertEquals("file:///android_asset/error/error_host_lookup.html", page.getLastLoadedUrl());
        page.getWebViewClient().onReceivedError(web.webView, -1, "other", Common.Url_ChengE);
        assertEquals("file:///android_asset/error/error_unkown.html", page.getLastLoadedUrl());

        final List<String> answers = new ArrayList<>();
        // Records the client's answer, so the test can show that it cancels and does not proceed.
        SslErrorHandler handler = new SslErrorHandler() {
            public void proceed() { answers.add("proceed"); }
            public void cancel() { answers.add("cancel"); }
        };
        // An expired certificate must show its reason as a toast and cancel the load.
        page.getWebViewClient().onReceivedSslError(web.webView, handler, new SslError(SslError.SSL_EXPIRED,
                new SslCertificate("bank", "ca", "2020-01-01", "2021-01-01"), Common.Url_ChengE));
        assertEquals("请求页面的证书已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("[cancel]", answers.toString());
    }

    /** The page's bridge hides the loading dialog, closes, asks before closing, and hands on the result. */
    @Test
    public void bridgeClosesTheScreenAndHandsOnTheResult() {
        ChengEActivity screen = screen(data());
        PaFragment web = web(screen);
        // 409 opens the loading dialog first, so callNormal has something to hide.
        screen.processBundle(typed(409));
        bridge(web).callNormal();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With two arguments the bridge confirms first. The positive button then ends with 4096
        // and hands the second argument back as encData.
        bridge(web).callClose("src", "enc");
        ScreenHelper.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(4096, shadowOf(screen).getResultCode());
        assertEquals("enc", shadowOf(screen).getResultIntent().getStringExtra("encData"));

        screen = screen(data());
        web = web(screen);
        // A reply that is not JSON is ignored, so no result screen appears.
        bridge(web).callClose("not json");
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("result"));
        // Status 01 must end with 4101, return the raw JSON under pa_result_data_back and show
        // PaResultFragment. The switch is posted, hence the idle.
        bridge(web).callClose("{\"status\":\"01\",\"msg\":\"\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(4101, shadowOf(screen).getResultCode());
        assertEquals("{\"status\":\"01\",\"msg\":\"\"}",
                shadowOf(screen).getResultIntent().getStringExtra("pa_result_data_back"));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("result") instanceof PaResultFragment);

        screen = screen(data());
        // With no arguments the screen closes with 4096, and no button click is needed.
        bridge(web(screen)).callClose();
        assertEquals(4096, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /**
     * The bundle processBundle reads; only the int under type matters here.
     */
    private static android.os.Bundle typed(int type) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    /** The typed PIN goes back to the page's callback as a cipher when the keyboard closes. */
    @Test
    public void pinKeyboardHandsTheCipherToThePage() {
        PaFragment web = web(screen(data()));
        // Names the field pwd and the page callback onPin. Once the posted work runs, the PIN
        // field must hold focus.
        bridge(web).callPwdKeyboard("pwd", "onPin", "T1", "1");
        ShadowLooper.idleMainLooper();
        assertTrue(web.pinInput.hasFocus());
        web.pinInput.setText("123456");
        // DONE sends the cipher as 256 uppercase hex characters, followed by '6', the number of
        // digits typed.
        web.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        String call = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(call, call.matches("javascript:onPin\\('pwd', '[0-9A-F]{256}', '6'\\)"));

        CEditText first = web.pinInput;
        // A second call detaches the first field and adds a new, empty one. DONE on it loads
        // nothing, so the last URL is still the first call.
        bridge(web).callPwdKeyboard("pwd", "onPin", "T2", "0");
        ShadowLooper.idleMainLooper();
        assertNull(first.getParent());
        web.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals(call, shadowOf(web.webView).getLastLoadedUrl());
    }

    /**
     * A turned device keeps the web screen and a restored one shows it again; back on it asks
     * first; 取消 stays, 确定 leaves with 4096.
     */
    @Test
    public void backOnTheWebScreenAsksBeforeLeaving() {
        // This controller is saved and rebuilt; a second, untouched controller follows for the
        // rotation.
        ActivityController<ChengEActivity> before = open(data());
        web(before.get());
        assertTrue(ScreenHelper.restore(before).getSupportFragmentManager().findFragmentByTag("web") instanceof PaFragment);
        ActivityController<ChengEActivity> opened = open(data());
        ChengEActivity screen = opened.get();
        PaFragment web = web(screen);
        // The device turns to landscape. Because the same activity and fragment instances survive,
        // the screen is not recreated.
        RuntimeEnvironment.setQualifiers("+land");
        opened.configurationChange();
        assertSame(screen, opened.get());
        assertSame(web, screen.getSupportFragmentManager().findFragmentByTag("web"));
        screen.onBackPressed();
        // Back asks 您确定要退出？ instead of leaving, and the negative button keeps the screen open.
        assertEquals("您确定要退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ScreenHelper.click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());

        // The fragment's view consumes the back key, returning true, and asks again. This time the
        // positive button leaves with 4096.
        assertTrue(web.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        ScreenHelper.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(4096, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** The result screen, also restored, shows the status, the reason only for a failure, and 完成 closes it. */
    @Test
    public void resultScreenShowsTheOutcome() {
        ChengEActivity screen = screen(data());
        // Status 02 with msg 余额不足 must end with 4097 and show both lines; 完成 then finishes the
        // screen.
        bridge(web(screen)).callClose("{\"status\":\"02\",\"msg\":\"余额不足\"}");
        ShadowLooper.idleMainLooper();
        View result = screen.getSupportFragmentManager().findFragmentByTag("result").getView();
        assertEquals(4097, shadowOf(screen).getResultCode());
        assertEquals(View.VISIBLE, ScreenHelper.findText(result, "交易状态: 失败").getVisibility());
        assertEquals(View.VISIBLE, ScreenHelper.findText(result, "失败原因: 余额不足").getVisibility());
        ScreenHelper.findText(result, "完成").performClick();
        assertTrue(screen.isFinishing());

        ActivityController<ChengEActivity> opened = open(data());
        bridge(web(opened.get())).callClose("{\"status\":\"03\",\"msg\":\"\"}");
        ShadowLooper.idleMainLooper();
        // Read after a restore, so the result screen must rebuild from saved state. Status 03
        // shows 处理中 and hides the reason line, which is left as just its prefix.
        result = ScreenHelper.restore(opened).getSupportFragmentManager().findFragmentByTag("result").getView();
        assertEquals(View.VISIBLE, ScreenHelper.findText(result, "交易状态: 处理中").getVisibility());
        assertEquals(View.GONE, ScreenHelper.findText(result, "失败原因: ").getVisibility());
    }

    /** 409 shows the loading dialog, 408 hides it. */
    @Test
    public void loadingDialogShowsAndHidesOnRequest() {
        ChengEActivity screen = screen(data());
        // Requests go through processBundle, the entry also used before callNormal above.
        screen.processBundle(typed(409));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.processBundle(typed(408));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The six-digit PIN, the password and the one-account set-ups of a secure field. */
    @Test
    public void secureFieldSetUps() {
        CEditText field = new CEditText(host);
        // Non-digits are dropped and the text stops at six: 12a34567 loses the a and the trailing
        // 7, leaving 123456.
        SAEditTextUtils.setupChengENumericPin(field);
        field.setText("12a34567");
        assertEquals("123456", field.getText().toString());
        // The cipher of the six digits is 256 characters long.
        assertEquals(256, field.getPinValue("T").length());
        SAEditTextUtils.setupChengE(field);
        // setupChengE caps the field at 20 characters, so the 23-character input keeps
        // password-of-twenty-f.
        field.setText("password-of-twenty-five");
        assertEquals("password-of-twenty-f", field.getText().toString());
        assertEquals(256, field.getPinValue("T").length());
        SAEditTextUtils.setupOneAccount(field);
        // An empty one-account field yields an empty pin value rather than a cipher.
        field.setText("");
        assertEquals("", field.getPinValue("T"));
    }
}
