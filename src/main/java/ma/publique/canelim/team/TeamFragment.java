/*
 * Lists the GROUPE rows with QUALIFIE above zero, in ascending QUALIFIE order, through
 * CursorTeamAdapter. The rows are loaded in the background by an SQLiteCursorLoader over
 * DatabaseHelper. onCreateView shows the passed interstitial while the PUB_SHOW preference is
 * true, creates the helper and adapter, starts loader 0 and adds a banner ad. The pause, resume
 * and destroy callbacks forward to the banner, and onDestroy also closes the helper. notifyFrag,
 * from Obeserver, restarts the loader so the list reloads after the data changes.
 */
package ma.publique.canelim.team;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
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

import ma.publique.canelim.MainActivity;
import ma.publique.canelim.Obeserver;
import ma.publique.canelim.R;
import ma.publique.canelim.db.DatabaseHelper;

public class TeamFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, Obeserver {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Static and set by newInstance and on attach, before onCreateView opens the database with it.
     */
    private static Context mContext;
    private AdView adView;
    private DatabaseHelper db = null;
    private CursorAdapter adapter = null;
    private SQLiteCursorLoader loader = null;
    private InterstitialAd interstitial;

    public TeamFragment() {
    }

    /**
     * The interstitial is kept only in this field, so a fragment the framework rebuilds through
     * the no-argument constructor has none and shows no interstitial.
     */
    public TeamFragment(InterstitialAd interstitial) {
        this.interstitial=interstitial;
    }

    /**
     * mContext is static, so the last context passed here is shared by every instance.
     */
    public static TeamFragment newInstance(int sectionNumber, Context context, InterstitialAd interstitial) {
        mContext=context;
        TeamFragment fragment = new TeamFragment(interstitial);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(inflater.getContext());

        SharedPreferences.Editor edit = sp.edit();
        // The interstitial is shown only once; the flag is cleared afterwards
        if((sp!=null)&&(PreferenceManager.getDefaultSharedPreferences(inflater.getContext()).getBoolean("PUB_SHOW",Boolean.TRUE))){
            if (interstitial != null && interstitial.isLoaded()) {

                interstitial.show();
                edit.putBoolean("PUB_SHOW",Boolean.FALSE);
                edit.commit();
            }
        }
        View rootView = inflater.inflate(R.layout.fragment_qualifier, container, false);
        // db must be set before initLoader below, because onCreateLoader hands it to the loader.
        db=new DatabaseHelper(mContext);
        adapter=new CursorTeamAdapter(inflater.getContext(),null,true);
        ListView listTeamsView=rootView.findViewById(R.id.listTeams);
        listTeamsView.setAdapter(adapter);
        // Id 0 is the id notifyFrag restarts. After a configuration change, an existing loader
        // with this id is reused instead of running the query again.
        getLoaderManager().initLoader(0, null, this);
        AdRequest.Builder  builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();

        adView = new AdView(inflater.getContext());

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.banner);
        layout.addView(adView);

        adView.loadAd(adRequest);

        return rootView;
    }

    /**
     * Casts the activity to MainActivity, so attaching to any other activity throws
     * ClassCastException. It also needs the arguments bundle that newInstance sets.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A screen the framework restores after the process ended has had no newInstance call.
        mContext = activity.getApplicationContext();
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        db.close();
        adView.destroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        loader =new SQLiteCursorLoader(mContext, db,
                "SELECT * FROM GROUPE WHERE QUALIFIE>0 ORDER BY QUALIFIE ASC",

                null);

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.loader=(SQLiteCursorLoader)loader;
        // changeCursor closes the previous cursor, so each reload releases the last result.
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the adapter keeps no reference to one the loader is closing.
        adapter.changeCursor(null);
    }

    @Override
    public void onPause()
    {
        // The banner is paused before the fragment's own pause, and it is resumed only after
        // super.onResume.
        adView.pause();
        super.onPause();

    }

    @Override
    public void onResume()
    {
        super.onResume();

        adView.resume();
    }
    @Override
    public void notifyFrag() {
        // restartLoader drops the current loader and calls onCreateLoader again for a fresh query,
        // whose result arrives in onLoadFinished.
        getLoaderManager().restartLoader(0, null, this);
    }
}
