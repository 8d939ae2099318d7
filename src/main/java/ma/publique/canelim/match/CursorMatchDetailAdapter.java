/*
 * Fills one match-detail row from the current cursor row. bindView reads the display language and
 * an hour offset from the default shared preferences on every call. It uses them to pick localized
 * labels and name fragments, shift the kickoff time, and choose a status. The status decides
 * whether scores and the extra-time and penalty lines show. It then turns pipe-separated scorer
 * and card columns into four list adapters, loads both team logos by resource name, and posts
 * height adjustments for the four lists so they run after the current bind returns.
 */
package ma.publique.canelim.match;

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
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ma.publique.canelim.R;
import ma.publique.canelim.Utils;

/**
 * A CursorAdapter whose rows are all inflated from R.layout.match_detail and filled entirely in
 * bindView, so recycled rows are fully rewritten.
 */
public class CursorMatchDetailAdapter extends CursorAdapter {

    /**
     * Taken from the constructor's context and reused by newView for every row.
     */
    private LayoutInflater mInflater;

    /**
     * Read on each bindView call, so a change to KEY_LANGUAGES or KEY_FUSEAUX_DIFF shows up on the
     * next bind without rebuilding the adapter.
     */
    private SharedPreferences settingsKeyValues;


    /**
     * autoRequery goes straight to CursorAdapter; the preferences come from the inflater's
     * context, which is the context given here.
     */
    public CursorMatchDetailAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settingsKeyValues = PreferenceManager.getDefaultSharedPreferences(mInflater.getContext());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the ListView attaches the row itself; passing parent still
        // gives the inflated root its layout params.
        return mInflater.inflate(R.layout.match_detail, parent, false);
    }

    /**
     * Reads only the cursor's current row, which CursorAdapter has already moved to, and every
     * call sets texts, visibilities and adapters afresh.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView dateMatch = (TextView) view.findViewById(R.id.dateMatch);
        TextView statutMatch = (TextView) view.findViewById(R.id.statutMatch);
        TextView team1 = (TextView) view.findViewById(R.id.team1);
        TextView team2 = (TextView) view.findViewById(R.id.team2);
        TextView score1 = (TextView) view.findViewById(R.id.score1);
        TextView score2 = (TextView) view.findViewById(R.id.score2);
        TableRow detailM = (TableRow) view.findViewById(R.id.detailM);
        ListView listBT1 = (ListView) view.findViewById(R.id.listBT1);
        ListView listBT2 = (ListView) view.findViewById(R.id.listBT2);

        ListView listCT1 = (ListView) view.findViewById(R.id.listCT1);
        ListView listCT2 = (ListView) view.findViewById(R.id.listCT2);
        ImageView srcTeam1 = (ImageView) view.findViewById(R.id.image1);
        ImageView srcTeam2 = (ImageView) view.findViewById(R.id.image2);


        TextView libellePhase = (TextView) view.findViewById(R.id.libellePhase);
        // The language test is contains("Ar"), checked before "Fr", so any value holding "Ar"
        // wins; the default "Ar" applies when the key is unset.
        libellePhase.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")
                ? ":   مرحلة         " : " Phase          : ");
        String libelPhase = null;
        // DETAIL_PHASE holds three dash-separated variants: index 0 for Ar, index 2 for Fr, index
        // 1 otherwise. For "A-B-C", Ar shows A, Fr shows C and any other language shows B.
        if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")) {
            //premier element
            libelPhase = cursor.getString(cursor.getColumnIndex("DETAIL_PHASE")).split("-")[0];
        } else if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")) {
            //troisieme element
            libelPhase = cursor.getString(cursor.getColumnIndex("DETAIL_PHASE")).split("-")[2];
        } else {
            //deuxieme element
            libelPhase = cursor.getString(cursor.getColumnIndex("DETAIL_PHASE")).split("-")[1];
        }
        TextView nomPhase = (TextView) view.findViewById(R.id.nomPhase);
        nomPhase.setText(libelPhase);

        TextView libellescore = (TextView) view.findViewById(R.id.libellescore);
        libellescore.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")
                ? " :90  النتيجة       " : " Score 90'       : ");
        TextView scoreNormal = (TextView) view.findViewById(R.id.scoreNormal);

        TextView libelleProl = (TextView) view.findViewById(R.id.libelleProl);
        libelleProl.setText(" Prolongation : ");
        TextView scoreProl = (TextView) view.findViewById(R.id.scoreProl);

        TextView libellePena = (TextView) view.findViewById(R.id.libellePena);
        libellePena.setText(" Penalty          : ");
        TextView scorePena = (TextView) view.findViewById(R.id.scorePena);

        // Date and time columns are joined with a space so the whole string parses with
        // Utils.FULL_DATE_FORMAT.
        String dateMatchStr = cursor.getString(cursor.getColumnIndex("DATE_MATCH")) + " " + cursor.getString(cursor.getColumnIndex("HEURE_MATCH"));

        Calendar dateMatchCal = Utils.stringToCalendar(dateMatchStr, Utils.FULL_DATE_FORMAT);
        // The offset preference is a string of whole hours parsed by Integer.valueOf, so a
        // non-numeric value throws NumberFormatException. Calendar.add rolls the date over, so
        // 23:00 with offset "2" becomes 01:00 on the next day.
        dateMatchCal.add(Calendar.HOUR_OF_DAY, Integer.valueOf(settingsKeyValues.getString("KEY_FUSEAUX_DIFF", "0")));

        dateMatch.setText(Utils.calendarToString(dateMatchCal, Utils.FULL_DATE_FORMAT));

        boolean score = false;

        // A FIN column equal to exactly "true" marks the match ended whatever its time, and the
        // score is shown.
        if ("true".equals(cursor.getString(cursor.getColumnIndex("FIN")))) {
            statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar") ? " منتهية "
                    : settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr") ? " FIN "
                    : " ENDED ");

            score = true;
        } else {
            // Compares today, formatted as yyyy-MM-dd, with the match's hour-shifted date, as the
            // in-progress and ended checks use the hour-shifted calendar.
            if (Utils.dateToString(new Date(), "yyyy-MM-dd").equals(Utils.calendarToString(dateMatchCal, "yyyy-MM-dd"))) {
                // Reached only when the shifted match date is today's device date; a true result
                // from Utils.matchEncours gives the in-progress label and shows the score.
                if (Utils.matchEncours(dateMatchCal)) {
                    statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar") ? " جارية "
                            : settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr") ? " ENCOURS "
                            : " PLAYING  ");
                    score = true;
                } else {
                    // Same-day match not in progress: Utils.matchEnded decides between the ended
                    // label with score and the "today" label without it.
                    if (Utils.matchEnded(dateMatchCal)) {
                        statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar") ? " منتهية "
                                : settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr") ? " FIN "
                                : " ENDED  ");
                        score = true;
                    } else {
                        // score stays false here, so the score views are blanked below.
                        statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar") ? " اليوم "
                                : settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr") ? " AUJOURD'HUI "
                                : " TODAY ");

                    }
                }
            } else if (Utils.matchEnded(dateMatchCal)) {
                // Match on another day than today: a true Utils.matchEnded gives the ended label
                // and shows the score.
                statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar") ? " منتهية "
                        : settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr") ? " FIN "
                        : " ENDED  ");
                score = true;
            } else {
                // Every remaining case is labelled planned and keeps score false.
                statutMatch.setText(settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar") ? " متوقعة "
                        : settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr") ? " PREVU "
                        : " PLANNED ");
            }
        }


        String libelleTeam1 = null;
        // Team names follow the same dash-separated scheme as DETAIL_PHASE, with index 0 for Ar, 2
        // for Fr and 1 otherwise.
        if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")) {
            //premier element
            libelleTeam1 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE1")).split("-")[0];
        } else if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")) {
            //troisieme element
            libelleTeam1 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE1")).split("-")[2];
        } else {
            //deuxieme element
            libelleTeam1 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE1")).split("-")[1];
        }
        String libelleTeam2 = null;
        if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Ar")) {
            //premier element
            libelleTeam2 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE2")).split("-")[0];
        } else if (settingsKeyValues.getString("KEY_LANGUAGES", "Ar").contains("Fr")) {
            //troisieme element
            libelleTeam2 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE2")).split("-")[2];
        } else {
            //deuxieme element
            libelleTeam2 = cursor.getString(cursor.getColumnIndex("NOM_EQUIPE2")).split("-")[1];
        }
        team1.setText(libelleTeam1);
        team2.setText(libelleTeam2);

        // Every branch below sets detailM and all six detail fields to VISIBLE or GONE. A recycled
        // row would otherwise keep the previous match's layout.
        if (score) {

            // IsPROL must be exactly "true". The big score views then carry the extra-time result,
            // and the detail row lists the regular, extra-time and, when IsPENAL is set, penalty
            // scores.
            if ("true".equals(cursor.getString(cursor.getColumnIndex("IsPROL")))) {

                detailM.setVisibility(View.VISIBLE);
                // score1 and score2 are written before scoreProl is built, because scoreProl reads
                // them back from these views.
                score1.setText(cursor.getString(cursor.getColumnIndex("SCORE_PROL1")));
                score2.setText(cursor.getString(cursor.getColumnIndex("SCORE_PROL2")));
                libellescore.setVisibility(View.VISIBLE);
                libelleProl.setVisibility(View.VISIBLE);
                scoreNormal.setVisibility(View.VISIBLE);
                scoreProl.setVisibility(View.VISIBLE);
                libellePena.setVisibility(View.VISIBLE);
                scorePena.setVisibility(View.VISIBLE);

                // With penalties, all three detail lines show. Example: SCORE 1/1, PROL 2/2 and
                // PENA 4/3 give "1 - 1", "2 - 2" and "4 - 3".
                if ("true".equals(cursor.getString(cursor.getColumnIndex("IsPENAL")))) {

                    scoreNormal.setText(cursor.getString(cursor.getColumnIndex("SCORE1")) + " - " + cursor.getString(cursor.getColumnIndex("SCORE2")));
                    // Depends on score1 and score2 having just been set to the extra-time values
                    // above.
                    scoreProl.setText(score1.getText() + " - " + score2.getText());
                    scorePena.setText(cursor.getString(cursor.getColumnIndex("SCORE_PENA1")) + " - " + cursor.getString(cursor.getColumnIndex("SCORE_PENA2")));


                } else {

                    scoreNormal.setText(cursor.getString(cursor.getColumnIndex("SCORE1")) + " - " + cursor.getString(cursor.getColumnIndex("SCORE2")));

                    scoreProl.setText(score1.getText() + " - " + score2.getText());
                    // No penalties: only the penalty label and value are hidden, and the rest of
                    // the detail row stays visible.
                    libellePena.setVisibility(View.GONE);
                    scorePena.setVisibility(View.GONE);

                }
            } else {
                //score
                score1.setText(cursor.getString(cursor.getColumnIndex("SCORE1")));
                // Without extra time, the big score views show the regular score and the whole
                // detail area is hidden.
                score2.setText(cursor.getString(cursor.getColumnIndex("SCORE2")));
                detailM.setVisibility(View.GONE);
                libellescore.setVisibility(View.GONE);
                libelleProl.setVisibility(View.GONE);
                scoreNormal.setVisibility(View.GONE);
                scoreProl.setVisibility(View.GONE);
                libellePena.setVisibility(View.GONE);
                scorePena.setVisibility(View.GONE);
            }

        } else {
            // A single space rather than an empty string keeps the score views holding text when
            // no score is shown.
            score1.setText(" ");
            score2.setText(" ");
            detailM.setVisibility(View.GONE);
            libellescore.setVisibility(View.GONE);
            libelleProl.setVisibility(View.GONE);
            scoreNormal.setVisibility(View.GONE);
            scoreProl.setVisibility(View.GONE);
            libellePena.setVisibility(View.GONE);
            scorePena.setVisibility(View.GONE);

        }

        //****************** buteurs *****************************
        List<String> butteurs1 = new ArrayList<String>();
        List<Integer> iButteurs1 = new ArrayList<Integer>();

        List<String> butteurs2 = new ArrayList<String>();
        List<Integer> iButteurs2 = new ArrayList<Integer>();
        // The empty-string check matters because "".split returns one empty element, which would
        // otherwise add a blank scorer entry.
        if (cursor.getString(cursor.getColumnIndex("BUTTEURS1")) != null
                && !cursor.getString(cursor.getColumnIndex("BUTTEURS1")).isEmpty()) {

            // The pipe is escaped because split takes a regex, where a bare "|" means alternation.
            // Trailing empty pieces are dropped by split, but an empty piece between two pipes is
            // kept.
            String joueurs[] = cursor.getString(cursor.getColumnIndex("BUTTEURS1")).split("\\|");

            if (joueurs != null) {
                for (String jo : joueurs) {

                    // "$" marks an own goal, credited to the other team
                    if (jo.contains("$")) {
                        // "$" is tested first, so an entry holding "$" together with "#" or "@"
                        // still counts as an own goal. "$" is replaced by "(OG)-", and the entry
                        // joins the other team's list with the plain goal icon.
                        butteurs2.add(jo.replace("$", "(OG)-"));
                        iButteurs2.add(R.drawable.g);

                    } else if (jo.contains("#")) {

                        // "#" is stripped, and the entry gets the p icon.
                        butteurs1.add(jo.replace("#", ""));
                        iButteurs1.add(R.drawable.p);

                    } else if (jo.contains("@")) {
                        // "@" is stripped, and the entry gets the pl icon; entries with no marker
                        // get the plain goal icon.
                        butteurs1.add(jo.replace("@", ""));
                        iButteurs1.add(R.drawable.pl);
                    } else {

                        butteurs1.add(jo);
                        iButteurs1.add(R.drawable.g);
                    }

                }
            }
        }

        // Name and icon lists are filled index by index in the same order, so position i in one
        // matches position i in the other.
        final CustonEventAdapter butteursAdapter1 = new CustonEventAdapter(context, iButteurs1, butteurs1);
        listBT1.setAdapter(butteursAdapter1);


        if (cursor.getString(cursor.getColumnIndex("BUTTEURS2")) != null
                && !cursor.getString(cursor.getColumnIndex("BUTTEURS2")).isEmpty()) {

            String joueurs[] = cursor.getString(cursor.getColumnIndex("BUTTEURS2")).split("\\|");

            if (joueurs != null) {
                for (String jo : joueurs) {

                    if (jo.contains("$")) {
                        // Own goals from team 2's column are appended to butteurs1 and iButteurs1,
                        // the lists already handed to butteursAdapter1 above.
                        butteurs1.add(jo.replace("$", "(OG)-"));
                        iButteurs1.add(R.drawable.g);
                    } else if (jo.contains("#")) {
                        butteurs2.add(jo.replace("#", ""));
                        iButteurs2.add(R.drawable.p);
                    } else if (jo.contains("@")) {
                        butteurs2.add(jo.replace("@", ""));
                        iButteurs2.add(R.drawable.pl);
                    } else {

                        butteurs2.add(jo);
                        iButteurs2.add(R.drawable.g);
                    }

                }
            }
        }

        final CustonEventAdapter butteursAdapter2 = new CustonEventAdapter(context, iButteurs2, butteurs2);
        listBT2.setAdapter(butteursAdapter2);


        //CARTON
        List<String> jJoueurs = new ArrayList<String>();
        List<Integer> iJoueurs = new ArrayList<Integer>();

        List<String> jJoueurs2 = new ArrayList<String>();
        List<Integer> iJoueurs2 = new ArrayList<Integer>();

        if (
                cursor.getString(cursor.getColumnIndex("CARTON_J1")) != null
                        && !cursor.getString(cursor.getColumnIndex("CARTON_J1")).isEmpty()) {
            // Each yellow-card entry is added as is, with the y icon; an empty column adds
            // nothing.
            String joueurs[] = cursor.getString(cursor.getColumnIndex("CARTON_J1")).split("\\|");

            if (joueurs != null) {
                for (String jo : joueurs) {


                    jJoueurs.add(jo);
                    iJoueurs.add(R.drawable.y);


                }
            }
        }

        // The card lists are handed over now and extended with red cards after this.
        final CustonEventAdapter cartonsAdapter1 = new CustonEventAdapter(context, iJoueurs, jJoueurs);
        listCT1.setAdapter(cartonsAdapter1);

        if (
                cursor.getString(cursor.getColumnIndex("CARTON_J2")) != null
                        &&
                        !cursor.getString(cursor.getColumnIndex("CARTON_J2")).isEmpty()) {
            String joueurs[] = cursor.getString(cursor.getColumnIndex("CARTON_J2")).split("\\|");

            if (joueurs != null) {
                for (String jo : joueurs) {


                    jJoueurs2.add(jo);
                    iJoueurs2.add(R.drawable.y);


                }
            }
        }
        final CustonEventAdapter cartonsAdapter2 = new CustonEventAdapter(context, iJoueurs2, jJoueurs2);
        listCT2.setAdapter(cartonsAdapter2);

        // red cards go into the same lists the card adapters already hold
        if (
                cursor.getString(cursor.getColumnIndex("CARTON_R1")) != null
                        &&
                        !cursor.getString(cursor.getColumnIndex("CARTON_R1")).isEmpty()) {
            // Red-card entries are appended after the yellow ones with the r icon, so each team's
            // card list shows yellows first.
            String joueurs[] = cursor.getString(cursor.getColumnIndex("CARTON_R1")).split("\\|");

            if (joueurs != null) {
                for (String jo : joueurs) {


                    jJoueurs.add(jo);
                    iJoueurs.add(R.drawable.r);


                }
            }
        }
        if (
                cursor.getString(cursor.getColumnIndex("CARTON_R2")) != null
                        &&
                        !cursor.getString(cursor.getColumnIndex("CARTON_R2")).isEmpty()) {
            String joueurs[] = cursor.getString(cursor.getColumnIndex("CARTON_R2")).split("\\|");

            if (joueurs != null) {
                for (String jo : joueurs) {


                    jJoueurs2.add(jo);
                    iJoueurs2.add(R.drawable.r);


                }
            }
        }


        // Called after score1 and score2 hold their final text for this row, including the blanks
        // used when no score is shown.
        Utils.colorWinner(cursor, team1, score1, team2, score2);

        // The logo column is lower-cased before lookup because Android resource names are
        // lower-case. getIdentifier returns 0 when no drawable has that name, and getDrawable then
        // throws Resources.NotFoundException.
        int imageResource = context.getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("LOGO1")).toLowerCase(), "drawable", context.getPackageName());
        Drawable res = context.getResources().getDrawable(imageResource);
        srcTeam1.setImageDrawable(res);

        int imageResource2 = context.getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("LOGO2")).toLowerCase(), "drawable", context.getPackageName());
        Drawable res2 = context.getResources().getDrawable(imageResource2);
        srcTeam2.setImageDrawable(res2);

        // A zero delay still queues the work on the view's message queue, so it runs after
        // bindView returns and after all four adapters, including the red-card additions, are in
        // place.
        listBT1.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.setListViewHeightBasedOnChildren(listBT1);

            }
        }, 0);

        listBT2.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.setListViewHeightBasedOnChildren(listBT2);


            }
        }, 0);

        listCT1.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.setListViewHeightBasedOnChildren(listCT1);


            }
        }, 0);


        listCT2.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.setListViewHeightBasedOnChildren(listCT2);

            }
        }, 0);

    }


}
