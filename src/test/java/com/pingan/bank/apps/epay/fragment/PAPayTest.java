/*
 * Robolectric tests for the e-pay flow as a host app runs it. PAPay.pay asks the bank server over
 * Volley, and PayActivity checks the caller's sign and shows PayPreFragment under init.
 * PayFragment under web then posts the order into a WebView; its android bridge drives the loading
 * dialog, the PIN keyboard, an overlay page, closing and PayResultFragment. Shared state is the
 * host and sign rebuilt in setUp, the bank URL and PAVolley set up once, and PAPay's static SM2
 * switch, which tearDown turns off.
 */
package com.pingan.bank.apps.epay.fragment;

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
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;

import cn.cloudcore.iprotect.plugin.CEditText;

import com.pingan.bank.ScreenHelper;
import com.pingan.bank.apps.chenge.model.SerializableData;
import com.pingan.bank.apps.epay.Common;
import com.pingan.bank.apps.epay.PAPay;
import com.pingan.bank.apps.epay.PayActivity;
import com.pingan.bank.apps.epay.PayBack;
import com.pingan.bank.apps.epay.util.SAEditTextUtils;
import com.pingan.bank.libs.pavolley.PAVolley;

import org.junit.After;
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
 * PostingWebView shadows both the payment WebView and the overlay one, so each records what was
 * posted to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenHelper.PostingWebView.class)
public class PAPayTest {

    /**
     * A bare Activity that plays the calling app; its package and certificate give the source and
     * the sign.
     */
    private Activity host;
    /**
     * Matches the host's certificate. One test sets it to 0000 to force a refusal, and setUp
     * restores it.
     */
    private String sign;
    /**
     * PayBack calls in arrival order, cleared between sub-cases.
     */
    private final List<String> checks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ScreenHelper.bankUrl();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        sign = ScreenHelper.signApp(host);
        if (PAVolley.getCookieStore() == null) {
            PAVolley.init(host, null, false);
        }
    }

    /**
     * setSm2 is static, so a test that turns SM2 on would otherwise leave it on for every later
     * test.
     */
    @After
    public void tearDown() {
        PAPay.setSm2(false);
    }

    /**
     * orderSign, order and NotifyUrl go out as sign, orig and NOTIFYURL. returnurl is sent empty
     * and encode=UTF-8 is added.
     */
    private HashMap<String, String> order() {
        HashMap<String, String> order = new HashMap<>();
        order.put("orderSign", "os1");
        order.put("order", "o1");
        order.put("NotifyUrl", "https://shop.example/notify");
        return order;
    }

    /**
     * The sign goes under sign and the key under appkey, beside source; type is 57856, as on
     * PAPay's own started intent.
     */
    private ActivityController<PayActivity> open(HashMap<String, String> order) {
        return ScreenHelper.launch(PayActivity.class, new Intent(host, PayActivity.class)
                .putExtra("source", host.getPackageName()).putExtra("sign", sign).putExtra("appkey", "key")
                .putExtra("type", 57856).putExtra("data", new SerializableData(order)));
    }

    private PayActivity screen(HashMap<String, String> order) {
        return open(order).get();
    }

    /**
     * One second of main-looper time lets the pre-screen's delayed switch to the payment page run.
     */
    private PayFragment web(PayActivity screen) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (PayFragment) screen.getSupportFragmentManager().findFragmentByTag("web");
    }

    /**
     * The object the page calls as window.android; tests call it directly in place of script.
     */
    private static PayFragment$JavaScriptInterface bridge(PayFragment web) {
        return (PayFragment$JavaScriptInterface) shadowOf(web.webView).getJavascriptInterface("android");
    }

    private static Bundle typed(int type) {
        Bundle bundle = new Bundle();
        // Keyed by Common.TYPE, the key switchFragment reads.
        bundle.putInt(Common.TYPE, type);
        return bundle;
    }

    /** The check's answer (escaped) opens the cashier for result 57600 with type 57856, or reports why not. */
    @Test
    public void payChecksWithTheBankThenOpensTheCashier() throws Exception {
        // Each callback becomes one string, so order and message are asserted together.
        PayBack back = new PayBack() {
            public void processPayCheck() { checks.add("process"); }
            public void finishPayCheck() { checks.add("finish"); }
            public void failedPayCheck(String msg) { checks.add("failed " + msg); }
        };
        new PAPay(host, host.getPackageName(), sign, "key").pay(order(), back);
        // Volley delivers on the main looper, which waitFor idles until both callbacks arrive.
        ScreenHelper.waitFor(() -> checks.size() == 2);
        assertEquals("[process, finish]", checks.toString());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // A successful check starts the cashier for result 57600 with type 57856, and the caller's
        // sign is passed on unchanged.
        assertEquals(57600, started.requestCode);
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(57856, started.intent.getIntExtra("type", 0));
        assertEquals(sign, started.intent.getStringExtra("sign"));

        checks.clear();
        // An empty sign fails with the field's name, and nothing is started.
        new PAPay(host, host.getPackageName(), "", "key").pay(order(), back);
        ScreenHelper.waitFor(() -> checks.size() == 2);
        assertEquals("[process, failed 缺少参数: sign]", checks.toString());
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        checks.clear();
        // The listener is fed a reply whose quotes are HTML &quot; entities; status 02 must report
        // 启动异常.
        ScreenHelper.answer(PAPay.class, new PAPay(host, host.getPackageName(), sign, "key"), back, null)
                .onResponse("{&quot;status&quot;:&quot;02&quot;}");
        assertEquals("[process, failed 启动异常]", checks.toString());
    }

    /** The cashier opens, and is restored, only for the app's own sign; else it ends with 4098. */
    @Test
    public void cashierOpensOnlyForTheMatchingSign() {
        // The pre-screen is still under init after a save and rebuild.
        assertTrue(ScreenHelper.restore(open(order())).getSupportFragmentManager().findFragmentByTag("init") instanceof PayPreFragment);
        // A sign unlike the certificate's must finish the cashier with 4098, with no pre-screen.
        sign = "0000";
        PayActivity refused = screen(order());
        assertNull(refused.getSupportFragmentManager().findFragmentByTag("init"));
        assertTrue(refused.isFinishing());
        assertEquals(4098, shadowOf(refused).getResultCode());
        // An intent with no extras is refused the same way.
        PayActivity bare = ScreenHelper.launch(PayActivity.class, new Intent(host, PayActivity.class)).get();
        assertTrue(bare.isFinishing());
        assertEquals(4098, shadowOf(bare).getResultCode());
    }

    /** After 1 s the order goes to the payment page; a missing field ends with 4098, back with 4096. */
    @Test
    public void preScreenHandsTheOrderToThePaymentPage() {
        PayActivity screen = screen(order());
        PayFragment web = web(screen);
        // In NOTIFYURL the colon becomes %3A and each slash %2F.
        assertEquals("sign=os1&orig=o1&returnurl=&NOTIFYURL=https%3A%2F%2Fshop.example%2Fnotify&encode=UTF-8",
                web.getArguments().getString("PostData"));

        HashMap<String, String> partial = order();
        // order is present but empty, and that is enough to end the screen with 4098.
        partial.put("order", "");
        PayActivity ended = screen(partial);
        assertTrue(ended.isFinishing());
        assertEquals(4098, shadowOf(ended).getResultCode());

        PayActivity left = screen(order());
        // Back on the pre-screen leaves at once with 4096.
        left.onBackPressed();
        assertEquals(4096, shadowOf(left).getResultCode());
        assertTrue(left.isFinishing());
    }

    /** The order is posted to the payment page; progress, error pages and certificate errors. */
    @Test
    public void paymentPagePostsTheOrderAndHandlesPageErrors() {
        PayFragment web = web(screen(order()));
        // The extracted shadow's fields hold what postUrl received.
        ScreenHelper.PostingWebView page = Shadow.extract(web.webView);
        // The page must be posted to Common.getUrlEPay(), with PostData as its body.
        assertEquals(Common.getUrlEPay(), page.postedUrl);
        assertEquals(web.getArguments().getString("PostData"), page.postedForm);

        // Clients are driven by hand: progress 60 reaches the bar, which shows from page start
        // until page finish.
        page.getWebChromeClient().onProgressChanged(web.webView, 60);
        assertEquals(60, web.progressBar.getProgress());
        page.getWebViewClient().onPageStarted(web.webView, page.postedUrl, null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        page.getWebViewClient().onPageFinished(web.webView, page.postedUrl);
        assertEquals(View.GONE, web.progressBar.getVisibility());

        // -8 is WebViewClient.ERROR_TIMEOUT with its own page; -1 falls to the generic page.
        page.getWebViewClient().onReceivedError(web.webView, -8, "slow", page.postedUrl);
        assertEquals("file:///android_asset/error/error_time_out.html", page.getLastLoadedUrl());
        page.getWebViewClient().onReceivedError(web.webView, -1, "other", page.postedUrl);
        assertEquals("file:///android_asset/error/error_unkown.html", page.getLastLoadedUrl());

        final List<String> answers = new ArrayList<>();
        // Records the client's answer, to show that it cancels and does not proceed.
        SslErrorHandler handler = new SslErrorHandler() {
            public void proceed() { answers.add("proceed"); }
            public void cancel() { answers.add("cancel"); }
        };
        // An untrusted issuer gets its own toast and a cancel.
        page.getWebViewClient().onReceivedSslError(web.webView, handler, new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("bank", "ca", "2020-01-01", "2030-01-01"), page.postedUrl));
        assertEquals("请求页面的证书颁发者不受信任", ShadowToast.getTextOfLatestToast());
        assertEquals("[cancel]", answers.toString());
    }

    /** The page's bridge hides the loading dialog, closes, asks before closing, and hands on the result. */
    @Test
    public void bridgeClosesTheCashierAndHandsOnTheResult() {
        PayActivity screen = screen(order());
        PayFragment web = web(screen);
        // Opens the loading dialog so callNormal has something to hide.
        screen.switchFragment(typed(Common.TYPE_Show_Lock));
        bridge(web).callNormal();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second argument makes the bridge confirm first. The positive button gives
        // Result_Cancel, the URL under url and the first argument under PAY_RESULT_BACK.
        bridge(web).callClose("{}", "https://shop.example/back");
        ScreenHelper.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Common.Result_Cancel, shadowOf(screen).getResultCode());
        assertEquals("https://shop.example/back", shadowOf(screen).getResultIntent().getStringExtra("url"));
        assertEquals("{}", shadowOf(screen).getResultIntent().getStringExtra(Common.PAY_RESULT_BACK));

        screen = screen(order());
        web = web(screen);
        // A reply that is not JSON is ignored, so no result screen appears.
        bridge(web).callClose("not json");
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("result"));
        // Status 01 must give Result_Pay_OK, pass the raw JSON back and show PayResultFragment
        // once the posted switch runs.
        bridge(web).callClose("{\"status\":\"01\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(Common.Result_Pay_OK, shadowOf(screen).getResultCode());
        assertEquals("{\"status\":\"01\"}", shadowOf(screen).getResultIntent().getStringExtra(Common.PAY_RESULT_BACK));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("result") instanceof PayResultFragment);

        screen = screen(order());
        // With no arguments the cashier closes at once with 4096, and no click is needed.
        bridge(web(screen)).callClose();
        assertEquals(4096, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** The typed PIN goes back to the page as a cipher, marked "CN-S" under SM2, and nothing when empty. */
    @Test
    public void pinKeyboardHandsTheCipherToThePage() {
        PayFragment web = web(screen(order()));
        // The field is named pwd and the callback onPin; the PIN field must hold focus once the
        // posted work runs.
        bridge(web).callPwdKeyboard("pwd", "onPin", "T1", "1");
        ShadowLooper.idleMainLooper();
        assertTrue(web.pinInput.hasFocus());
        web.pinInput.setText("123456");
        web.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        String call = shadowOf(web.webView).getLastLoadedUrl();
        // The cipher is 256 uppercase hex characters, and '6' is the count of digits typed.
        assertTrue(call, call.matches("javascript:onPin\\('pwd', '[0-9A-F]{256}', '6'\\)"));

        // With SM2 on, later ciphers must start with CN-S, followed by hex of any length.
        PAPay.setSm2(true);
        CEditText first = web.pinInput;
        bridge(web).callPwdKeyboard("pwd", "onPin", "T2", "0");
        ShadowLooper.idleMainLooper();
        // The earlier field is detached; DONE on the new, empty field sends nothing, so the last
        // URL stays the same.
        assertNull(first.getParent());
        web.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals(call, shadowOf(web.webView).getLastLoadedUrl());
        // secret1 has seven characters, so the call ends with '7'.
        web.pinInput.setText("secret1");
        web.pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        call = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(call, call.matches("javascript:onPin\\('pwd', 'CN-S[0-9A-F]+', '7'\\)"));
    }

    /**
     * A turned device keeps the payment page and a restored one shows it again; back on it asks
     * first; 取消 stays, 确定 leaves with 4096.
     */
    @Test
    public void backOnThePaymentPageAsksBeforeLeaving() {
        // Saved and rebuilt, the cashier must show the payment page again; a second controller
        // follows for the rotation.
        ActivityController<PayActivity> before = open(order());
        web(before.get());
        assertTrue(ScreenHelper.restore(before).getSupportFragmentManager().findFragmentByTag("web") instanceof PayFragment);
        ActivityController<PayActivity> opened = open(order());
        PayActivity screen = opened.get();
        PayFragment web = web(screen);
        // After the turn to landscape, the same activity and fragment instances mean the cashier
        // was not recreated.
        RuntimeEnvironment.setQualifiers("+land");
        opened.configurationChange();
        assertSame(screen, opened.get());
        assertSame(web, screen.getSupportFragmentManager().findFragmentByTag("web"));
        // Back asks before leaving, and the negative button keeps the cashier open.
        screen.onBackPressed();
        assertEquals("您确定要退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ScreenHelper.click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());

        // The fragment's view consumes the back key and asks again; the positive button leaves
        // with 4096.
        assertTrue(web.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        ScreenHelper.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(4096, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** The result screen, also restored, shows the status, the reason only for a failure, and 完成 closes it. */
    @Test
    public void resultScreenShowsTheOutcome() {
        PayActivity screen = screen(order());
        // The failure reason is read from errorMsg here, and status 02 gives Result_Pay_Failed.
        bridge(web(screen)).callClose("{\"status\":\"02\",\"errorMsg\":\"余额不足\"}");
        ShadowLooper.idleMainLooper();
        View result = screen.getSupportFragmentManager().findFragmentByTag("result").getView();
        assertEquals(Common.Result_Pay_Failed, shadowOf(screen).getResultCode());
        assertEquals(View.VISIBLE, ScreenHelper.findText(result, "交易状态: 失败").getVisibility());
        assertEquals(View.VISIBLE, ScreenHelper.findText(result, "失败原因: 余额不足").getVisibility());
        // 完成 finishes the cashier.
        ScreenHelper.findText(result, "完成").performClick();
        assertTrue(screen.isFinishing());

        ActivityController<PayActivity> opened = open(order());
        bridge(web(opened.get())).callClose("{\"status\":\"01\"}");
        ShadowLooper.idleMainLooper();
        // Read after a restore, so the result screen must rebuild from saved state. Status 01
        // shows 成功 and hides the reason line.
        result = ScreenHelper.restore(opened).getSupportFragmentManager().findFragmentByTag("result").getView();
        assertEquals(View.VISIBLE, ScreenHelper.findText(result, "交易状态: 成功").getVisibility());
        assertEquals(View.GONE, ScreenHelper.findText(result, "失败原因: ").getVisibility());
    }

    /** 57753 shows the loading dialog, 57752 hides it. */
    @Test
    public void loadingDialogShowsAndHidesOnRequest() {
        PayActivity screen = screen(order());
        // The same switchFragment entry with its two type values toggles the dialog.
        screen.switchFragment(typed(57753));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.switchFragment(typed(57752));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The payment PIN, the password (RSA or SM2 by isSm2) and the one-account set-ups. */
    @Test
    public void secureFieldSetUps() {
        CEditText field = new CEditText(host);
        // The PIN set-up drops the a and stops at six digits, so 12a34567 becomes 123456 with a
        // 256-character cipher.
        SAEditTextUtils.initPinEditText(field);
        field.setText("12a34567");
        assertEquals("123456", field.getText().toString());
        assertEquals(256, field.getPinValue("T").length());
        PAPay.setSm2(true);
        // Under SM2 the 23-character input is cut to 20, and its cipher must be 2 × (65 + 32 + 21)
        // = 2 × 118 = 236 hex characters.
        SAEditTextUtils.initPasswordEditText(field);
        field.setText("password-of-twenty-five");
        assertEquals("password-of-twenty-f", field.getText().toString());
        assertEquals(2 * (65 + 32 + 21), field.getPinValue("T").length());
        // The returned field is the one under test; a new CEditText is used for this set-up.
        field = SAEditTextUtils.initOneAccountEditText(new CEditText(host));
        field.setText("password");
        // The one-account cipher is 256 characters even though SM2 is still on.
        assertEquals(256, field.getPinValue("T").length());
    }

    /** CallOpenWindow posts the order to the overlay page; a second call closes the overlay. */
    @Test
    public void openWindowShowsTheOverlayPage() {
        PayFragment web = web(screen(order()));
        // The overlay has its own WebView, so what was posted to it is read from its own shadow.
        ScreenHelper.PostingWebView overlay = Shadow.extract(web.overlayWebView);
        // The URL is trimmed before posting, and the form is built like PostData from the order,
        // sign and notify URL given.
        bridge(web).callOpenWindow("o2", "s2", " https://bank.example/card ", null, "https://shop.example/n");
        assertEquals(View.VISIBLE, web.overlayLayout.getVisibility());
        assertEquals("https://bank.example/card", overlay.postedUrl);
        assertEquals("sign=s2&orig=o2&returnurl=&NOTIFYURL=https%3A%2F%2Fshop.example%2Fn&encode=UTF-8", overlay.postedForm);
        // A second call, here with an empty URL, hides the overlay.
        bridge(web).callOpenWindow("o2", "s2", "", null, null);
        assertEquals(View.GONE, web.overlayLayout.getVisibility());
    }
}
