package ma.publique.canelim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import dataserver.DataServer;
import ma.foot.can.dto.ImportingDataDtoNew;
import ma.foot.can.dto.MatchDtoNew;
import ma.foot.can.json.JsonParsing;
import ma.publique.canelim.db.DatabaseHelper;

public class ImportTest extends AppHarness {

	private int count(String table) {
		Cursor cursor = new DatabaseHelper(context).getReadableDatabase().rawQuery("SELECT * FROM " + table, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private MenuItem refresh(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		return ((Menu) ReflectionHelpers.getField(main, "optionsMenu")).findItem(R.id.action_refresh);
	}

	@Test
	public void theFirstDrawerChoiceImportsFromTheDefaultServerAndReloadsTheScreen() throws Exception {
		settings("Engli", "0");
		startServer();
		startMain();

		assertEquals(4, topList(R.id.listMatch).getAdapter().getCount());
		assertTrue(sp.getBoolean("KEY_INIT", false));
		assertEquals(context.getString(R.string.authServer), sp.getString("newLink", null));
		assertTrue(sp.getString("KEY_MAJ", "").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
		assertEquals(13, count("MATCHS"));
		assertEquals(8, count("GROUPE"));
		assertEquals(6, count("BUTTEUR"));
		assertEquals(7, count("PALMARES"));
	}

	@Test
	public void refreshUpdatesFromTheLastServerTheDataNamedAndReloadsTheList() throws Exception {
		imported();
		settings("Engli", "0");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertEquals(" ", column(topList(R.id.listMatch), R.id.score1).get(3));
		// The screen was stopped (its DatabaseHelper closed) and shown again.
		controller.pause().stop().restart().start().resume();

		writeData(todayData().replace("\"score2\": \"0\"", "\"score2\": \"3\"").replace("\"finMatch\": false", "\"finMatch\": true"));
		DataServer other = new DataServer(0, data).start();
		sp.edit().putString("newLink", other.getAddress()).commit();
		try {
			MenuItem item = refresh(main);
			assertNotNull(item.getActionView());
			assertEquals("Refresh done.", ShadowToast.getTextOfLatestToast());
			waitUntil(() -> "3".equals(column(topList(R.id.listMatch), R.id.score2).get(3)));
			assertNull(item.getActionView());
			assertFalse(sp.getBoolean("KEY_LOADING", true));
		} finally {
			other.stop();
		}
	}

	@Test
	public void refreshWithTheServerDownChangesNothingAndTheNextRefreshImports() throws Exception {
		settings("Fran", "0");
		MainActivity main = startMain();
		MenuItem item = refresh(main);
		assertEquals("Mise à jour effectuée.", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> item.getActionView() == null);
		assertFalse(sp.getBoolean("KEY_INIT", false));
		assertEquals(0, count("MATCHS"));

		startServer();
		refresh(main);
		waitUntil(() -> sp.getBoolean("KEY_INIT", false));
		assertEquals(4, topList(R.id.listMatch).getAdapter().getCount());
	}

	@Test
	public void refreshOfflineShowsTheAlertInTheChosenLanguage() throws Exception {
		imported();
		settings("Arab", "0");
		MainActivity main = startMain();
		offline();
		MenuItem item = refresh(main);
		assertEquals("إنذار", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(item.getActionView());
	}

	@Test
	public void theUpdateAtStartRunsOncePerMainActivityLifetime() throws Exception {
		imported();
		settings("Engli", "0");
		// A new process, after one that ended before its MainActivity's onDestroy.
		MainActivity.updateInit = false;
		sp.edit().putBoolean("KEY_UPDATE_INIT", true).putString("KEY_MAJ", "10-10-2013 10:00").commit();
		startServer();
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> !"10-10-2013 10:00".equals(sp.getString("KEY_MAJ", null)));

		sp.edit().putString("KEY_MAJ", "10-10-2013 10:00").commit();
		startMain();
		Thread.sleep(500);
		idle();
		assertEquals("10-10-2013 10:00", sp.getString("KEY_MAJ", null));

		first.pause().stop().destroy();
		startMain();
		waitUntil(() -> !"10-10-2013 10:00".equals(sp.getString("KEY_MAJ", null)));
	}

	@Test
	public void loadJSONFromAssetReturnsTheBundledData() throws Exception {
		String expected = new String(Files.readAllBytes(new File("src/main/assets/importData.json").toPath()), "UTF-8");
		assertEquals(expected, Robolectric.buildActivity(MainActivity.class).get().loadJSONFromAsset());
	}

	@Test
	public void jsonToJavaReadsEveryPartOfAnImport() throws Exception {
		ImportingDataDtoNew dto = new JsonParsing().jsonToJava(todayData());
		assertEquals(8, dto.getGroupes().size());
		assertEquals(6, dto.getButeurs().size());
		assertEquals("Salah", dto.getButeurs().get(0).getNomJo());
		assertEquals(Integer.valueOf(2), dto.getPalmares().get(1).getIdt());
		assertEquals("Egypt", dto.getPalmares().get(1).getPays());
		MatchDtoNew knockOut = dto.getMatchs().get(12);
		assertEquals("B Kudus|B Ayew", knockOut.getEvents1().toString());
		assertTrue(knockOut.isProlongation() && knockOut.isPenaltie() && knockOut.isFinMatch());
		assertEquals("4", knockOut.getScorePena1());
	}

	@Test
	public void getDataReturnsTheBodyOrNullWhenTheRequestFails() throws Exception {
		startServer();
		String server = context.getString(R.string.authServer);
		String url = context.getString(R.string.importData).replace("serveur", server);
		assertTrue(HttpRestClient.getData(url, server).contains("\"matchs\""));
		// Credentials for another server are not sent, and the server refuses the request.
		assertNull(HttpRestClient.getData(url, "localhost:1"));
		stopServer();
		assertNull(HttpRestClient.getData(url, server));
	}

	@Test
	public void anOlderDatabaseIsRecreatedAndTheNextDrawerChoiceImportsAgain() throws Exception {
		sp.edit().putBoolean("KEY_INIT", true).commit();
		SQLiteOpenHelper old = new SQLiteOpenHelper(context, "DBCANELIM", null, 2) {
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE MATCHS (_id integer primary key, ID_MATCHS VARCHAR)");
			}

			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		old.getWritableDatabase().execSQL("INSERT INTO MATCHS (ID_MATCHS) VALUES ('99')");
		old.close();

		assertEquals(0, count("MATCHS"));
		assertFalse(sp.getBoolean("KEY_INIT", true));
		settings("Engli", "0");
		startServer();
		startMain().onNavigationDrawerItemSelected(1);
		waitUntil(() -> sp.getBoolean("KEY_INIT", false));
		assertEquals(13, count("MATCHS"));
	}
}
