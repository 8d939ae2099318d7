/*
 * Binds each scorer row of the cursor into a butteurs_item_row view: the drawable named in LOGO,
 * the rank, the player's name and the goal count.
 */
package ma.publique.canelim.butteur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ma.publique.canelim.R;

public class CursorButteurAdapter extends CursorAdapter {

	  private LayoutInflater mInflater;

	  public CursorButteurAdapter(Context context, Cursor c, boolean autoRequery) {
		  super(context, c, autoRequery);
		  mInflater=(LayoutInflater)context
				  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  }

	  @Override
	  public View newView(Context context, Cursor cursor, ViewGroup parent) {
		  return mInflater.inflate(R.layout.butteurs_item_row, parent, false);
	  }

	

	  @Override
	  @SuppressLint("all")
    public void bindView(View row, Context context, Cursor cursor) {

		  ImageView image = (ImageView)row.findViewById(R.id.image1);
		  TextView position = (TextView) row.findViewById(R.id.position);
		  TextView nameJoueurs = (TextView) row.findViewById(R.id.nameJoueurs);
		  TextView Buts = (TextView) row.findViewById(R.id.Buts);
		  // LOGO must be non-null and name a drawable resource; it is lowercased to match resource
		  // names, and an unknown name gives identifier 0, for which getDrawable throws.
		  String fileName = cursor.getString(cursor.getColumnIndex("LOGO")).toLowerCase();

		  int imageResource = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());

		  Drawable res = context.getResources().getDrawable(imageResource);

		  image.setImageDrawable(res);
		  // Rank is the 1-based row position, so it follows the query's SCORE DESC order: the
		  // third row shows 3, and equal scores still get distinct ranks.
		  position.setText(String.valueOf(cursor.getPosition() + 1));
		  nameJoueurs.setText(" "+cursor.getString(cursor.getColumnIndex("NOM")));
		  Buts.setText(cursor.getString(cursor.getColumnIndex("SCORE")));

    }

}
