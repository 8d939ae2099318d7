/*
 * Shows a list of matches from the MATCHS table, with a banner ad below it and possibly an
 * interstitial ad when its view is built. The fragment's arguments decide which query runs. The
 * static newInstance methods store a section number, plus an optional round or team name, in those
 * arguments. onCreateLoader reads them back to pick the SQL, and the loader callbacks pass each
 * resulting cursor to a CursorMatchLiveAdapter. The DatabaseHelper is created in onCreateView
 * before initLoader, because the loader is built on it, and it is closed in onDestroy along with
 * the banner.
 */
package ma.publique.canelim.match;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.commonsware.cwac.loaderex.acl.SQLiteCursorLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;
import java.util.Stack;

import ma.publique.canelim.MainActivity;
import ma.publique.canelim.Obeserver;
import ma.publique.canelim.R;
import ma.publique.canelim.Utils;
import ma.publique.canelim.db.DatabaseHelper;

public class MatchFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, Obeserver {

    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Key for a round number; when it is present, onCreateLoader subtracts it from the section
     * number before choosing the query.
     */
    private static final String ARG_ROUND = "section_rnd";
    /**
     * Key for a team name, which only the team query reads.
     */
    private static final String ARG_TEAM_NAME = "team_name";
    /**
     * Static, so every instance uses the context of the latest newInstance call or attach.
     */
    private static Context mContext;
    /**
     * Created on each view creation in onCreateView and closed in onDestroy; every loader queries
     * through it.
     */
    private DatabaseHelper db = null;
    private CursorAdapter adapter = null;
    /**
     * Set both when a loader is built and when a loader delivers a cursor.
     */
    private SQLiteCursorLoader loader = null;

    private AdView adView;
    private InterstitialAd interstitial;

    public MatchFragment() {
    }

    /**
     * The interstitial is kept and shown in onCreateView once it is loaded; a null interstitial
     * means this fragment never shows one.
     */
    public MatchFragment(InterstitialAd interstitial) {
        this.interstitial = interstitial;
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static MatchFragment newInstance(int sectionNumber, Context context, Stack<Fragment> list, InterstitialAd interstitial) {
        mContext = context;
        MatchFragment fragment = new MatchFragment(interstitial);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static MatchFragment newInstance(int sectionNumber, Context context, Stack<Fragment> list, InterstitialAd interstitial, int rnd) {
        mContext = context;
        MatchFragment fragment = new MatchFragment(interstitial);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        // Example: section 101 with round 1 gives 101 - 1 = 100 in onCreateLoader, which lists the
        // matches of round 1.
        args.putInt(ARG_ROUND, rnd);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static MatchFragment newInstance(int sectionNumber, Context context, Stack<Fragment> list, String team) {
        mContext = context;
        // Team screens get no interstitial.
        MatchFragment fragment = new MatchFragment(null);
        Bundle args = new Bundle();
        // Trimmed because the query wraps the name in % wildcards, so surrounding spaces would
        // otherwise have to match as well.
        args.putString(ARG_TEAM_NAME, team.trim());
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(inflater.getContext());
       final  SharedPreferences.Editor edit = sp.edit();
            // While PUB_SHOW is unset (it defaults to true), a loaded interstitial is shown once
            // and the flag is then stored as false, so later views use the MainActivity.showAd
            // path instead. If the ad has not loaded yet, the flag stays true and the next view
            // tries again.
            if(sp != null && PreferenceManager.getDefaultSharedPreferences(inflater.getContext()).getBoolean("PUB_SHOW", Boolean.TRUE)){
                if(interstitial !=null){
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        edit.putBoolean("PUB_SHOW",Boolean.FALSE);
                        edit.commit();
                    }
                }
            }
            else {
                // Once PUB_SHOW is false, the process-wide MainActivity.showAd flag gates each
                // further show and is cleared after a show.
                if(MainActivity.showAd){
                    if(interstitial !=null){
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                            MainActivity.showAd =Boolean.FALSE;
                        }
                    }
                }
        }


        FragmentManager fragmentManager =  getFragmentManager();
        View rootView = inflater.inflate(R.layout.fragment_live, container,
                false);
        // Uses the static context, which onAttach has already set before this runs.
        db = new DatabaseHelper(mContext);
        // The adapter is given the fragment manager, the shared fragment stack and the raw section
        // number. It starts with no cursor, and the list fills when onLoadFinished swaps one in.
        adapter = new CursorMatchLiveAdapter(inflater.getContext(), null, true, fragmentManager, MainActivity.fragmentStack, this.getArguments().getInt(ARG_SECTION_NUMBER));
        ListView list = (ListView) rootView.findViewById(R.id.listMatch);
        list.setAdapter(adapter);
        // notifyFrag reuses the same id 0. initLoader keeps an existing loader with this id rather
        // than building a new one.
        getLoaderManager().initLoader(0, null, this);
        adView = new AdView(inflater.getContext());
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.banner);
        layout.addView(adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper and the banner that onCreateView created.
        db.close();
        adView.destroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A screen the framework restores after the process ended has had no newInstance call.
        mContext = activity.getApplicationContext();
        // Sections 6 and above, including team section 9 and round sections, are reported as
        // section 2. The round is not subtracted here, so section 101 also reports 2.
        if (getArguments().getInt(ARG_SECTION_NUMBER) >= 6) {
            ((MainActivity) activity).onSectionAttached(2);
        } else {
            ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Date currentDate = null;
        int section_number = this.getArguments().getInt(ARG_SECTION_NUMBER);
        String team = null;
        int rnd = 1;
        if (this.getArguments().containsKey(ARG_TEAM_NAME)) {
            team = this.getArguments().getString(ARG_TEAM_NAME);
        }
        if (this.getArguments().containsKey(ARG_ROUND)) {
            rnd = this.getArguments().getInt(ARG_ROUND);
            // Example: section 102 with round 2 becomes 100, the round query. A difference that
            // matches no branch falls through to today's matches.
            section_number = section_number - rnd;
        }

        // Today's matches: the current date formatted as yyyy-MM-dd is compared with DATE_MATCH,
        // and rows are ordered by time.
        if (section_number == 1) {
            currentDate = new Date();

            loader = new SQLiteCursorLoader(mContext,
                    db, "SELECT * FROM MATCHS WHERE DATE_MATCH=? ORDER BY HEURE_MATCH ASC",
                    new String[]{Utils.dateToString(currentDate, "yyyy-MM-dd")}); //Today live

        } else if (section_number == 2) {

            loader = new SQLiteCursorLoader(mContext,
                    db, "SELECT * FROM MATCHS ORDER BY DATE_MATCH ASC,HEURE_MATCH ASC",
                    null); // all lives

        } else if (section_number == 4) {

            // Sections 4 to 7 list the matches of PHASE 2 to 5 in turn, with the phase passed as a
            // bound string argument.
            loader = new SQLiteCursorLoader(mContext,
                    db, "SELECT * FROM MATCHS WHERE PHASE=? ORDER BY DATE_MATCH ASC,HEURE_MATCH ASC",
                    new String[]{"2"});

        } else if (section_number == 5) {

            loader = new SQLiteCursorLoader(mContext,
                    db, "SELECT * FROM MATCHS WHERE PHASE=? ORDER BY DATE_MATCH ASC,HEURE_MATCH ASC",
                    new String[]{"3"});

        } else if (section_number == 6) {

            loader = new SQLiteCursorLoader(mContext,
                    db, "SELECT * FROM MATCHS WHERE PHASE=? ORDER BY DATE_MATCH ASC,HEURE_MATCH ASC",
                    new String[]{"4"});

        } else if (section_number == 7) {

            loader = new SQLiteCursorLoader(mContext,
                    db, "SELECT * FROM MATCHS WHERE PHASE=? ORDER BY DATE_MATCH ASC,HEURE_MATCH ASC",
                    new String[]{"5"});

        } else if (section_number == 9) {
            // The team name may appear anywhere in either team column.
            loader = new SQLiteCursorLoader(mContext,
                    db, "SELECT * FROM MATCHS WHERE NOM_EQUIPE1 LIKE ? OR NOM_EQUIPE2 LIKE ? ORDER BY DATE_MATCH ASC,HEURE_MATCH ASC",
                    new String[]{"%" + team + "%", "%" + team + "%"}); // team live

        } else if (section_number == 100) {

            // The round comes from ARG_ROUND and is 1 when that argument is absent.
            loader = new SQLiteCursorLoader(mContext,
                    db, "SELECT * FROM MATCHS WHERE RND='" + rnd + "' ORDER BY DATE_MATCH ASC,HEURE_MATCH ASC",
                    null);

        } else {

            // Any other section, such as 3 or 8, gets the same today's-matches query as section 1.
            currentDate = new Date();

            loader = new SQLiteCursorLoader(mContext,
                    db, "SELECT * FROM MATCHS WHERE DATE_MATCH=? ORDER BY HEURE_MATCH ASC",
                    new String[]{Utils.dateToString(currentDate, "yyyy-MM-dd")}); //Today live
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.loader = (SQLiteCursorLoader) loader;
        // changeCursor closes the previous cursor, so the adapter owns each delivered cursor.
        adapter.changeCursor(cursor);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor before the loader closes it, so the list stops reading from it.
        adapter.changeCursor(null);
    }

    public void onPause() {
        // The banner pauses before the fragment does and resumes after it.
        adView.pause();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    public void notifyFrag() {
        // Discards loader 0 and calls onCreateLoader again with the same arguments, so the list
        // shows the table's current rows.
        getLoaderManager().restartLoader(0, null, this);
    }
}
