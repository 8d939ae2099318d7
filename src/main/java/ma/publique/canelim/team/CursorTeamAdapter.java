/*
 * Fills each row of a team list from a cursor. newView inflates the row layout, and bindView sets
 * the team's logo and name. The logo is the drawable resource named by the lowercased LOGO column.
 * The name is one dash-separated part of NOM_EQUIPE, picked by the KEY_LANGUAGES value in the
 * default shared preferences. That preference object is fetched once in the constructor but read
 * at each bind, so a language change shows on the next rebind.
 */
package ma.publique.canelim.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

public class CursorTeamAdapter extends CursorAdapter {
    private LayoutInflater mInflater;
    private SharedPreferences settingsKeyValues;
    public CursorTeamAdapter(Context context, Cursor c, boolean flags) {
        super(context, c, flags);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settingsKeyValues= PreferenceManager.getDefaultSharedPreferences(mInflater.getContext());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return mInflater.inflate(R.layout.qualifier_item_row, parent, false);
    }

    @SuppressLint("all")
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ImageView image = view.findViewById(R.id.image1);
        TextView nameTeams=view.findViewById(R.id.nameTeam);
        TextView goalsView=view.findViewById(R.id.Buts);

        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        int imageResource = context.getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("LOGO")).toLowerCase(), "drawable", context.getPackageName());
        Drawable logo = context.getResources().getDrawable(imageResource);
        image.setImageDrawable(logo);

        // For a NOM_EQUIPE of "a-b-c", a language containing "Ar" (the default) shows "a", one
        // containing "Fr" shows "c", and any other shows "b". A value with fewer parts than the
        // chosen index throws ArrayIndexOutOfBoundsException.
        nameTeams.setText("  "+
                ((settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")) ?
                        cursor.getString(cursor.getColumnIndex("NOM_EQUIPE")).split("-")[0] : ((settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")) ?
                        cursor.getString(cursor.getColumnIndex("NOM_EQUIPE")).split("-")[2] :
                        cursor.getString(cursor.getColumnIndex("NOM_EQUIPE")).split("-")[1])));

    }

}
