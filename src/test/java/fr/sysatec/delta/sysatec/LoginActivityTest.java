/*
 * Checks when LoginActivity leaves its WebView for AccountActivity. The test stores cookies for
 * the site, then calls the WebView client's onPageStarted directly with different URLs, as the
 * WebView would call it while navigating. It then inspects which activity was started and what
 * extra it carries.
 */
package fr.sysatec.delta.sysatec;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void pageOutsideLoginStartsAccountWithSessionId() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView wv = login.findViewById(R.id.loginwv);
        assertEquals("https://app.coinportal.example/login", shadowOf(wv).getLastLoadedUrl());
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // Two cookies are set so that the activity has to pick the PHPSESSID value out of a cookie
        // string holding more than one cookie.
        CookieManager.getInstance().setCookie("https://app.coinportal.example", "a=1");
        CookieManager.getInstance().setCookie("https://app.coinportal.example", "PHPSESSID=xyz");

        // The register page does not count as signed in, so nothing is started.
        client.onPageStarted(wv, "https://app.coinportal.example/register", null);
        assertNull(shadowOf(login).getNextStartedActivity());

        // Reaching the site root starts AccountActivity with the session id "xyz" as an extra and
        // finishes the login screen.
        client.onPageStarted(wv, "https://app.coinportal.example/", null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xyz", next.getStringExtra("PHPSESSID"));
        assertTrue(login.isFinishing());
        // A later page start while the activity is finishing does not start a second
        // AccountActivity.
        client.onPageStarted(wv, "https://app.coinportal.example/home", null);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
