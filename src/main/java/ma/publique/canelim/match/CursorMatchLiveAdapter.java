/*
 * Binds each row of a match list from a database cursor: newView inflates the row layout, and
 * bindView fills it with the localized round, phase and team names, the date shifted by a stored
 * hour offset, a status label and scores. Language and offset come from the default shared
 * preferences, which are read on every bind. Tapping the row, or a team name outside section 9,
 * builds a new fragment, adds it over the container, pauses and hides the fragment on top of
 * MainActivity.fragmentStack, then pushes the new one and commits.
 */
package ma.publique.canelim.match;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Stack;

import ma.publique.canelim.MainActivity;
import ma.publique.canelim.R;
import ma.publique.canelim.Utils;

public class CursorMatchLiveAdapter extends CursorAdapter {

    private LayoutInflater mInflater;
    private String ARG_TEAM_NAME = "team_name";
    FragmentManager mFragmentManager;
    /**
     * Set once per adapter. Row taps pass it to MatchDetailFragment, and a value of 9 turns off
     * the team-name links for every row.
     */
    private int SECTION_NUMBER;
    /**
     * Read on each bindView for KEY_LANGUAGES (default "Ar") and KEY_FUSEAUX_DIFF (default "0"),
     * so a changed setting shows on the next bind without rebuilding the adapter.
     */
    private SharedPreferences settingsKeyValues;

    public CursorMatchLiveAdapter(Context context, Cursor c, boolean autoRequery, FragmentManager fragmentManager, Stack<Fragment> fragmentStack, int section_number) {
        super(context, c, autoRequery);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFragmentManager = fragmentManager;
        SECTION_NUMBER = section_number;
        settingsKeyValues = PreferenceManager.getDefaultSharedPreferences(mInflater.getContext());
    }

    /**
     * CursorAdapter calls this only when it has no view to recycle. attachToRoot is false because
     * the list itself adds the row, and bindView fills in all the content.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.match_item_row, parent, false);
    }

    /**
     * Runs for both new and recycled rows, so visibility, colours, text and listeners are set on
     * each path rather than carried over from a previous row.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView dateMatch = (TextView) view.findViewById(R.id.dateMatch);
        final TextView statutMatch = (TextView) view.findViewById(R.id.statutMatch);

        final TextView team1 = (TextView) view.findViewById(R.id.team1);
        // Team links are added only outside section 9, which is the section a team tap itself
        // opens. The section never varies within one adapter, so recycled rows cannot keep a stale
        // listener.
        if (SECTION_NUMBER != 9) {
            team1.setPaintFlags(team1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            team1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    TextView teamView = (TextView) v;
                    // The tapped view's text is the localized team name written near the end of
                    // bindView, so the new list receives the name in the user's language.
                    Fragment fragment = MatchFragment.newInstance(9, v.getContext(), MainActivity.fragmentStack, teamView.getText().toString());

                    if (fragment != null) {
                        FragmentTransaction ft = mFragmentManager.beginTransaction();
                        ft.add(R.id.container, fragment);
                        // The current top must be paused and hidden before the push below; pushing
                        // first would make lastElement return the new fragment itself.
                        if (MainActivity.fragmentStack != null && MainActivity.fragmentStack.size() > 0) {
                            MainActivity.fragmentStack.lastElement().onPause();
                            ft.hide(MainActivity.fragmentStack.lastElement());
                        }
                        MainActivity.fragmentStack.push(fragment);
                        ft.commit();
                    }
                }
            });
        }

        final TextView team2 = (TextView) view.findViewById(R.id.team2);
        if (SECTION_NUMBER != 9) {
            team2.setPaintFlags(team2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            team2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    TextView teamView = (TextView) v;
                    Fragment fragment = MatchFragment.newInstance(9, v.getContext(), MainActivity.fragmentStack, teamView.getText().toString());

                    if (fragment != null) {
                        FragmentTransaction ft = mFragmentManager.beginTransaction();
                        ft.add(R.id.container, fragment);
                        if (MainActivity.fragmentStack != null && MainActivity.fragmentStack.size() > 0) {
                            MainActivity.fragmentStack.lastElement().onPause();
                            ft.hide(MainActivity.fragmentStack.lastElement());
                        }
                        MainActivity.fragmentStack.push(fragment);
                        ft.commit();
                    }
                }
            });
        }

        ImageView image1 = (ImageView) view.findViewById(R.id.image1);
        ImageView image2 = (ImageView) view.findViewById(R.id.image2);

        final TextView score1 = (TextView) view.findViewById(R.id.score1);
        final TextView score2 = (TextView) view.findViewById(R.id.score2);
        final TextView idMatch = (TextView) view.findViewById(R.id.idMatch);
        TextView phaseMatch = (TextView) view.findViewById(R.id.phaseMatch);
        TextView rnd = (TextView) view.findViewById(R.id.rnd);

        TextView scorePena = (TextView) view.findViewById(R.id.scorePena);

        LinearLayout ligne = (LinearLayout) view.findViewById(R.id.MatchLL);
        // The whole row opens the detail view. A tap on a team name is consumed by that view's own
        // listener and does not reach this one.
        ligne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Looked up from the tapped row at click time, so it returns the id text written
                // by the latest bindView of this possibly recycled row.
                TextView idMatch = (TextView) v.findViewById(R.id.idMatch);
                Fragment fragment = MatchDetailFragment.newInstance(SECTION_NUMBER, v.getContext(), idMatch.getText().toString());

                if (fragment != null) {
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    ft.add(R.id.container, fragment);
                    if (MainActivity.fragmentStack != null && MainActivity.fragmentStack.size() > 0) {
                        MainActivity.fragmentStack.lastElement().onPause();
                        ft.hide(MainActivity.fragmentStack.lastElement());
                    }
                    MainActivity.fragmentStack.push(fragment);
                    ft.commit();
                } else {
                    Log.e("MainActivity", "Error in creating fragment");
                }
            }
        });

        // Putting the constant first means a null value, or anything other than "true", counts as
        // no shoot-out. For example, SCORE_PENA1 "4" and SCORE_PENA2 "3" show "( 4 - 3 )".
        if ("true".equals(cursor.getString(cursor.getColumnIndex("IsPENAL")))) {
            scorePena.setVisibility(View.VISIBLE);
            scorePena.setText("( " + cursor.getString(cursor.getColumnIndex("SCORE_PENA1")) + " - " + cursor.getString(cursor.getColumnIndex("SCORE_PENA2")) + " )");
        } else {
            scorePena.setVisibility(View.GONE);
        }

        String journe;

        // A value containing "ng" picks Round, else one containing "Fr" picks Journée, else the
        // Arabic label. The lookups below test "Ar" first, so a value containing none of "Ar",
        // "Fr" or "ng" gets the Arabic round label but the English part of each split column.
        if(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("ng")){
            journe = " Round ";
        } else if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")) {
            journe = " Journée ";
        } else {
            journe = " الجولة ";
        }

        rnd.setText(journe + cursor.getString(cursor.getColumnIndex("RND")));


        // Multilingual columns hold "Arabic-English-French" separated by '-'
        String libellePhase;

        if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")) {
            // The French branch needs at least three '-'-separated parts, and a '-' inside one
            // language's text shifts the later parts. For example, "A-B-C" gives "C" for a French
            // setting.
            libellePhase = cursor.getString(cursor.getColumnIndex("DETAIL_PHASE")).split("-")[0];
        } else if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")) {
            libellePhase = cursor.getString(cursor.getColumnIndex("DETAIL_PHASE")).split("-")[2];
        } else {
            libellePhase = cursor.getString(cursor.getColumnIndex("DETAIL_PHASE")).split("-")[1];
        }


        String groupePhase;
        if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")) {
            groupePhase = cursor.getString(cursor.getColumnIndex("GROUPE")).split("-")[0];
        } else if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")) {
            groupePhase = cursor.getString(cursor.getColumnIndex("GROUPE")).split("-")[2];
        } else {
            groupePhase = cursor.getString(cursor.getColumnIndex("GROUPE")).split("-")[1];
        }


        // Only PHASE "1" appends the group, as "phase - group"; any other code, null included,
        // shows the phase label alone. GROUPE is still split above for every row, so it must hold
        // three parts even when unused.
        String key_phase = cursor.getString(cursor.getColumnIndex("PHASE"));

        if (key_phase != null && "1".equals(key_phase)) {
            phaseMatch.setText(libellePhase + " - " + groupePhase);
        } else {
            phaseMatch.setText(libellePhase);
        }

        // DATE_MATCH and HEURE_MATCH are joined with one space and parsed with
        // Utils.FULL_DATE_FORMAT, which is also used for display, so the stored text must match
        // that pattern.
        String dateMatchStr = cursor.getString(cursor.getColumnIndex("DATE_MATCH"))
                + " " + cursor.getString(cursor.getColumnIndex("HEURE_MATCH"));
        Calendar dateMatchCal = Utils.stringToCalendar(dateMatchStr, Utils.FULL_DATE_FORMAT);

        // Shift the match time by the user's time zone offset in hours
        dateMatchCal.add(Calendar.HOUR_OF_DAY,  Integer.valueOf(settingsKeyValues.getString("KEY_FUSEAUX_DIFF", "0")));
        // Day name and date come from the shifted calendar. A match stored at 23:00 with offset
        // "2" shows 01:00 on the next day, because Calendar.add carries the hour over into the
        // date. A non-integer offset makes Integer.valueOf throw NumberFormatException.
        dateMatch.setText(Utils.getWeek(dateMatchCal.get(Calendar.DAY_OF_WEEK)) + " " + Utils.calendarToString(dateMatchCal, Utils.FULL_DATE_FORMAT));
        boolean score = false;
        // A FIN value of "true" takes precedence over any time check. Otherwise the shifted
        // calendar and the device clock choose between in progress, ended, today and planned, and
        // only in-progress or ended sets score.
        if ("true".equals(cursor.getString(cursor.getColumnIndex("FIN")))) {
            statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")?" منتهية ":(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")?" Fin ":" ENDED "));
            score = true;
        } else {
            // The "today" test compares the device date as yyyy-MM-dd with the match's date after
            // the hour shift, as the in-progress and ended checks use the shifted calendar.
            if (Utils.dateToString(new Date(), "yyyy-MM-dd").equals(Utils.calendarToString(dateMatchCal, "yyyy-MM-dd"))) {
                if (Utils.matchEncours(dateMatchCal)) {
                    statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")?" جارية ":(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")?" ENCOURS ":" PLAYING  "));
                    score = true;
                } else {
                    if (Utils.matchEnded(dateMatchCal)) {
                        statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")?" منتهية ":(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")?" FIN ":" ENDED  "));
                        score = true;
                    } else {
                        statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")?" اليوم ":(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")?" AUJOURD'HUI ":" TODAY "));
                    }
                }
            } else {
                if (Utils.matchEnded(dateMatchCal)) {
                    statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")?" منتهية ":(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")?" FIN ":" ENDED  "));
                    score = true;
                } else {
                    statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")?" متوقعة ":(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")?" PREVU ":" PLANNED "));
                }
            }
        }

        String libelleTeam1;
        if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")) {
            libelleTeam1 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE1")).split("-")[0];
        } else if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")) {
            libelleTeam1 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE1")).split("-")[2];
        } else {
            libelleTeam1 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE1")).split("-")[1];
        }

        String libelleTeam2;
        if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")) {
            libelleTeam2 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE2")).split("-")[0];
        } else if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")) {
            libelleTeam2 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE2")).split("-")[2];
        } else {
            libelleTeam2 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE2")).split("-")[1];
        }

        team1.setText(libelleTeam1);
        team2.setText(libelleTeam2);
        // Colours are reset to #333333 on every bind before Utils.colorWinner runs, so a recycled
        // row does not keep the previous match's colouring. Rows without a score skip colorWinner
        // and keep this colour.
        score1.setTextColor(Color.parseColor("#333333"));
        team1.setTextColor(Color.parseColor("#333333"));

        score2.setTextColor(Color.parseColor("#333333"));
        team2.setTextColor(Color.parseColor("#333333"));

        if (score) {
            // When IsPROL is "true", the SCORE_PROL columns replace the regular ones; the penalty
            // line set earlier does not depend on this choice.
            if ("true".equals(cursor.getString(cursor.getColumnIndex("IsPROL")))) {
                score1.setText(cursor.getString(cursor.getColumnIndex("SCORE_PROL1")));
                score2.setText(cursor.getString(cursor.getColumnIndex("SCORE_PROL2")));
            } else {
                score1.setText(cursor.getString(cursor.getColumnIndex("SCORE1")));
                score2.setText(cursor.getString(cursor.getColumnIndex("SCORE2")));
            }

            Utils.colorWinner(cursor, team1, score1, team2, score2);

        } else {
            score1.setText(" ");
            score2.setText(" ");
            // Hidden again because a match with no score yet must not show penalties, even if
            // IsPENAL made the line visible above.
            scorePena.setVisibility(View.GONE);
        }
        idMatch.setText(cursor.getString(cursor.getColumnIndex("ID_MATCHS")));

        // LOGO1 is lowercased to form a drawable name. getIdentifier returns 0 when no such
        // drawable exists, and getDrawable(0) then throws Resources.NotFoundException, so each
        // logo value must match a packaged drawable.
        int imageResource1 = context.getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("LOGO1")).toLowerCase(), "drawable", context.getPackageName());
        Drawable res1 = context.getResources().getDrawable(imageResource1);
        image1.setImageDrawable(res1);

        int imageResource2 = context.getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("LOGO2")).toLowerCase(), "drawable", context.getPackageName());
        Drawable res2 = context.getResources().getDrawable(imageResource2);
        image2.setImageDrawable(res2);
    }
}
