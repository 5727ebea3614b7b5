/*
 * Embeds the app's website in a WebView. Links to other hosts are handed to an outside app instead
 * of loading in place, and if a page from another host still finishes loading, the view is sent
 * back to the login page with app=true.
 */
package fr.sysatec.delta.sysatec;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView wv = view.findViewById(R.id.siteview);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView v, String url) {

                // This is a substring test, so any URL with "app.coinportal.example" anywhere in
                // it counts as part of the site.
                if (!url.contains("app.coinportal.example")) {
                    wv.loadUrl("https://app.coinportal.example/login?app=true");
                }
                super.onPageFinished(v, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView not to load the link itself, because the
                // outside app opens it.
                if (!url.contains("app.coinportal.example")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }

                // Returning false lets the WebView load site links in place.
                return false;
            }
        });
        wv.loadUrl("https://app.coinportal.example");
    }
}
