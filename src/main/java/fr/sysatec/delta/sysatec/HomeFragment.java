/*
 * Inflates the home layout, then fills four text fields from the "infos" preferences file when the
 * view is created. It reads the file only at that moment, so it shows whatever was stored before
 * the tab was opened. A key that is missing shows as "...".
 */
package fr.sysatec.delta.sysatec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Displays the user's name, coins and ads seen that AccountActivity saved in the "infos" preferences.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here (false) because the fragment manager inserts it into the
        // container.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView username = view.findViewById(R.id.home_username);
        TextView coins = view.findViewById(R.id.home_coins);
        TextView coinsgain = view.findViewById(R.id.home_coinsgain);
        TextView pubs = view.findViewById(R.id.home_pubs);

        // getContext() is non-null here because onViewCreated only runs while the fragment is
        // attached.
        SharedPreferences infos = getContext().getSharedPreferences("infos", Context.MODE_PRIVATE);
        username.setText(infos.getString("username", "..."));
        // Every value is read as a string, so coins and ad counts must be stored as strings.
        // getString throws ClassCastException when a key holds another type, such as an int.
        coins.setText(infos.getString("coins", "..."));
        coinsgain.setText(infos.getString("coinsgain", "..."));
        pubs.setText(infos.getString("pubs", "..."));
    }
}
