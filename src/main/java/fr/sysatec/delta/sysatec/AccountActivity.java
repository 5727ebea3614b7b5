/*
 * Hosts the signed-in screen: a bottom navigation bar swaps fragments into the content area, and
 * at start-up a background thread fetches the user's data with the PHPSESSID session id passed in
 * by the intent. On the UI thread, the user's fields are saved into the "infos" shared
 * preferences, and only then is HomeFragment shown. The fragments read their account values from
 * those preferences. A fragment opened before the save finishes can find no values yet.
 */
package fr.sysatec.delta.sysatec;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends AppCompatActivity {

    /**
     * Each selection builds a new fragment instance rather than reusing one, so a tab's state is
     * not kept between visits.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment = null;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    fragment = new HomeFragment();
                    break;
                case R.id.navigation_dashboard:
                    fragment = new AccountFragment();
                    break;
                case R.id.navigation_partenaires:
                    fragment = new PartenairesFragment();
                    break;
                case R.id.navigation_affilations:
                    fragment = new AffilatesFragment();
                    break;
                case R.id.navigation_about:
                    fragment = new WebFragment();
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment sits in contentfragment, and since nothing is
            // added to the back stack, Back leaves the activity instead of returning to the
            // previous tab.
            transaction.replace(R.id.contentfragment, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.commit();

            // Returning true makes the bar show the tapped item as selected.
            return true;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        (new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on a worker thread because Android forbids network calls on the
                // main thread; the session cookie value lets the server know which user is asking.
                JSONObject j = new JsonGetter().getJSONFromUrl("https://app.coinportal.example/api/ajax/user_data" ,getIntent().getStringExtra("PHPSESSID"));
                try {

                    // If the response has no "data" object, a JSONException is thrown and caught
                    // below, so nothing is saved and no fragment is shown.
                    final JSONObject userData = j.getJSONObject("data");

                    // Preferences and fragment transactions are handled back on the UI thread,
                    // since fragment commits must be made there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                // Rank turns the numeric level into a display name; for example
                                // level "3" is parsed to 3 and saved as "Or".
                                Rank r = new Rank();

                                //Sauvegarder les données de l'utilisateur
                                getApplicationContext().getSharedPreferences("infos",MODE_PRIVATE)
                                        .edit()
                                        .putString("username",userData.getString("username"))
                                        .putString("affil",userData.getString("affiliation_code"))
                                        .putString("affilated",userData.getString("affilier"))
                                        .putString("coins",userData.getString("coins"))
                                        .putString("coinsgain",userData.getString("total_wined_coins"))
                                        .putString("pubs",userData.getString("total_pubs_seen"))
                                        .putString("realname",userData.getString("f_name") + " " + userData.getString("l_name"))
                                        .putString("email",userData.getString("email"))
                                        .putString("uniqueid","#" + userData.getString("unique_id"))
                                        .putString("rank",r.getRankById(Integer.parseInt(userData.getString("level"))))
                                        .putString("sessid",getIntent().getStringExtra("PHPSESSID"))
                                        .apply();

                                // HomeFragment is shown only after apply(), which updates the
                                // in-memory preferences at once, so it reads the values just
                                // saved.
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.contentfragment, new HomeFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.commit();
                            }
                            catch (Exception e)
                            {
                                // Any failure here, such as a missing key or a non-numeric level
                                // throwing NumberFormatException, skips both the save and the home
                                // fragment.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
