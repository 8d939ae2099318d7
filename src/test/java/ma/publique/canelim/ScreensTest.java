/*
 * Robolectric tests that drive MainActivity through its navigation drawer and list rows, then
 * check which fragment sits on top of the static MainActivity.fragmentStack and what the list rows
 * show. Most tests first load data with imported(), store a language and hour offset with
 * settings(), and only then start the activity. The select and click helpers move between screens
 * and call idle() before reading the top list. MainActivity.fragmentStack and MainActivity.showAd
 * are static, so they are also read across a recreated or a second MainActivity.
 */
package ma.publique.canelim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ma.publique.canelim.db.DatabaseHelper;
import ma.publique.canelim.group.GroupsFragment;
import ma.publique.canelim.match.MatchDetailFragment;
import ma.publique.canelim.match.MatchFragment;
import ma.publique.canelim.palmares.PalmaresFragment;

public class ScreensTest extends AppHarness {

	/** Order of all matches: by date and hour. */
	private static final List<String> ALL = Arrays.asList("13", "1", "2", "7", "8", "3", "4", "9", "10", "5", "11", "6", "12");

	/**
	 * Loads data and stores the settings before startMain, in that order, so the first screen the
	 * activity opens already has both.
	 */
	private MainActivity main(String language, String diff) throws Exception {
		imported();
		settings(language, diff);
		return startMain();
	}

	/**
	 * Calls the drawer callback directly instead of clicking the drawer, then idles so the
	 * fragment change completes before the list with listId is looked up.
	 */
	private static ListView select(MainActivity main, int position, int listId) throws Exception {
		main.onNavigationDrawerItemSelected(position);
		idle();
		return topList(listId);
	}

	/**
	 * Clicks one child view of a row, idles, and returns whatever fragment ended up on top of the
	 * shared stack.
	 */
	private static Fragment click(View row, int id) {
		row.findViewById(id).performClick();
		idle();
		return MainActivity.fragmentStack.peek();
	}

	/**
	 * The fragment's R.id.banner must be a LinearLayout whose first child is the AdView; a
	 * fragment without that view fails here instead of returning false.
	 */
	private static boolean hasBanner(Fragment fragment) {
		return ((LinearLayout) fragment.getView().findViewById(R.id.banner)).getChildAt(0) instanceof AdView;
	}

	/**
	 * Reads the adapter's items rather than the visible child views, so entries count even when
	 * they are not laid out; each item must be a String.
	 */
	private static List<String> events(View detail, int listId) {
		ListView list = (ListView) detail.findViewById(listId);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add((String) list.getAdapter().getItem(i));
		}
		return names;
	}

	/**
	 * Builds the row through the adapter with no recycled view, then asks the Robolectric shadow
	 * which drawable resource the typecarte1 image was created from.
	 */
	private static int icon(View detail, int listId, int position) {
		ListView list = (ListView) detail.findViewById(listId);
		ImageView image = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.typecarte1);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theDrawerListsItsTitlesInTheChosenLanguageAndOpensEachScreen() throws Exception {
		// French labels, with no hour offset.
		MainActivity main = main("Fran", "0");
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		ListView titles = (ListView) main.findViewById(R.id.navigation_drawer);
		// The drawer has nine titles, and position 6 is the first round; position 7 is clicked
		// later for the second round.
		assertEquals(9, titles.getAdapter().getCount());
		assertEquals("Journée 1", titles.getAdapter().getItem(6));
		Fragment today = MainActivity.fragmentStack.peek();

		drawer.openDrawer(GravityCompat.START, false);
		// Position 2 opens the groups screen.
		titles.performItemClick(null, 2, 2);
		// The drawer slides shut.
		for (int i = 0; i < 20; i++) {
			// Twenty steps of 50 ms give the drawer one second of looper time, and computeScroll
			// advances its animation on each step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}
		assertTrue(MainActivity.fragmentStack.peek() instanceof GroupsFragment);
		// The earlier screen is hidden under the new one, not removed from the stack.
		assertTrue(today.isHidden());
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertEquals("Groupes", main.getSupportActionBar().getTitle());

		titles.performItemClick(null, 7, 7);
		ListView round = topList(R.id.listMatch);
		// Round 2 holds matches 3, 4, 9 and 10, in the same relative order as in ALL.
		assertEquals(Arrays.asList("3", "4", "9", "10"), column(round, R.id.idMatch));
		assertEquals(" Journée 2", text(rows(round).get(0), R.id.rnd));
	}

	@Test
	public void todaysMatchesAreThoseOfTodayByHour() throws Exception {
		main("Engli", "0");
		ListView list = topList(R.id.listMatch);
		// Today's screen shows the last four entries of ALL (5, 11, 6, 12), sorted by hour; the
		// first two have ended.
		assertEquals(Arrays.asList("5", "11", "6", "12"), column(list, R.id.idMatch));
		assertEquals(Arrays.asList("Morocco", "Nigeria", "Algeria", "Cameroon"), column(list, R.id.team1));
		assertEquals(Arrays.asList(" ENDED ", " ENDED ", " TODAY ", " TODAY "), column(list, R.id.statutMatch));
	}

	@Test
	public void allMatchesShowTheirRowsShiftedByTheTimeZone() throws Exception {
		// Offset "2" with drawer position 1; the expected date strings below already include this
		// two-hour shift.
		ListView list = select(main("Engli", "2"), 1, R.id.listMatch);
		assertEquals(ALL, column(list, R.id.idMatch));
		List<View> rows = rows(list);

		View knockOut = rows.get(0);
		assertEquals("Saturday 2026-12-05 20:00", text(knockOut, R.id.dateMatch));
		assertEquals(" ENDED ", text(knockOut, R.id.statutMatch));
		assertEquals("Ghana", text(knockOut, R.id.team1));
		assertEquals("2", text(knockOut, R.id.score1));
		assertEquals("2", text(knockOut, R.id.score2));
		assertEquals("( 4 - 3 )", text(knockOut, R.id.scorePena));
		assertEquals(View.VISIBLE, knockOut.findViewById(R.id.scorePena).getVisibility());
		assertEquals(Color.RED, ((TextView) knockOut.findViewById(R.id.team1)).getCurrentTextColor());
		assertEquals(" Round 0", text(knockOut, R.id.rnd));

		View group = rows.get(1);
		assertEquals("Thursday 2026-12-10 18:00", text(group, R.id.dateMatch));
		assertEquals("Groups - Group A", text(group, R.id.phaseMatch));
		assertEquals("Algeria", text(group, R.id.team2));
		assertEquals("0", text(group, R.id.score2));
		assertEquals(View.GONE, group.findViewById(R.id.scorePena).getVisibility());
		assertEquals(Color.RED, ((TextView) group.findViewById(R.id.team1)).getCurrentTextColor());
		// In the group row, team1 is red while team2 keeps the default #333333 colour.
		assertEquals(Color.parseColor("#333333"), ((TextView) group.findViewById(R.id.team2)).getCurrentTextColor());
	}

	@Test
	public void aTeamNameOpensThatTeamsMatches() throws Exception {
		MainActivity main = main("Engli", "0");
		// Clicking team2 on the first row of today's list opens a list of that team's matches: 2,
		// 4 and 5.
		Fragment team = click(rows(topList(R.id.listMatch)).get(0), R.id.team2);
		ListView list = topList(R.id.listMatch);
		assertEquals(Arrays.asList("2", "4", "5"), column(list, R.id.idMatch));
		TextView name = (TextView) rows(list).get(0).findViewById(R.id.team1);
		// Team names on this screen carry no underline flag, so the masked value is 0.
		assertEquals(0, name.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);

		// Clicking the team name in row 7 of the standings (rank1) opens that team's matches: 13,
		// 7, 9 and 12.
		click(rows(select(main, 2, R.id.listGroupe)).get(7), R.id.rank1);
		assertEquals(Arrays.asList("13", "7", "9", "12"), column(topList(R.id.listMatch), R.id.idMatch));
	}

	@Test
	public void aMatchRowOpensItsDetailAndBackReturnsToTheList() throws Exception {
		MainActivity main = main("Engli", "0");
		ListView all = select(main, 1, R.id.listMatch);
		Fragment detail = click(rows(all).get(ALL.indexOf("4")), R.id.MatchLL);
		assertTrue(detail instanceof MatchDetailFragment);
		assertTrue(hasBanner(detail));
		View row = rows(topList(R.id.listMatch)).get(0);
		assertEquals("Algeria", text(row, R.id.team1));
		assertEquals(" ENDED ", text(row, R.id.statutMatch));
		assertEquals(Arrays.asList("Mahrez", "(OG)-Hegazi"), events(row, R.id.listBT1));
		assertEquals(Arrays.asList("Salah"), events(row, R.id.listBT2));
		assertEquals(Arrays.asList("Bensebaini"), events(row, R.id.listCT1));
		assertEquals(View.GONE, row.findViewById(R.id.detailM).getVisibility());

		main.onBackPressed();
		idle();
		// Back pops only the detail, leaving today's screen and the all-matches screen.
		assertEquals(2, MainActivity.fragmentStack.size());
		assertFalse(MainActivity.fragmentStack.peek().isHidden());

		click(rows(all).get(ALL.indexOf("3")), R.id.MatchLL);
		final ListView detailList = topList(R.id.listMatch);
		// The detail list for match 3 may have no child views yet, so the test waits for one and
		// reads getChildAt(0) instead of calling rows().
		waitUntil(() -> detailList.getChildCount() > 0);
		row = detailList.getChildAt(0);
		assertEquals(Arrays.asList("Gueye", "Koulibaly"), events(row, R.id.listCT1));
		assertEquals(R.drawable.y, icon(row, R.id.listCT1, 0));
		// The two cards of match 3 give two different icons, in list order; the goal list uses a
		// third icon.
		assertEquals(R.drawable.r, icon(row, R.id.listCT1, 1));
		assertEquals(R.drawable.pl, icon(row, R.id.listBT2, 0));
		// Every entry shows: the red card, added after setAdapter, is counted in the height.
		int cards = ((ListView) row.findViewById(R.id.listCT1)).getLayoutParams().height;
		int goal = ((ListView) row.findViewById(R.id.listBT2)).getLayoutParams().height;
		// The list with two cards must be taller than the list with one goal.
		assertTrue(goal > 0 && cards > goal);

		main.onBackPressed();
		click(rows(all).get(ALL.indexOf("13")), R.id.MatchLL);
		row = rows(topList(R.id.listMatch)).get(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.detailM).getVisibility());
		assertEquals("1 - 1", text(row, R.id.scoreNormal));
		assertEquals("2 - 2", text(row, R.id.scoreProl));
		assertEquals("4 - 3", text(row, R.id.scorePena));
	}

	@Test
	public void theScreensOutliveTheActivitysRecreation() throws Exception {
		imported();
		settings("Engli", "0");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		// Each drawer position from 1 to 5 pushes its screen over today's screen, so six screens
		// are recorded.
		for (int position = 1; position <= 5; position++) {
			controller.get().onNavigationDrawerItemSelected(position);
			idle();
		}
		List<String> screens = new ArrayList<String>();
		for (Fragment screen : MainActivity.fragmentStack) {
			screens.add(screen.getClass().getSimpleName());
		}
		// Before the interstitial is shown, each restored screen tries it.
		sp.edit().putBoolean("PUB_SHOW", true).commit();
		controller.recreate();
		idle();
		List<String> restored = new ArrayList<String>();
		for (Fragment screen : MainActivity.fragmentStack) {
			restored.add(screen.getClass().getSimpleName());
		}
		// After recreation, the stack holds the same screen classes in the same order.
		assertEquals(screens, restored);
		// The winners list (7 rows) is on top, and back reveals the scorers list (6 rows).
		assertEquals(7, topList(R.id.listEquipes).getAdapter().getCount());
		controller.get().onBackPressed();
		idle();
		assertEquals(6, topList(R.id.listButteurs).getAdapter().getCount());
	}

	@Test
	public void backFromTheLastScreenLeaves() throws Exception {
		MainActivity main = main("Engli", "0");
		main.onBackPressed();
		// With only today's screen on the stack, back finishes the activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void groupStandingsRankByPointsThenGoalDifference() throws Exception {
		imported();
		ContentValues egypt = new ContentValues();
		egypt.put("PTS", 3);
		egypt.put("DIFF", 0);
		// Egypt (IDT_EQUIPE 2) is given 3 points and a difference of 0 before the activity starts,
		// which moves it to second in Group A behind Morocco.
		new DatabaseHelper(context).getWritableDatabase().update("GROUPE", egypt, "IDT_EQUIPE=?", new String[] { "2" });
		settings("Engli", "0");
		ListView list = select(startMain(), 2, R.id.listGroupe);
		assertEquals(Arrays.asList("Morocco", "Egypt", "Algeria", "Senegal", "Nigeria", "Tunisia", "Cameroon", "Ghana"),
				column(list, R.id.rank1));
		List<View> rows = rows(list);
		assertEquals("Group A", text(rows.get(0), R.id.textView0));
		assertEquals("Rank", text(rows.get(0), R.id.header1));
		// Only the first row of a group shows the group title; row 4 starts Group B with its table
		// header visible again.
		assertEquals(View.GONE, rows.get(1).findViewById(R.id.titleGr).getVisibility());
		assertEquals(View.VISIBLE, rows.get(4).findViewById(R.id.tableHeader).getVisibility());
		assertEquals("Group B", text(rows.get(4), R.id.textView0));
		assertEquals("7", text(rows.get(4), R.id.pts1));
	}

	@Test
	public void qualifiedTeamsAreListedInTheirOrder() throws Exception {
		// Qualified team names carry two leading spaces.
		assertEquals(Arrays.asList("  Morocco", "  Nigeria"), column(select(main("Engli", "0"), 3, R.id.listTeams), R.id.nameTeam));
	}

	@Test
	public void topScorersAreRankedByGoals() throws Exception {
		ListView scorers = select(main("Engli", "0"), 4, R.id.listButteurs);
		// Positions run 1 to 6 even where goal counts tie (3, 3 and then 2, 2, 2).
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), column(scorers, R.id.position));
		assertEquals(Arrays.asList("3", "3", "2", "2", "2", "1"), column(scorers, R.id.Buts));
		assertEquals(" Mahrez", column(scorers, R.id.nameJoueurs).get(5));
	}

	@Test
	public void pastWinnersAreRankedByTitles() throws Exception {
		ListView winners = select(main("Engli", "0"), 5, R.id.listEquipes);
		assertEquals(Arrays.asList(" Egypt", " Cameroon", " Ghana", " Nigeria", " Algeria"),
				column(winners, R.id.nameJoueurs).subList(0, 5));
		// Seven winners sorted by titles, with two tied at 1; only the first five names are
		// checked.
		assertEquals(Arrays.asList("7", "5", "4", "3", "2", "1", "1"), column(winners, R.id.Buts));
	}

	@Test
	public void everyScreenHasItsBannerAndTheInterstitialFollowsItsRules() throws Exception {
		imported();
		settings("Engli", "0");
		sp.edit().putBoolean("PUB_SHOW", true).commit();
		MainActivity main = startMain();
		assertFalse(sp.getBoolean("PUB_SHOW", true));
		assertTrue(MainActivity.showAd);

		select(main, 1, R.id.listMatch);
		assertFalse(MainActivity.showAd);
		select(main, 2, R.id.listGroupe);
		select(main, 3, R.id.listTeams);
		select(main, 4, R.id.listButteurs);
		select(main, 5, R.id.listEquipes);
		for (Fragment screen : MainActivity.fragmentStack) {
			assertTrue(hasBanner(screen));
		}
		assertTrue(MainActivity.fragmentStack.peek() instanceof PalmaresFragment);

		// A new MainActivity lets its first match screen show the interstitial once more.
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create();
		assertTrue(MainActivity.showAd);
		again.start().resume().visible();
		idle();
		assertTrue(MainActivity.fragmentStack.peek() instanceof MatchFragment);
		assertFalse(MainActivity.showAd);
	}
}
