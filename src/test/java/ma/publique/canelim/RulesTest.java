package ma.publique.canelim;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import ma.foot.can.dto.ImportingDataDtoNew;
import ma.foot.can.dto.MatchDtoNew;
import ma.foot.can.json.JsonParsing;
import ma.publique.canelim.db.DBAdapter;
import ma.publique.canelim.db.DatabaseHelper;

public class RulesTest extends AppHarness {

	private static MatchDtoNew match(ImportingDataDtoNew data, String idt) {
		for (MatchDtoNew match : data.getMatchs()) {
			if (idt.equals(match.getIdt())) {
				return match;
			}
		}
		throw new AssertionError(idt);
	}

	private String[] row(String id, String... columns) {
		Cursor cursor = new DatabaseHelper(context).getReadableDatabase().query("MATCHS", columns, "ID_MATCHS=?",
				new String[] { id }, null, null, "_id");
		String[] values = new String[columns.length * cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			for (int c = 0; c < columns.length; c++) {
				values[i * columns.length + c] = cursor.getString(c);
			}
		}
		cursor.close();
		return values;
	}

	@Test
	public void importedEventsAreSortedIntoScorersAndCardsAndAReimportReplacesRows() throws Exception {
		ImportingDataDtoNew data = new JsonParsing().jsonToJava(todayData());
		MatchDtoNew match = match(data, "1");
		match.setEvents1(new StringBuilder("B Hakimi|P Ziyech|PR Amrabat|O Aguerd|J Ounahi|R Saiss"));
		match.setEvents2(new StringBuilder("B Slimani|J Mahrez"));
		DBAdapter db = new DBAdapter(context);
		db.insertData(data);
		db.insertData(data);

		assertEquals(Arrays.asList("Hakimi|#Ziyech|@Amrabat|$Aguerd", "Ounahi", "Saiss", "Slimani", "Mahrez", null),
				Arrays.asList(row("1", "BUTTEURS1", "CARTON_J1", "CARTON_R1", "BUTTEURS2", "CARTON_J2", "CARTON_R2")));
		assertEquals(Arrays.asList("المجموعات-Groups-Groupe", "المجموعة A-Group A-Groupe A"),
				Arrays.asList(row("1", "DETAIL_PHASE", "GROUPE")));

		// Without a refresh date nothing is written.
		match.setScore1("9");
		data.setDateRefresh(null);
		db.insertData(data);
		db.close();
		assertEquals("2", row("1", "SCORE1")[0]);
	}

	@Test
	public void teamNamesMatchTheLongerKeyFirst() {
		DBAdapter db = new DBAdapter(context);
		assertEquals("الكونغو الديمقراطية-Congo DR-RD Congo", db.getCorrectLanguage("Congo DR"));
		assertEquals("الكونغو-Congo-Congo", db.getCorrectLanguage("CONGO"));
		assertEquals("النيجر-Niger-Niger", db.getCorrectLanguage("Niger"));
		assertEquals("نيجيريا-Nigeria-Nigeria", db.getCorrectLanguage("Nigeria"));
		assertEquals("--", db.getCorrectLanguage("Atlantis"));
		db.close();
	}

	@Test
	public void aMatchIsPlayingFromKickoffEndedAfterTwoHoursFortyFiveAndPlannedBefore() throws Exception {
		// Local time is between 12:00 and 13:00.
		ImportingDataDtoNew data = new JsonParsing().jsonToJava(todayData());
		match(data, "5").setHeureMatch("09:00");
		match(data, "5").setFinMatch(false);
		match(data, "11").setHeureMatch("11:00");
		match(data, "11").setFinMatch(false);
		match(data, "12").setDateMatch(Utils.dateToString(new Date(System.currentTimeMillis() + 86400000L), "yyyy-MM-dd"));
		match(data, "10").setFinMatch(false);
		DBAdapter db = new DBAdapter(context);
		db.insertData(data);
		db.close();
		sp.edit().putBoolean("KEY_INIT", true).commit();
		MainActivity.updateInit = true;
		settings("Engli", "0");

		MainActivity main = startMain();
		ListView today = topList(R.id.listMatch);
		assertEquals(Arrays.asList(" ENDED  ", " PLAYING  ", " TODAY "), column(today, R.id.statutMatch));
		assertEquals(Arrays.asList("1", "1", " "), column(today, R.id.score1));

		main.onNavigationDrawerItemSelected(1);
		idle();
		ListView all = topList(R.id.listMatch);
		assertEquals(" ENDED  ", column(all, R.id.statutMatch).get(8));
		assertEquals(" PLANNED ", column(all, R.id.statutMatch).get(12));
	}

	@Test
	public void extraTimeDecidesTheWinnerAndADrawColoursNobody() {
		String[] columns = { "IsPROL", "IsPENAL", "SCORE1", "SCORE2", "SCORE_PROL1", "SCORE_PROL2" };
		MatrixCursor cursor = new MatrixCursor(columns);
		cursor.addRow(new Object[] { "true", "false", "1", "1", "1", "2" });
		cursor.addRow(new Object[] { "false", "false", "1", "1", "", "" });
		TextView[] views = new TextView[4];
		for (int i = 0; i < 4; i++) {
			views[i] = new TextView(context);
			views[i].setTextColor(Color.BLUE);
		}
		cursor.moveToFirst();
		Utils.colorWinner(cursor, views[0], views[1], views[2], views[3]);
		assertEquals(Color.parseColor("#333333"), views[0].getCurrentTextColor());
		assertEquals(Color.RED, views[2].getCurrentTextColor());
		assertEquals(Color.RED, views[3].getCurrentTextColor());

		views[2].setTextColor(Color.BLUE);
		cursor.moveToNext();
		Utils.colorWinner(cursor, views[0], views[1], views[2], views[3]);
		assertEquals(Color.BLUE, views[2].getCurrentTextColor());
	}
}
