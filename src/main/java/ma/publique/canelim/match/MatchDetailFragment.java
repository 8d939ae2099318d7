package ma.publique.canelim.match;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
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

import ma.publique.canelim.MainActivity;
import ma.publique.canelim.Obeserver;
import ma.publique.canelim.R;
import ma.publique.canelim.db.DatabaseHelper;

/**
 * Shows one MATCHS row, chosen by its ID_MATCHS, through CursorMatchDetailAdapter, and reloads it
 * when notified through Obeserver.
 */
public class MatchDetailFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, Obeserver {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_ID_MATCH = "id_match";
    /**
     * Static, so every instance uses the context of the latest newInstance call or attach.
     */
    private static Context mContext;
    private DatabaseHelper db = null;
    private CursorAdapter adapter = null;
    private SQLiteCursorLoader loader = null;

    private AdView adView;

    /**
     * Returns a new instance of this fragment for the match list of the given section number.
     */
    public static MatchDetailFragment newInstance(int sectionNumber, Context context, String idMatch) {
        mContext = context;
        MatchDetailFragment fragment = new MatchDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_ID_MATCH, idMatch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live, container,
                false);
        // Must be created before initLoader, because onCreateLoader hands db to the loader.
        db = new DatabaseHelper(mContext);
        adapter = new CursorMatchDetailAdapter(inflater.getContext(), null, true);
        ListView list = (ListView) rootView.findViewById(R.id.listMatch);
        list.setAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
        adView = new AdView(inflater.getContext());
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.banner);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A screen the framework restores after the process ended has had no newInstance call.
        mContext = activity.getApplicationContext();
        // Sections 6 and above are reported to the activity as section 2, as MatchFragment does.
        if (getArguments().getInt(ARG_SECTION_NUMBER) >= 6) {
            ((MainActivity) activity).onSectionAttached(2);
        } else {
            ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        loader = new SQLiteCursorLoader(mContext, db, "SELECT * FROM MATCHS WHERE ID_MATCHS=?",
                new String[]{getArguments().getString(ARG_ID_MATCH)});
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.loader = (SQLiteCursorLoader) loader;
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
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
    public void onDestroy() {
        super.onDestroy();
        db.close();
        adView.destroy();
    }

    @Override
    public void notifyFrag() {
        getLoaderManager().restartLoader(0, null, this);
    }
}
