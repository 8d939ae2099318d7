/*
 * Binds each row of a ranking cursor to a butteurs_item_row view. Each view gets a logo drawable
 * looked up by the lowercased LOGO column, a rank equal to the cursor position plus one, a name
 * picked by language from the hyphen-separated NOM column, and the NBRE count. The rank is correct
 * only when the cursor is already sorted, as PalmaresFragment's query sorts by NBRE descending.
 */
package ma.publique.canelim.palmares;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ma.publique.canelim.R;

public class CursorPalmaresAdapter extends CursorAdapter {
    private LayoutInflater mInflater;

    /**
     * Read on every bind, so a language change appears the next time rows are drawn.
     */
    private SharedPreferences settingsKeyValues;

    public CursorPalmaresAdapter(Context context, Cursor c, boolean flags) {
        super(context, c, flags);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settingsKeyValues = PreferenceManager.getDefaultSharedPreferences(
                mInflater.getContext());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.butteurs_item_row, parent, false);
    }

    @SuppressLint("all")
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ImageView  image = (ImageView) view.findViewById(R.id.image1);
        TextView position = (TextView) view.findViewById(R.id.position);
        TextView nameJoueurs = (TextView) view.findViewById(R.id.nameJoueurs);
        TextView Buts = (TextView) view.findViewById(R.id.Buts);

        Resources res = context.getResources();
        Drawable drawable;


        // LOGO, lowercased, must match the name of a drawable resource in the app package.
        int imageResource = context.getResources().getIdentifier(
                cursor.getString(cursor.getColumnIndex("LOGO")).toLowerCase(), "drawable", context.getPackageName());
        drawable = res.getDrawable(imageResource);
        image.setImageDrawable(drawable);

        // Ties get distinct ranks; equal counts at positions 0 and 1 show as 1 and 2.
        position.setText(String.valueOf(cursor.getPosition()+1));
        // NOM holds three names split by "-". A KEY_LANGUAGES value containing "Ar" (the default)
        // takes part 0, one containing "Fr" takes part 2, and anything else takes part 1; for
        // "a-b-c" that gives a, c and b.
        nameJoueurs.setText(" " +
                (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar") ? cursor.getString(cursor.getColumnIndex("NOM")).split("-")[0] :
                        (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr") ? cursor.getString(cursor.getColumnIndex("NOM")).split("-")[2] : cursor.getString(cursor.getColumnIndex("NOM")).split("-")[1]))
        );
        Buts.setText(cursor.getString(cursor.getColumnIndex("NBRE")));
        }

}
