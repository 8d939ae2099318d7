package ma.publique.canelim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dataserver.DataServer;
import ma.foot.can.json.JsonParsing;
import ma.publique.canelim.db.DBAdapter;

/**
 * What the tests share: the app's context and preferences, the stub data server on the port of
 * authServer, a data file whose round 3 is played today (local time being near noon), and waits for
 * the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected Context context;
	protected SharedPreferences sp;
	protected File data;
	private DataServer server;
	private NetworkInfo network;
	private final Locale locale = Locale.getDefault();
	private final TimeZone timeZone = TimeZone.getDefault();

	@Before
	public void setUpApp() throws Exception {
		// Local time near noon, whatever the hour: round 3 is then half played, half to come.
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
		context = RuntimeEnvironment.getApplication();
		// Each test is a new process: no update at start has run yet.
		MainActivity.updateInit = false;
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		data = File.createTempFile("importData", ".json");
		data.deleteOnExit();
		writeData(todayData());
	}

	@After
	public void tearDownApp() {
		stopServer();
		Locale.setDefault(locale);
		TimeZone.setDefault(timeZone);
	}

	/** The bundled data, with its round 3 (dated 2026-12-16) moved to today. */
	protected static String todayData() throws Exception {
		return new Scanner(RuntimeEnvironment.getApplication().getAssets().open("importData.json"), "UTF-8")
				.useDelimiter("\\A").next().replace("2026-12-16", Utils.dateToString(new Date(), "yyyy-MM-dd"));
	}

	protected void writeData(String json) throws Exception {
		FileOutputStream out = new FileOutputStream(data);
		out.write(json.getBytes("UTF-8"));
		out.close();
	}

	protected void startServer() throws Exception {
		String auth = context.getString(R.string.authServer);
		server = new DataServer(Integer.parseInt(auth.split(":")[1]), data).start();
	}

	protected void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Language and time zone as SettingActivity saves them. */
	protected void settings(String language, String diff) {
		sp.edit().putString("KEY_LANGUAGES", language).putString("KEY_FUSEAUX", "GMT")
				.putString("KEY_FUSEAUX_DIFF", diff).commit();
	}

	/** The state after a first import: the data in the database, KEY_INIT, the update at start run. */
	protected void imported() throws Exception {
		DBAdapter db = new DBAdapter(context);
		db.insertData(new JsonParsing().jsonToJava(todayData()));
		db.close();
		sp.edit().putBoolean("KEY_INIT", true).commit();
		MainActivity.updateInit = true;
	}

	protected void offline() {
		network = connectivity().getActiveNetworkInfo();
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}

	protected void online() {
		shadowOf(connectivity()).setActiveNetworkInfo(network);
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	protected MainActivity startMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper and the background work run until the condition holds, 10 s at most. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			idle();
			Thread.sleep(25);
		}
		idle();
		assertTrue("timed out", condition.call());
	}

	/** The list of the screen on top of MainActivity.fragmentStack, once its loader filled it. */
	protected static ListView topList(final int listId) throws Exception {
		final Fragment top = MainActivity.fragmentStack.peek();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				View root = top.getView();
				return root != null && ((ListView) root.findViewById(listId)).getAdapter().getCount() > 0;
			}
		});
		return (ListView) top.getView().findViewById(listId);
	}

	/** Each row of the list as its adapter binds it. */
	protected static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The text of one view of each row. */
	protected static List<String> column(ListView list, int viewId) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			texts.add(text(row, viewId));
		}
		return texts;
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
