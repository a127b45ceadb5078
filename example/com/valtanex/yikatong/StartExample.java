/*
 * Runs both SDK entry points under Robolectric with the PostingWebView shadow installed. run()
 * builds a Host, signs it, starts ChengE and then PAPay, and after each start calls show(). show()
 * waits for the host's callback, launches the activity the SDK started, and prints what the screen
 * and its posted form hold. Each start must be followed by its own show() before the next start,
 * because show() pops the next intent started for result. The run ends by walking the address
 * database from provinces to cities to areas and looking up one area by id.
 */
package com.valtanex.yikatong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pingan.bank.ScreenHelper;
import com.pingan.bank.apps.chenge.ChengE;
import com.pingan.bank.apps.chenge.PaBack;
import com.pingan.bank.apps.epay.PAPay;
import com.pingan.bank.apps.epay.PayBack;
import com.valtanex.zcityproject.CityInfo;
import com.valtanex.zcityproject.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The app's parts as their users meet them, under Robolectric: a host Activity starts ChengE and
 * PAPay against the bank stand-in, the SDK screens open from the intents it recorded, and the
 * address database answers a few queries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenHelper.PostingWebView.class)
public class StartExample {

    /** The host app's screen: it starts the two SDK parts and hears their checks. */
    public static class Host extends Activity implements PaBack, PayBack {
        /**
         * Written by the finish and failed callbacks of both interfaces. show() resets it to null
         * before waiting, so a non-null value means the latest check has answered.
         */
        String outcome;

        /**
         * The process callbacks leave outcome alone, so they never end the wait in show().
         */
        public void processCheck() { }
        public void finishCheck() { outcome = "check passed"; }
        public void failedCheck(String msg) { outcome = "check failed: " + msg; }
        public void processPayCheck() { }
        public void finishPayCheck() { outcome = "check passed"; }
        public void failedPayCheck(String msg) { outcome = "check failed: " + msg; }
    }

    @Test
    public void run() throws Exception {
        System.out.println("bank stand-in: " + ScreenHelper.bankUrl());
        // setup() drives the activity through create, start and resume, so it can start activities
        // for result and have them recorded.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The same sign goes to both entry points, and the host's package name is passed as the
        // source.
        String sign = ScreenHelper.signApp(host);

        // These are the required keys from ChengE.start. start copies them into the request next
        // to source, appSign and appKey.
        HashMap<String, String> data = new HashMap<>();
        data.put("sign", "c0ffee");
        data.put("orgvalue", "shop01");
        data.put("notifyurl", "https://shop.example/notify");
        data.put("mobile", "13800000000");
        data.put("cstid", "88001");
        data.put("cstno", "600001");
        // The host is both the context and the PaBack, so its finishCheck or failedCheck is what
        // ends the wait in show().
        new ChengE(host, host.getPackageName(), sign, "shop-key").start(data, host);
        // The last argument is how many seconds show() idles the main looper before it looks for
        // the "web" fragment.
        show("橙e网", host, 2);

        HashMap<String, String> order = new HashMap<>();
        order.put("orderSign", "5a1e");
        order.put("order", "ORDER-1001");
        order.put("NotifyUrl", "https://shop.example/paid");
        // PAPay sends the sign under "sign" and the key under "appkey", not "appSign" and "appKey"
        // as ChengE does.
        new PAPay(host, host.getPackageName(), sign, "shop-key").pay(order, host);
        show("收银台", host, 1);

        System.out.println("== address database ==");
        // Makes sure the folder at DB_PATH exists before DBManager is obtained.
        new File(DBManager.DB_PATH).mkdirs();
        DBManager db = DBManager.getInstance(host);
        for (CityInfo province : db.getProvinces()) {
            StringBuilder line = new StringBuilder(province.getName() + ":");
            for (CityInfo city : db.getCitys(province.getId())) {
                line.append(' ').append(city.getName()).append(" (");
                for (CityInfo area : db.getArea(city.getId())) {
                    line.append(area.getName()).append(' ');
                }
                // Swaps the trailing space after the last area for ")", e.g. " X (a b " becomes "
                // X (a b)".
                line.setCharAt(line.length() - 1, ')');
            }
            System.out.println(line);
        }
        System.out.println("440305 is " + db.getAreaById("440305").getName());
    }

    /** Waits for the host's check, opens the screen it recorded and prints what each step shows. */
    private static void show(String part, Host host, int delaySeconds) throws Exception {
        System.out.println("== " + part + " ==");
        // Cleared so that an outcome left over from the previous part cannot end the wait at once.
        host.outcome = null;
        ScreenHelper.waitFor(() -> host.outcome != null);
        System.out.println("host: " + host.outcome);
        // Pops the intent the SDK started for result from the host. Its component names the screen
        // class to launch.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // Launches that class with the same intent, so the screen gets the extras the SDK packed.
        FragmentActivity screen = (FragmentActivity) ScreenHelper.launch(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        TextView title = screen.findViewById(com.smile.lifeful.R.anim.abc_grow_fade_in_from_bottom);
        System.out.println(screen.getClass().getSimpleName() + ": title \"" + title.getText() + "\", "
                + describe(screen.getSupportFragmentManager().findFragmentById(com.smile.lifeful.R.anim.abc_popup_enter)));
        // Runs the runnables posted to the main looper that fall due within the delay, before the
        // "web" fragment is looked up.
        ShadowLooper.idleMainLooper(delaySeconds, TimeUnit.SECONDS);
        Fragment web = screen.getSupportFragmentManager().findFragmentByTag("web");
        // Shadow.extract returns the PostingWebView shadow installed by @Config, which keeps the
        // form and url that were posted.
        ScreenHelper.PostingWebView page = Shadow.extract(web.getView().findViewById(com.smile.lifeful.R.anim.abc_slide_out_bottom));
        System.out.println("after " + delaySeconds + " s: " + describe(web));
        System.out.println("  posts " + page.postedForm + "\n  to " + page.postedUrl);
    }

    private static String describe(Fragment fragment) {
        View view = fragment.getView();
        // Appends a marker only while the fragment's view still contains the text "正在启动".
        String shown = ScreenHelper.findText(view, "正在启动") != null ? " showing \"正在启动\"" : "";
        return fragment.getClass().getSimpleName() + shown;
    }
}
