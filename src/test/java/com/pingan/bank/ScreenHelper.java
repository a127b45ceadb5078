package com.pingan.bank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pingan.bank.apps.chenge.util.SignUtil;
import com.pingan.bank.stub.BankServer;
import com.android.volley.Response;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the bank stand-in and the SDK screens as a host app would. */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    /** The bank stand-in's address; the SDK parts are pointed at it before their Common loads. */
    public static synchronized String bankUrl() throws Exception {
        if (System.getProperty("pa.bank.url") == null) {
            System.setProperty("pa.bank.url", BankServer.start().getUrl());
        }
        return System.getProperty("pa.bank.url");
    }

    /** Gives the installed app a signing certificate, as a device has, and returns its sign. */
    public static String signApp(Context context) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("3082010a0282010100c0ffee")};
        return SignUtil.getSign(context, context.getPackageName());
    }

    /** Runs the main looper until the condition holds or 10 s pass (Volley answers arrive there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
    }

    /** A WebView that keeps what the page was asked to post (Robolectric's loads nothing). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        public String postedUrl;
        public String postedForm;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedForm = new String(postData);
        }
    }

    /** Presses a button of the latest alert dialog and runs what it posts. */
    public static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the screen that a host's start recorded. The choreographer pauses meanwhile, as
     * Robolectric otherwise moves the clock a second on for the start screen's endless spinner.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ShadowChoreographer.setPaused(true);
        ActivityController<T> activity = Robolectric.buildActivity(screen, intent).setup();
        ShadowChoreographer.setPaused(false);
        return activity;
    }

    /** The listener ({@code start$1}) that takes the bank's answer to a start's check. */
    @SuppressWarnings("unchecked")
    public static Response.Listener<String> answer(Class<?> start, Object... args) throws Exception {
        Constructor<?> answer = Class.forName(start.getName() + "$1").getDeclaredConstructors()[0];
        answer.setAccessible(true);
        return (Response.Listener<String>) answer.newInstance(args);
    }

    /** Opens the screen anew from the state that it saved, as after its process was ended. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T restore(ActivityController<T> opened) {
        Bundle saved = new Bundle();
        opened.saveInstanceState(saved);
        ShadowChoreographer.setPaused(true);
        T screen = Robolectric.buildActivity((Class<T>) opened.get().getClass(), opened.get().getIntent()).setup(saved).get();
        ShadowChoreographer.setPaused(false);
        return screen;
    }
}
