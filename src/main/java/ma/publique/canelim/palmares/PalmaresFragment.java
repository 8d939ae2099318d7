/*
 * Shows the PALMARES table as a ranked list, highest NBRE first, through a CursorPalmaresAdapter,
 * with a banner ad below and an interstitial that may show once. newInstance stores the section
 * number and context, and onAttach reports that number to MainActivity. onCreateView opens the
 * DatabaseHelper and starts loader 0, and the loader callbacks hand each cursor to the adapter.
 * onDestroy releases the database and the banner, and notifyFrag reruns the query.
 */
package ma.publique.canelim.palmares;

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

public class PalmaresFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, Obeserver{

    /**
     * Created in onCreateView, then paused, resumed and destroyed along with the fragment.
     */
    private AdView adView;
    /**
     * Null unless the instance came from the constructor that takes one; newInstance always uses
     * that constructor.
     */
    private InterstitialAd interstitial;

    /**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Static, so every instance uses the context from the most recent newInstance call or attach.
     */
    private static Context mContext;
    
    /**
     * Opened in onCreateView before initLoader and closed in onDestroy.
     */
    private DatabaseHelper db=null;
    private CursorAdapter adapter=null;
    private SQLiteCursorLoader loader=null;
	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static PalmaresFragment newInstance(int sectionNumber, Context context, InterstitialAd interstitial) {
        mContext = context;
        PalmaresFragment fragment = new PalmaresFragment(interstitial);
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

    public PalmaresFragment() {
    }

    public PalmaresFragment(InterstitialAd interstitial) {
        this.interstitial = interstitial;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(inflater.getContext());
        final  SharedPreferences.Editor edit = sp.edit();
        // A screen the framework restores has no interstitial. The PUB_SHOW flag is shared with
        // MatchFragment, so an interstitial shown by either one suppresses the first-time show in
        // the other.
        if(sp != null ){
            // Only the first show is gated here. Unlike MatchFragment, there is no
            // MainActivity.showAd fallback once the flag is false. If the ad has not loaded, the
            // flag stays true.
            if(PreferenceManager.getDefaultSharedPreferences(inflater.getContext()).getBoolean("PUB_SHOW", Boolean.TRUE)){
                if(interstitial != null && interstitial.isLoaded() ){
                    interstitial.show();
                    edit.putBoolean("PUB_SHOW",Boolean.FALSE);
                    edit.commit();
                }
            }
        }

        View rootView = inflater
				.inflate(R.layout.fragment_palmares, container, false);

        // Uses the static context that onAttach set.
        db= new DatabaseHelper(mContext);

        adapter = new CursorPalmaresAdapter(inflater.getContext(), null, true);
        final ListView listEquipesView = (ListView) rootView.findViewById(R.id.listEquipes);
        listEquipesView.setAdapter(adapter);
        // Uses the same id 0 that notifyFrag restarts; initLoader keeps an existing loader when
        // the view is recreated.
        getLoaderManager().initLoader(0, null, this);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        adView = new AdView(inflater.getContext());
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.banner);
        layout.addView(adView);
        adView.loadAd(adRequest);
		return rootView;
	}

	/**
	 * Reports the section number to MainActivity unchanged, whereas MatchFragment maps sections 6
	 * and above to 2.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A screen the framework restores after the process ended has had no newInstance call.
		mContext = activity.getApplicationContext();
		((MainActivity) activity).onSectionAttached(getArguments().getInt(
                ARG_SECTION_NUMBER));
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper and the banner that onCreateView created.
        db.close();
        adView.destroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader( int id, Bundle args) {
        // Sorting by NBRE descending is what makes the adapter's position-based rank numbers
        // correct.
        loader = new SQLiteCursorLoader(mContext, db, "SELECT * FROM PALMARES ORDER BY NBRE DESC",
                null);
        return loader;
    }

    @Override
    public void onLoadFinished( Loader<Cursor> loader, Cursor cursor) {
        this.loader=(SQLiteCursorLoader)loader;
        // changeCursor closes the prior cursor, so the adapter owns each delivered one.
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset( Loader<Cursor> loader) {
        // Detaches the cursor before the loader closes it.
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
        // Rebuilds loader 0 through onCreateLoader, so the list shows the PALMARES rows as they
        // are now.
        getLoaderManager().restartLoader(0, null, this);
    }
}
