/*
 * Static helpers shared by the app's screens: a network check, conversions between strings, Dates
 * and Calendars with a given pattern, weekday names, time-window tests for whether a match is
 * under way or over, and coloring of the winning side of a score row. stringToCalendar builds on
 * stringToDate and calendarToString on dateToString, and the parsing and formatting methods return
 * null instead of throwing on bad input.
 */
package ma.publique.canelim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;

public class Utils {

	/**
	 * Pattern for a full date and time, such as "2015-01-17 20:30"; it is public and not final, so
	 * a reassignment affects every caller.
	 */
	public static  String FULL_DATE_FORMAT = "yyyy-MM-dd HH:mm";

	public static boolean isConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which gives false here.
		return networkInfo != null ? networkInfo.isConnected() : false;
	}


	public static String dateToString(Date date, String format) {
		String dateString = null;
		try {
			// Any exception from formatting, such as one from a null date or a bad pattern, is
			// swallowed, so callers get null and must check for it.
			dateString = DateFormatUtils.format(date, format);
		} catch (Exception ex) {
		}
		return dateString;
	}

	public static String getWeek(int weekno){
		final DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
		final String strWeekDays[] = dateFormatSymbols.getWeekdays();
		// The array is indexed by the Calendar day constants, so getWeek(Calendar.MONDAY), that is
		// getWeek(2), gives Monday's name in the default locale; a number above 7 or below 0
		// throws.
		return strWeekDays[weekno];
	}

	@SuppressLint("all")
	public static Date stringToDate(String sDate , String format) {
		Date date = null;
		DateFormat formatter = new SimpleDateFormat(format);
		// Strict parsing rejects out-of-range fields: "2015-02-30 10:00" with FULL_DATE_FORMAT
		// fails and yields null instead of rolling over to March 2.
		formatter.setLenient(false);
		try {
			date = formatter.parse(sDate);
		} catch (Exception e) {
		}

		return date;
	}

	public static Calendar stringToCalendar(String sDate, String format) {
		Calendar calendar = null;
		try {
			if (StringUtils.isEmpty(sDate)) {
				return null;
			}
			calendar = Calendar.getInstance();
			// When parsing fails, stringToDate returns null and setTime throws on it, so the catch
			// below also turns a non-empty but unreadable string into null.
			calendar.setTime(stringToDate(sDate, format));
		} catch (Exception ex) {
			calendar = null;
		}
		return calendar;
	}

	public static String calendarToString(Calendar date, String format) {
		// A null Calendar gives an empty string, while a failed format in dateToString gives null,
		// so callers can see either.
		if (date == null) return "";
		return dateToString(date.getTime(), format);
	}


	/**
	 * True from kickoff until 2h45 after it. The Calendar that is passed in is left unchanged, so
	 * matchEnded can be asked next with the same kickoff.
	 */
	public static boolean matchEncours(Calendar dateMatch) {
		// Worked case: kickoff 20:00 and now 21:30 is after kickoff and before 22:45, so true;
		// before kickoff this is false, and so is matchEnded.
		if (dateMatch != null && Calendar.getInstance().after(dateMatch)) {
			dateMatch = (Calendar) dateMatch.clone();
			dateMatch.add(Calendar.HOUR_OF_DAY, 2);
			dateMatch.add(Calendar.MINUTE, 45);
			if (Calendar.getInstance().before(dateMatch)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True from 2h45 after kickoff. Like matchEncours, it leaves the Calendar passed in unchanged.
	 */
	public static boolean matchEnded(Calendar dateMatch) {
		if (dateMatch != null) {
			dateMatch = (Calendar) dateMatch.clone();
			dateMatch.add(Calendar.HOUR_OF_DAY, 2);
			dateMatch.add(Calendar.MINUTE, 45);
			// For a 20:00 kickoff at exactly 22:45, after is false here and before is false in
			// matchEncours, so for that instant neither method is true.
			if (Calendar.getInstance().after(dateMatch)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the cursor's current row and paints the winner's name and score red and the other side
	 * dark grey, comparing penalty scores when IsPROL and IsPENAL are both "true", extra-time
	 * scores when only IsPROL is, else regular scores; a non-numeric score makes Integer.valueOf
	 * throw out of this method.
	 */
	public static void colorWinner(Cursor cursor, TextView textTeam1, TextView textScore1, TextView textTeam2, TextView textScore2){
		if("true".equals(cursor.getString(cursor.getColumnIndex("IsPROL")))){
			if("true".equals(cursor.getString(cursor.getColumnIndex("IsPENAL")))) {
				if (Integer.valueOf(cursor.getString(cursor.getColumnIndex("SCORE_PENA1"))) > Integer.valueOf(cursor.getString(cursor.getColumnIndex("SCORE_PENA2")))) {
					textScore1.setTextColor(Color.RED);
					textTeam1.setTextColor(Color.RED);
					textScore2.setTextColor(Color.parseColor("#333333"));
					textTeam2.setTextColor(Color.parseColor("#333333"));
				}
				else {
					textScore2.setTextColor(Color.RED);
					textTeam2.setTextColor(Color.RED);
					textScore1.setTextColor(Color.parseColor("#333333"));
					textTeam1.setTextColor(Color.parseColor("#333333"));

				}
			}else{

				if (Integer.valueOf(cursor.getString(cursor.getColumnIndex("SCORE_PROL1"))) > Integer.valueOf(cursor.getString(cursor.getColumnIndex("SCORE_PROL2")))) {
					textScore1.setTextColor(Color.RED);
					textTeam1.setTextColor(Color.RED);
					textScore2.setTextColor(Color.parseColor("#333333"));
					textTeam2.setTextColor(Color.parseColor("#333333"));
				}else  if (Integer.valueOf(cursor.getString(cursor.getColumnIndex("SCORE_PROL1"))) < Integer.valueOf(cursor.getString(cursor.getColumnIndex("SCORE_PROL2")))) {

						textScore2.setTextColor(Color.RED);
						textTeam2.setTextColor(Color.RED);
						textScore1.setTextColor(Color.parseColor("#333333"));
						textTeam1.setTextColor(Color.parseColor("#333333"));


					}
			}
		}else{
			if (Integer.valueOf(cursor.getString(cursor.getColumnIndex("SCORE1"))) > Integer.valueOf(cursor.getString(cursor.getColumnIndex("SCORE2")))) {
				textScore1.setTextColor(Color.RED);
				textTeam1.setTextColor(Color.RED);
				textScore2.setTextColor(Color.parseColor("#333333"));
				textTeam2.setTextColor(Color.parseColor("#333333"));
			}else  if (Integer.valueOf(cursor.getString(cursor.getColumnIndex("SCORE1"))) < Integer.valueOf(cursor.getString(cursor.getColumnIndex("SCORE2")))) {

				textScore2.setTextColor(Color.RED);
				textTeam2.setTextColor(Color.RED);
				textScore1.setTextColor(Color.parseColor("#333333"));
				textTeam1.setTextColor(Color.parseColor("#333333"));


			}

		}
	}


}
