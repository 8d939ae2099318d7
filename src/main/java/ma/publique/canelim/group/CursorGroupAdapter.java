/*
 * Binds rows of a standings cursor to list items, each holding one team's line in a group table.
 * The group title and the column header appear only on the first row of each four-row block. Texts
 * are chosen by the KEY_LANGUAGES preference, read on every bind, from dash-separated names stored
 * in NOM and NOM_EQUIPE. newView only inflates the row, so bindView must set every field and both
 * header rows on recycled views. Tapping a team name opens a MatchFragment on top of
 * MainActivity's shared fragment stack.
 */
package ma.publique.canelim.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import ma.publique.canelim.MainActivity;
import ma.publique.canelim.R;
import ma.publique.canelim.match.MatchFragment;

public class CursorGroupAdapter extends CursorAdapter {
	private LayoutInflater mInflater;
	private SharedPreferences settingsKeyValues;
	/**
	 * The click handler adds the match screen through this manager, so its host must contain
	 * R.id.container.
	 */
	FragmentManager mFragmentManager;

	public CursorGroupAdapter(Context context, Cursor c, boolean autoRequery,FragmentManager fragmentManager) {
		super(context, c, autoRequery);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		settingsKeyValues = PreferenceManager.getDefaultSharedPreferences(mInflater.getContext());
		mFragmentManager=fragmentManager;
	}

	@SuppressLint("DefaultLocale") @Override
	public void bindView(View view, Context context, Cursor cursor) {
		 
		TextView groupName = (TextView) view.findViewById(R.id.textView0);
		ImageView teamImage1 = (ImageView) view.findViewById(R.id.image1);
		 
		TextView teamName1 = (TextView) view.findViewById(R.id.rank1);
		TextView teamWin1 = (TextView) view.findViewById(R.id.win1);
		TextView teamDraw1 = (TextView) view.findViewById(R.id.draw1);
		TextView teamLoss1 = (TextView) view.findViewById(R.id.loss1);
		TextView teamDiff1 = (TextView) view.findViewById(R.id.diff1);
		TextView teamPts1 = (TextView) view.findViewById(R.id.pts1);
		
		TextView rankHeader = (TextView) view.findViewById(R.id.header1);
		TextView victoryHeader = (TextView) view.findViewById(R.id.header2);
		TextView drawHeader = (TextView) view.findViewById(R.id.header3);
		TextView lossHeader = (TextView) view.findViewById(R.id.header4);
		
		// The default Ar leaves the headers as the layout defines them. A value containing Fr gets
		// French labels, and any other value, such as En, gets Rank, W, D and L.
		if(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")){
			rankHeader.setText("Classement");
			victoryHeader.setText("V");
			drawHeader.setText("E");
			lossHeader.setText("D");
		}else if(!settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")){
			rankHeader.setText("Rank");
			victoryHeader.setText("W");
			drawHeader.setText("D");
			lossHeader.setText("L");
		}
		
		if(!cursor.isAfterLast()){ 
			String groupLibelle="";
			// NOM must hold at least three dash-separated parts. Part 0 is shown for Ar, part 2
			// for Fr and part 1 otherwise, so for A-B-C the Fr setting shows C. A value with fewer
			// parts throws ArrayIndexOutOfBoundsException.
			if(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar"))
				groupLibelle =cursor.getString(cursor.getColumnIndex("NOM")).split("-")[0];
			  else if(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr"))
				groupLibelle =cursor.getString(cursor.getColumnIndex("NOM")).split("-")[2];
			   else
				groupLibelle =cursor.getString(cursor.getColumnIndex("NOM")).split("-")[1];
			   groupName.setText(groupLibelle);
			   // LOGO, after lowercasing, must be the name of a drawable in this package.
			   // getIdentifier returns 0 for an unknown name, and getDrawable then throws.
			   int imageResource = context.getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("LOGO")).toLowerCase(),"drawable", context.getPackageName());
			   Drawable res = context.getResources().getDrawable(imageResource);
			   teamImage1.setImageDrawable(res);
			   // Uses the same choice of dash-separated part as the group title.
			   teamName1.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")?cursor.getString(cursor.getColumnIndex("NOM_EQUIPE")).split("-")[0]:(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")? cursor.getString(cursor.getColumnIndex("NOM_EQUIPE")).split("-")[2]:cursor.getString(cursor.getColumnIndex("NOM_EQUIPE")).split("-")[1])); 
			   // These values are shown exactly as stored, with no number formatting.
			   teamWin1.setText(cursor.getString(cursor.getColumnIndex("WINS"))); 
			   teamDraw1.setText(cursor.getString(cursor.getColumnIndex("DRAWS"))); 
			   teamLoss1.setText(cursor.getString(cursor.getColumnIndex("LOSS")));
			   teamDiff1.setText(cursor.getString(cursor.getColumnIndex("DIFF")));
			   teamPts1.setText(cursor.getString(cursor.getColumnIndex("PTS")));
		}
		// Treats positions 0, 4, 8 and so on up to 52 as group starts, so each group is expected
		// to fill four consecutive rows of the ordered cursor. Position 5 hides the title and
		// header, and position 56 or any later one never shows them.
		if (cursor.getPosition()==0|| cursor.getPosition()==4 || cursor.getPosition()==8 ||cursor.getPosition()==12 ||cursor.getPosition()==16 ||cursor.getPosition()==20 
	    		|| cursor.getPosition()==24 || cursor.getPosition()==28 || cursor.getPosition()==32 || cursor.getPosition()==36 ||cursor.getPosition()==40
	    		|| cursor.getPosition()==44 || cursor.getPosition()==48 || cursor.getPosition()==52) {
			TableRow tr1 = (TableRow)view.findViewById(R.id.titleGr);
			TableRow tr2 = (TableRow)view.findViewById(R.id.tableHeader);
			tr1.setVisibility(View.VISIBLE);
			tr2.setVisibility(View.VISIBLE);
		}else{
			// GONE is set explicitly because CursorAdapter recycles item views, and a view last
			// bound at a group start would otherwise keep showing the title and header.
			TableRow tr1 = (TableRow)view.findViewById(R.id.titleGr);
			TableRow tr2 = (TableRow)view.findViewById(R.id.tableHeader);
			tr1.setVisibility(View.GONE);
			tr2.setVisibility(View.GONE);
		}
		// OR-ing adds the underline while keeping the paint flags already set.
		teamName1.setPaintFlags(teamName1.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		teamName1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView teamView = (TextView)v;
				// Passes the visible team name, already cut to one language, so the new fragment
				// receives that single part and not the full dash-separated value.
				Fragment fragment = MatchFragment.newInstance(9,v.getContext(),MainActivity.fragmentStack,teamView.getText().toString());
		        if (fragment != null) {
		            // Add the fragment on top and hide the current one
		            FragmentTransaction ft = mFragmentManager.beginTransaction();
		            ft.add(R.id.container, fragment);
		            // The current top fragment is paused by hand and hidden, not removed, so it
		            // stays in the stack with its state kept.
		            if(MainActivity.fragmentStack != null && MainActivity.fragmentStack.size() > 0) {
		                MainActivity.fragmentStack.lastElement().onPause();
		                ft.hide(MainActivity.fragmentStack.lastElement());
		            }
		            MainActivity.fragmentStack.push(fragment);
		            ft.commit();
		        }
			}
		}); 		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the ListView adds the row itself.
		return mInflater.inflate(R.layout.group_item_row, parent, false); 

	}

}
