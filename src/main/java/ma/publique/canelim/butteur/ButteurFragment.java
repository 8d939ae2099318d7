/*
 * Shows the scorers from the BUTTEUR table, highest SCORE first, under a banner ad, with an
 * interstitial shown at most once. The static context is set by newInstance and onAttach;
 * onCreateView then builds the database helper and the adapter and starts loader 0, whose
 * onCreateLoader runs the query on that helper and whose result onLoadFinished hands to the
 * adapter. notifyFrag restarts the same loader to re-read the table, and onDestroy closes the
 * helper and the banner.
 */
package ma.publique.canelim.butteur;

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

public class ButteurFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, Obeserver {

	/**
	 * Bundle key for the section number that onAttach reports to MainActivity.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

    private DatabaseHelper db = null;
    private CursorAdapter adapter = null;
    private SQLiteCursorLoader loader = null;
	/**
	 * Static and set by newInstance and on attach, so the database and loader use whichever
	 * context was passed last.
	 */
	private static Context mContext;
	private AdView adView;
	private InterstitialAd interstitial;

	public ButteurFragment() {
	}

	/**
	 * The interstitial is shown from onCreateView; a screen the framework restores has none.
	 */
	public ButteurFragment(InterstitialAd interstitial) {
		this.interstitial =interstitial;
	}


	public static ButteurFragment newInstance(int sectionNumber, Context context, InterstitialAd interstitial) {
		mContext = context;
		ButteurFragment fragment = new ButteurFragment(interstitial);
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(inflater.getContext());
		SharedPreferences.Editor edit = sp.edit();

		// Show the interstitial only once, then remember it was shown
		if (sp != null && PreferenceManager.getDefaultSharedPreferences(inflater.getContext()).getBoolean("PUB_SHOW", Boolean.TRUE) && interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
			edit.putBoolean("PUB_SHOW", Boolean.FALSE);
			edit.commit();
		}
		View rootView = inflater.inflate(R.layout.fragment_butteur, container, false);
        // Must exist before initLoader below, since onCreateLoader passes this helper to the
        // loader.
        db = new DatabaseHelper(mContext);
		// Starts with no cursor; rows appear once onLoadFinished swaps one in.
		adapter= new CursorButteurAdapter(inflater.getContext(), null, true);
        ListView listButteursView = (ListView) rootView.findViewById(R.id.listButteurs);
        listButteursView.setAdapter(adapter);
        // Loader id 0 is the same id that notifyFrag restarts.
        getLoaderManager().initLoader(0, null, this);
		AdRequest.Builder builder = new AdRequest.Builder();
		AdRequest request = builder.build();
		adView = new AdView(inflater.getContext());
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);

		// The banner view in fragment_butteur must be a LinearLayout for this cast.
		LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.banner);
		layout.addView(adView);

		adView.loadAd(request);

        return rootView;
    }



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A screen the framework restores after the process ended has had no newInstance call.
		mContext = activity.getApplicationContext();
		((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Released here only: a stopped screen that comes back keeps its database and banner.
        db.close();
		adView.destroy();
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        loader = new SQLiteCursorLoader(mContext, db, "SELECT * FROM BUTTEUR ORDER BY SCORE DESC", null);

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        this.loader=(SQLiteCursorLoader)loader;
        // changeCursor closes the previous cursor, so the adapter never keeps two results open.
        adapter.changeCursor(cursor);

       }
        @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Detaches and closes the current cursor when the loader's data goes away.
        adapter.changeCursor(null);
    }

	@Override
	public void onPause() {
		// The banner is paused before the fragment pauses and, in onResume, resumed after it
		// resumes.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void notifyFrag() {
		// Called through the Obeserver interface; restarting discards the current loader and
		// re-runs the query, so changed goal counts show in the list.
		getLoaderManager().restartLoader(0, null, this);
	}



}
