/*
 * Shows group standings in a list fed by a cursor loader on the GROUPE table, with a banner ad and
 * a one-time interstitial ad. onCreateView opens the database helper, attaches an empty
 * CursorGroupAdapter and starts loader 0. onCreateLoader builds the sorted query on that helper,
 * and onLoadFinished hands each new cursor to the adapter. notifyFrag, the observer hook, restarts
 * the loader so changed rows are read again. onDestroy closes the helper and the banner that
 * onCreateView created.
 */
package ma.publique.canelim.group;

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

import ma.publique.canelim.MainActivity;
import ma.publique.canelim.Obeserver;
import ma.publique.canelim.R;
import ma.publique.canelim.db.DatabaseHelper;

public class GroupsFragment extends Fragment  implements
LoaderManager.LoaderCallbacks<Cursor>,Obeserver{
      
	private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Set by newInstance and on attach. onCreateView and onCreateLoader use it.
     */
    private static Context mContext;
    private DatabaseHelper db = null;
    private CursorAdapter adapter = null;
    private SQLiteCursorLoader loader=null;
    private AdView adView;
    private InterstitialAd interstitial;
	
    public GroupsFragment() {
    }

    /**
     * The framework recreates fragments through the empty constructor, which leaves interstitial
     * null; the check in onCreateView allows for that.
     */
    public GroupsFragment(InterstitialAd interstitial){
	    this.interstitial=interstitial;
    }

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static GroupsFragment newInstance(int sectionNumber,Context context,InterstitialAd interstitial) {
		mContext=context;
		GroupsFragment fragment = new GroupsFragment(interstitial);
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentManager fragmentManager = getFragmentManager();
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(inflater.getContext());
		SharedPreferences.Editor edit = sp.edit();
		// The interstitial is shown only while PUB_SHOW is true, its default, and the ad has
		// loaded. PUB_SHOW is then stored as false, so later openings of this screen skip the ad
		// until the flag is set true again.
		if (sp != null && PreferenceManager
				.getDefaultSharedPreferences(inflater.getContext())
				.getBoolean("PUB_SHOW", true) && interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
			edit.putBoolean("PUB_SHOW", false);
			edit.commit();
		}

		View rootView = inflater.inflate(R.layout.fragment_groupe, container,
				false);

		// Must exist before initLoader runs, because onCreateLoader passes it to the loader.
		db = new DatabaseHelper(mContext);

		// Starts with no cursor; rows appear once onLoadFinished supplies one.
		adapter = new CursorGroupAdapter(inflater.getContext(), null, true,fragmentManager);
		ListView listGroupView = (ListView) rootView
				.findViewById(R.id.listGroupe);
		listGroupView.setAdapter(adapter);
		// initLoader reuses an existing loader 0 and its last cursor instead of running the query
		// again.
		getLoaderManager().initLoader(0, null, this);

				//adView 

				AdRequest.Builder builder = new AdRequest.Builder();
				AdRequest adRequest = builder.build();
				adView = new AdView(inflater.getContext());
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				adView.setAdSize(AdSize.BANNER);
				LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.banner);
				layout.addView(adView);
				adView.loadAd(adRequest);

		return rootView;
	}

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
		// Both objects are created in onCreateView, so this relies on the view having been built
		// at least once.
		db.close();
		adView.destroy();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		loader=(SQLiteCursorLoader)cursorLoader;
		// changeCursor closes the previous cursor, so the old result of each requery is released
		// here.
		adapter.changeCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		// Clears the adapter's reference before the loader's cursor is released.
		adapter.changeCursor(null);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// Keeps each ID_GROUPE block together, then sorts by PTS and DIFF descending, with
		// QUALIFIE and IDT_EQUIPE ascending to break ties. For example, two teams on 6 points with
		// DIFF 3 and 1 list the DIFF-3 team first. The adapter's header on every fourth row
		// depends on this grouping, and _id must stay in the column list.
		loader=new SQLiteCursorLoader(
				mContext,
				db,
				"SELECT _id,ID_GROUPE,LOGO,NOM_EQUIPE,NOM,WINS,DRAWS,LOSS,DIFF,PTS FROM GROUPE ORDER BY ID_GROUPE ASC,PTS DESC,DIFF DESC,QUALIFIE ASC,IDT_EQUIPE ASC",
				null);
		return loader;
	}

	@Override
	public void onPause() {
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
		// restartLoader drops the old query and runs it again, so the list shows rows changed
		// since the last load.
		getLoaderManager().restartLoader(0, null, this);
	}

}
