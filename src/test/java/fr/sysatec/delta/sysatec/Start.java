/*
 * Runs the app's sign-in flow end to end under Robolectric against a local SiteServer. start()
 * reads the credentials from system properties and prints the home fields, or a refusal message.
 * signIn does the work: it launches LoginActivity, posts the login form itself, and copies the
 * returned cookie into CookieManager. It then hands the redirect target to the WebView client as a
 * page start, and builds AccountActivity from the intent that this produces. AccountActivityTest
 * reuses signIn and SITE.
 */
package fr.sysatec.delta.sysatec;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import site.SiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, with the site's stand-in serving stubs/users.json:
 * mvn test -Dtest=Start -Duser=demo -Dpassword=demo123
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * This is the site root. The paths returned in Location headers and API paths such as
     * /api/ajax/user_data are appended to it.
     */
    static final String SITE = "https://app.coinportal.example";

    @Test
    public void start() throws Exception {
        SiteServer site = new SiteServer("stubs/users.json");
        try {
            AccountActivity account = signIn(System.getProperty("user"), System.getProperty("password"));
            // A null result means LoginActivity started no activity after the redirect, as happens
            // with /login?error=1.
            if (account == null) {
                System.out.println("Sign-in refused: stayed on the login page");
                return;
            }
            // Each line is printed with the view's resource name, for example "home_username:
            // demo".
            for (int id : new int[] {R.id.home_username, R.id.home_coins, R.id.home_coinsgain, R.id.home_pubs})
                System.out.println(account.getResources().getResourceEntryName(id) + ": "
                        + ((TextView) account.findViewById(id)).getText());
        } finally {
            site.stop();
        }
    }

    /**
     * Launches LoginActivity as the launcher does and signs in on the site as its WebView would;
     * returns the AccountActivity it started, once its data is loaded, or null.
     */
    static AccountActivity signIn(String user, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        WebView wv = login.findViewById(R.id.loginwv);
        System.out.println("Login page: " + shadowOf(wv).getLastLoadedUrl());

        HttpURLConnection con = (HttpURLConnection) new URL(SITE + "/login").openConnection();
        // Redirects are not followed, so that the 302 answer itself can be read. That answer
        // carries the Set-Cookie and Location headers.
        con.setInstanceFollowRedirects(false);
        con.setDoOutput(true);
        con.getOutputStream().write(("username=" + URLEncoder.encode(user, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        // With SiteServer, only a successful sign-in sets a cookie. On a refusal, CookieManager is
        // left unchanged.
        if (con.getHeaderField("Set-Cookie") != null)
            CookieManager.getInstance().setCookie(SITE, con.getHeaderField("Set-Cookie"));
        shadowOf(wv).getWebViewClient().onPageStarted(wv, SITE + con.getHeaderField("Location"), null);

        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null)
            return null;
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waits while the main looper has nothing queued, at most 200 × 50 ms = 10 s, for the
        // activity's loaded data to be posted. idle() then runs what is queued. If nothing arrives
        // in time, the activity is returned as it is.
        for (int i = 0; i < 200 && main.isIdle(); i++)
            Thread.sleep(50);
        main.idle();
        return account;
    }
}
