/*
 * Shows a page of partner buttons, each opening the partner's link in an outside app. The fragment
 * itself is the click listener for every button, and onClick picks the URL by the id of the view
 * that was tapped.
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
import android.widget.Button;

public class PartenairesFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_partenaire, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button discord = view.findViewById(R.id.f_discord);
        Button twitch = view.findViewById(R.id.f_twitch);
        Button twitter = view.findViewById(R.id.f_twitter);
        Button pixelads = view.findViewById(R.id.f_pixelads);

        // One shared listener is enough because onClick tells the buttons apart by view id.
        discord.setOnClickListener(this);
        twitch.setOnClickListener(this);
        twitter.setOnClickListener(this);
        pixelads.setOnClickListener(this);
    }

        @Override
    public void onClick(View view) {

        // This default is used only when the tapped view's id matches none of the cases below.
        String url = "http://www.google.com";

        switch (view.getId())
        {
            case R.id.f_discord:
                url = "https://discord.gg/example";
                break;
            case R.id.f_twitch:
                url = "https://www.twitch.tv/examplestreamer";
                break;
            case R.id.f_twitter:
                url = "https://twitter.com/examplepartner?lang=fr";
                break;
            case R.id.f_pixelads:
                url = "https://partner-ads.example";
                break;

        }
        // ACTION_VIEW hands the link to whichever installed app handles it, usually a browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }
}
