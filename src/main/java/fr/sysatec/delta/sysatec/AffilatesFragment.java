/*
 * Inflates the affiliation layout and, once its views exist, fills two text fields from the
 * "infos" preferences file. The values are read only when the view is created, so a change to the
 * file shows up the next time the tab's view is rebuilt.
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
 * Displays the user's affiliation code and affiliate saved in the "infos" preferences.
 */
public class AffilatesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The third argument is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would give the view a parent twice.
        return inflater.inflate(R.layout.fragment_affilates, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView affil = view.findViewById(R.id.affil_code);
        TextView affilated = view.findViewById(R.id.affil_affilated);

        SharedPreferences infos = getContext().getSharedPreferences("infos", Context.MODE_PRIVATE);
        // If a key was never stored, the field shows the "..." placeholder instead of staying
        // empty.
        affil.setText(infos.getString("affil", "..."));
        affilated.setText(infos.getString("affilated", "..."));
    }
}
