/*
 * Robolectric tests for SettingActivity: how it is opened on first start and from the menu, how
 * the chosen language and time zone are stored in sp under the KEY_ entries, the locale that gets
 * applied, and the alert shown when no data could be imported offline. The choose helper sets both
 * spinners and then clicks valider, and started reads the class of the next activity launched.
 */
package ma.publique.canelim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppHarness {

	private SettingActivity open(Intent intent) {
		// setup() takes the activity through create, start, resume and visible with the given
		// intent.
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	/**
	 * Both spinner selections are set before valider is clicked, so the click saves these choices.
	 */
	private static void choose(SettingActivity activity, int language, int timeZone) {
		((Spinner) activity.findViewById(R.id.langueList)).setSelection(language);
		((Spinner) activity.findViewById(R.id.fuseauxList)).setSelection(timeZone);
		activity.findViewById(R.id.valider).performClick();
	}

	private static String started(Activity activity) {
		// Robolectric removes the intent it returns from its queue; if no activity was started,
		// the returned null makes getComponent throw.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartOpensTheSettingsWithoutCancelAndWithItsBanner() throws Exception {
		offline();
		// With no settings stored, starting MainActivity launches SettingActivity.
		MainActivity main = startMain();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

		SettingActivity setting = open(intent);
		assertEquals(View.GONE, setting.findViewById(R.id.cancel).getVisibility());
		// A first start preselects language position 1 and the "GMT" time zone.
		assertEquals(1, ((Spinner) setting.findViewById(R.id.langueList)).getSelectedItemPosition());
		assertEquals("GMT", ((Spinner) setting.findViewById(R.id.fuseauxList)).getSelectedItem());
		assertTrue(((LinearLayout) setting.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
		assertTrue(sp.getBoolean("PUB_SHOW", false));
	}

	@Test
	public void validerSavesTheChoicesAppliesTheLocaleImportsAndOpensMain() throws Exception {
		offline();
		MainActivity main = startMain();
		// Going online and starting the server after MainActivity but before valider lets the
		// import that valider starts reach the server.
		online();
		startServer();
		SettingActivity setting = open(shadowOf(main).getNextStartedActivity());
		// Language position 2 is "Fran"; time zone position 14 is "GMT +2" with an offset of "2".
		// The time-zone position is stored as a String, but the language position as an int.
		choose(setting, 2, 14);

		assertEquals("Fran", sp.getString("KEY_LANGUAGES", null));
		assertEquals(2, sp.getInt("KEY_LANGUAGES_POS", -1));
		assertEquals("GMT +2", sp.getString("KEY_FUSEAUX", null));
		assertEquals("14", sp.getString("KEY_FUSEAUX_POS", null));
		assertEquals("2", sp.getString("KEY_FUSEAUX_DIFF", null));
		assertEquals("fr", Locale.getDefault().getLanguage());
		assertEquals(MainActivity.class.getName(), started(setting));
		// KEY_INIT becomes true only once the import finishes in the background, hence the wait.
		waitUntil(() -> sp.getBoolean("KEY_INIT", false));

		// Reopened, the screen shows the saved choices, its labels in French.
		setting = open(new Intent());
		Spinner langue = (Spinner) setting.findViewById(R.id.langueList);
		assertEquals("Français", langue.getSelectedItem());
		assertEquals("GMT +2", ((Spinner) setting.findViewById(R.id.fuseauxList)).getSelectedItem());
	}

	@Test
	public void offlineBeforeAnyImportAlertsOnceAndOkOpensMain() throws Exception {
		offline();
		SettingActivity setting = open(shadowOf(startMain()).getNextStartedActivity());
		// Time zone position 9 stores an offset of "-3".
		choose(setting, 1, 9);

		assertEquals("-3", sp.getString("KEY_FUSEAUX_DIFF", null));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info", shadowOf(alert).getTitle());
		// Nothing is started until the alert's OK button is clicked.
		assertNull(shadowOf(setting).getNextStartedActivity());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MainActivity.class.getName(), started(setting));
		// KEY_INIT is present but false, which records a failed first import.
		assertTrue(sp.contains("KEY_INIT"));
		assertFalse(sp.getBoolean("KEY_INIT", true));

		// Once the attempt is stored, Valider opens MainActivity straight away.
		choose(setting, 0, 12);
		assertEquals("0", sp.getString("KEY_FUSEAUX_DIFF", null));
		// The latest alert is still the first one, so no second alert was shown.
		assertEquals(alert, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(MainActivity.class.getName(), started(setting));
	}

	@Test
	public void settingsFromTheMenuShowCancelAndANewLanguageChangesTheScreens() throws Exception {
		imported();
		settings("Engli", "0");
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		SettingActivity setting = open(intent);
		// Opened from the menu, the cancel button is visible, and clicking it starts MainActivity.
		assertEquals(View.VISIBLE, setting.findViewById(R.id.cancel).getVisibility());
		setting.findViewById(R.id.cancel).performClick();
		assertEquals(MainActivity.class.getName(), started(setting));

		choose(setting, 0, 12);
		assertEquals("Arab", sp.getString("KEY_LANGUAGES", null));
		// The new MainActivity is built from the intent the settings screen started, so it opens
		// with Arabic labels.
		MainActivity arabic = Robolectric.buildActivity(MainActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		ListView drawer = (ListView) arabic.findViewById(R.id.navigation_drawer);
		assertEquals("مباريات اليوم", drawer.getAdapter().getItem(0));
		assertEquals("مباريات اليوم", arabic.getSupportActionBar().getTitle());
		assertEquals("المغرب", column(topList(R.id.listMatch), R.id.team1).get(0));
	}
}
