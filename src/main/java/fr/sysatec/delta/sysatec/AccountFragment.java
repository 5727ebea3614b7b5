/*
 * Shows the signed-in user's rank, coins, full name, email and unique id, all read from the
 * "infos" preferences that AccountActivity fills. Any value not yet saved shows "..." instead.
 */
package fr.sysatec.delta.sysatec;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AccountFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching, because the fragment manager adds it to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These views are looked up after inflation, so they exist only from onViewCreated onward.
        TextView rank = view.findViewById(R.id.acc_rank);
        TextView coins = view.findViewById(R.id.acc_coins);
        TextView realname = view.findViewById(R.id.acc_realname);
        TextView email = view.findViewById(R.id.acc_email);
        TextView uniqueid = view.findViewById(R.id.acc_unique);

        //Set les données sauvegarder
        rank.setText(getContext().getSharedPreferences("infos", Context.MODE_PRIVATE).getString("rank", "..."));
        // The rank and uniqueid values are stored already formatted (a name, and "#" plus the id),
        // so they are shown as is.
        coins.setText(getContext().getSharedPreferences("infos", Context.MODE_PRIVATE).getString("coins", "..."));
        realname.setText(getContext().getSharedPreferences("infos", Context.MODE_PRIVATE).getString("realname", "..."));
        email.setText(getContext().getSharedPreferences("infos", Context.MODE_PRIVATE).getString("email", "..."));
        uniqueid.setText(getContext().getSharedPreferences("infos", Context.MODE_PRIVATE).getString("uniqueid", "..."));
    }


}
