/*
 * Robolectric tests for AccountActivity's bottom navigation and the fragments it shows. The select
 * helper picks a tab, runs the queued main-looper work and returns whatever fragment now fills the
 * content container. The tests check several things: which fragment each tab shows, that saved
 * preferences reach the screen, what the partner button and site WebView client do, and a full
 * sign-in against SiteServer.
 */
package fr.sysatec.delta.sysatec;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import site.SiteServer;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own freshly
     * created and resumed activity.
     */
    private final AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

    private Fragment select(int item) {
        ((BottomNavigationView) account.findViewById(R.id.navigation)).setSelectedItemId(item);
        // The fragment change caused by the tab selection is posted to the main looper. Idling it
        // commits the change, so that findFragmentById sees the new fragment rather than the old
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        return account.getSupportFragmentManager().findFragmentById(R.id.contentfragment);
    }

    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabShowsItsFragment() {
        assertTrue(select(R.id.navigation_home) instanceof HomeFragment);
        assertTrue(select(R.id.navigation_dashboard) instanceof AccountFragment);
        assertTrue(select(R.id.navigation_partenaires) instanceof PartenairesFragment);
        assertTrue(select(R.id.navigation_affilations) instanceof AffilatesFragment);
        assertTrue(select(R.id.navigation_about) instanceof WebFragment);
    }

    @Test
    public void tabsShowSavedInfos() {
        // The preferences are written before the tab is selected because the fragments read them
        // in onViewCreated. apply updates the in-memory values at once, so the fragment sees them.
        account.getSharedPreferences("infos", MODE_PRIVATE).edit()
                .putString("rank", "Or").putString("uniqueid", "#7").putString("affil", "AB12").apply();
        select(R.id.navigation_dashboard);
        assertEquals("Or", text(R.id.acc_rank));
        assertEquals("#7", text(R.id.acc_unique));
        // The email was never stored, so the dashboard falls back to the "..." placeholder.
        assertEquals("...", text(R.id.acc_email));
        select(R.id.navigation_affilations);
        assertEquals("AB12", text(R.id.affil_code));
    }

    @Test
    public void partnerButtonOpensItsLink() {
        select(R.id.navigation_partenaires);
        account.findViewById(R.id.f_twitch).performClick();
        Intent view = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.twitch.tv/examplestreamer", view.getDataString());
    }

    @Test
    public void siteTabKeepsNavigationOnTheSite() {
        select(R.id.navigation_about);
        WebView wv = account.findViewById(R.id.siteview);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // An off-site URL is taken away from the WebView (true) and opened through a started
        // activity that carries the URL. An on-site URL returns false, so the WebView loads it
        // itself.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://example.org/"));
        assertEquals("https://example.org/", shadowOf(account).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(wv, "https://app.coinportal.example/shop"));
        client.onPageFinished(wv, "https://example.org/");
        // When a page finishes loading, the client makes the WebView load the site's login page
        // with app=true.
        assertEquals("https://app.coinportal.example/login?app=true", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void signedInUserDataIsSavedAndShown() throws Exception {
        String userData = Start.SITE + "/api/ajax/user_data";
        SiteServer site = new SiteServer("stubs/users.json");
        try {
            // signIn posts the credentials to the running SiteServer and returns the
            // AccountActivity once its data has been loaded.
            AccountActivity signedIn = Start.signIn("demo", "demo123");
            SharedPreferences infos = signedIn.getSharedPreferences("infos", MODE_PRIVATE);
            assertEquals("Argent", infos.getString("rank", null));
            assertEquals("#1001", infos.getString("uniqueid", null));
            assertEquals("Jean Dupont", infos.getString("realname", null));
            assertEquals("demo", ((TextView) signedIn.findViewById(R.id.home_username)).getText().toString());

            // The server does not know the session "unknown", so it answers with its error object,
            // which has no "data" key.
            assertFalse(new JsonGetter().getJSONFromUrl(userData, "unknown").has("data"));
        } finally {
            site.stop();
        }
        // Once the server has stopped, the connection fails, and getJSONFromUrl returns its empty
        // object, whose length is 0.
        assertEquals(0, new JsonGetter().getJSONFromUrl(userData, "unknown").length());
    }
}
