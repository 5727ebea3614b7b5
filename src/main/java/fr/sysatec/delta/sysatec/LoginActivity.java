/*
 * Runs the site's login page in a WebView and treats the first navigation to a URL containing
 * neither "login" nor "register" as a finished sign-in. At that point it pulls the PHPSESSID value
 * from the WebView's cookies, passes it to AccountActivity as an extra and finishes itself.
 */
package fr.sysatec.delta.sysatec;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoginActivity extends AppCompatActivity {

    /**
     * Holds the last PHPSESSID value found, and stays null when no such cookie was present.
     */
    public String sessid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Client Web
        WebViewClient wvc = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Any URL without "login" or "register" counts as logged in; AccountActivity opens
                // once, as this activity then finishes.
                if (!isFinishing() && !url.contains("login") && !url.contains("register"))
                {
                    // The cookie header has the form "name=value; name2=value2", hence the split
                    // on ";" and then on "=".
                    String cookies = CookieManager.getInstance().getCookie(url);
                    if(cookies != null)
                    {
                        String[] parts = cookies.split(";");
                        for(String c : parts)
                        {
                            if(c.contains("PHPSESSID"))
                            {
                                // For example " PHPSESSID=abc" splits into " PHPSESSID" and "abc",
                                // so sessid becomes "abc".
                                String[] pair = c.split("=");
                                sessid = pair[1];
                            }
                        }
                    }
                    Intent i = new Intent(LoginActivity.this, AccountActivity.class);
                    i.putExtra("PHPSESSID", sessid);
                    startActivity(i);
                    finish();
                }
            }

        };

        WebView wv = findViewById(R.id.loginwv);
        // JavaScript is turned on so that the site's login and register pages can run their
        // scripts.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(wvc);
        wv.loadUrl("https://app.coinportal.example/login");
    }

}
