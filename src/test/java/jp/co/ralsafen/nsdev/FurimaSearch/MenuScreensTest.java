package jp.co.ralsafen.nsdev.FurimaSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.follow;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.idle;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.startMain;
import static org.robolectric.Shadows.shadowOf;

/** The menu screens: site list, orientation, help and the ad library's menu items. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Before
	public void reset() {
		AppDriver.reset();
	}

	// Unchecking a site and moving others up and down shape the tabs of the next search,
	// and the choice is kept.
	@Test
	public void siteListShapesTheNextSearch() {
		MainActivity main = startMain();
		select(main, R.id.menuWebsites);
		WebsiteListActivity list = follow(main, WebsiteListActivity.class);
		ListView rows = list.findViewById(R.id.listWebsites);
		// Unchecks the first site.
		rows.getChildAt(0).findViewById(R.id.chkVisible).performClick();
		// A row drawn again, as after scrolling, shows the stored choice.
		assertFalse(((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.chkVisible)).isChecked());
		// Row 2 moves up and row 3 moves down. Starting from 0,1,2,3,4 this gives 0,2,1,4,3, and
		// site 0 is unchecked.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		list.findViewById(R.id.btnUp).performClick();
		idle();
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		list.findViewById(R.id.btnDown).performClick();
		idle();
		assertEquals(names()[2], ((TextView) rows.getChildAt(1).findViewById(R.id.txtSiteName)).getText().toString());
		assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.chkVisible)).isChecked());

		reset(); // a restart: only what was stored remains
		String[] tabs = searchTabs(startMain());
		String[] names = names();
		// Ten sites minus the unchecked one give nine tabs, starting 2,1,4,3.
		assertEquals(9, tabs.length);
		assertArrayEquals(new String[] { names[2], names[1], names[4], names[3] }, Arrays.copyOf(tabs, 4));
	}

	// Up and Down follow the ends of the list, not of the screen; the last checked site
	// can't be unchecked.
	@Test
	public void siteListRules() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor prefs = app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE).edit();
		// Hides the sites stored under ids 2 to 10 before the first start. The first two rows stay
		// checked, as the checks below need.
		for (int id = 2; id < 11; id++) {
			prefs.putBoolean("Visibled_" + id, false);
		}
		prefs.commit();
		MainActivity main = startMain();
		select(main, R.id.menuWebsites);
		WebsiteListActivity list = follow(main, WebsiteListActivity.class);
		ListView rows = list.findViewById(R.id.listWebsites);
		View up = list.findViewById(R.id.btnUp);
		View down = list.findViewById(R.id.btnDown);

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertFalse(up.isEnabled());
		assertTrue(down.isEnabled());
		int lastShown = rows.getChildCount() - 1;
		// The list must be longer than the screen, so that the last visible row is not the last
		// item and Down stays on.
		assertTrue(lastShown < rows.getCount() - 1);
		rows.performItemClick(rows.getChildAt(lastShown), lastShown, lastShown);
		assertTrue(down.isEnabled());

		// After the second site is unchecked, only one checked site remains, and the click that
		// would uncheck it is refused.
		CheckBox second = rows.getChildAt(1).findViewById(R.id.chkVisible);
		second.performClick();
		assertFalse(second.isChecked());
		CheckBox last = rows.getChildAt(0).findViewById(R.id.chkVisible);
		last.performClick();
		assertTrue(last.isChecked());
		assertTrue(((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.chkVisible)).isChecked());

		// Stop finishes the list screen, and the next search has only the first site.
		select(list, R.id.stop);
		assertTrue(list.isFinishing());
		assertArrayEquals(new String[] { names()[0] }, searchTabs(main));
	}

	// The title shows the current choice; landscape is requested and kept.
	@Test
	public void orientationChoiceIsRequestedAndKept() {
		MainActivity main = startMain();
		assertEquals("画面の向き (自動)", menuItem(main, R.id.menuOrientation).getTitle().toString());
		// Choice 2 is landscape, 1 is sensor portrait and 0 is unspecified, as the asserts show.
		chooseOrientation(main, 2);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());

		reset(); // a restart: only what was stored remains
		MainActivity again = startMain();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, again.getRequestedOrientation());
		assertEquals("画面の向き (横)", menuItem(again, R.id.menuOrientation).getTitle().toString());
	}

	// Portrait is requested even on a screen that is already upright; automatic unlocks.
	@Test
	public void portraitAndAutomaticOnAnUprightScreen() {
		MainActivity main = startMain();
		chooseOrientation(main, 1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, main.getRequestedOrientation());
		chooseOrientation(main, 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
	}

	// The help item opens the help screen.
	@Test
	public void helpItemOpensTheHelpScreen() {
		MainActivity main = startMain();
		select(main, R.id.url);
		HelpActivity help = follow(main, HelpActivity.class);
		assertFalse(help.isFinishing());
	}

	// Info, help text, share, the extra entry (also on the results screen) and the ad reset
	// on the main screen.
	@Test
	public void adLibraryItemsOnTheMainScreen() {
		MainActivity main = startMain();
		select(main, R.id.reload);
		// The item with id reload opens the info dialog, titled with the app label.
		assertEquals("Search", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		select(main, R.id.back);
		assertEquals(main.getString(R.string.help_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The item with id ok shares: a chooser that wraps ACTION_SEND with the share text.
		select(main, R.id.ok);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

		select(main, R.id.menuEntry);
		Intent entry = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, entry.getAction());
		assertEquals(main.getString(R.string.menu_entry_title), entry.getDataString());
		// The same entry in the results screen's header menu.
		main.findViewById(R.id.thirdActionButton).performClick();
		OpenActivity open = follow(main, OpenActivity.class);
		pickFromHeaderMenu(open, R.id.navLabel, R.id.menuEntry);
		assertEquals(main.getString(R.string.menu_entry_title), shadowOf(open).getNextStartedActivity().getDataString());

		// Fills two slots; the item with id menuItem must blank both.
		AdManager.setHiddenCount(main, 2);
		AdManager.setHiddenDate(main, 0, "a");
		AdManager.setHiddenDate(main, 1, "b");
		select(main, R.id.menuItem);
		assertEquals("", AdManager.getHiddenDate(main, 0));
		assertEquals("", AdManager.getHiddenDate(main, 1));
	}

	// Exit and close ask first, stop finishes, refresh recreates; the header menu of a sub
	// screen explains it.
	@Test
	public void adLibraryItemsThatCloseOrExplain() {
		MainActivity main = startMain();
		// The item with id cancel asks first, and the negative button keeps the screen open.
		select(main, R.id.cancel);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());
		select(main, R.id.forward);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exit_confirm), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());

		// The item with id stop finishes at once, without asking.
		MainActivity other = startMain();
		select(other, R.id.stop);
		assertTrue(other.isFinishing());

		MainActivity third = startMain();
		select(third, R.id.menuWebsites);
		WebsiteListActivity list = follow(third, WebsiteListActivity.class);
		pickFromHeaderMenu(list, R.id.navLabel, R.id.item);
		AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.help_title), shadowOf(explain).getTitle().toString());
		assertEquals(list.getString(R.string.help_message), shadowOf(explain).getMessage().toString());
		// The item with id dialog recreates the screen, so the old instance ends destroyed.
		select(third, R.id.dialog);
		assertTrue(third.isDestroyed());
	}

	private static String[] names() {
		return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.site_names);
	}

	/** Runs a search from the main screen and returns the labels of the results' tabs. */
	private static String[] searchTabs(MainActivity main) {
		main.findViewById(R.id.thirdActionButton).performClick();
		ViewGroup bar = follow(main, OpenActivity.class).findViewById(R.id.tabBar);
		// Each tab is a TextView child of tabBar, in display order.
		String[] labels = new String[bar.getChildCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = ((TextView) bar.getChildAt(i)).getText().toString();
		}
		return labels;
	}

	private static MenuItem menuItem(Activity activity, int id) {
		// Rebuilds the menu before the lookup so that titles show the current choice.
		activity.invalidateOptionsMenu();
		idle();
		return shadowOf(activity).getOptionsMenu().findItem(id);
	}

	private static void select(Activity activity, int id) {
		activity.onOptionsItemSelected(menuItem(activity, id));
		idle();
	}

	private static void chooseOrientation(Activity activity, int choice) {
		select(activity, R.id.menuOrientation);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		idle();
	}

	/** Opens the header's menu with its "≡" button and picks the items one level after another. */
	private static void pickFromHeaderMenu(Activity activity, int... ids) {
		// The title view opens the header menu, and each pick opens the next level as a new
		// dialog.
		activity.findViewById(R.id.title).performClick();
		idle();
		for (int id : ids) {
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			ListAdapter items = menu.getListView().getAdapter();
			int i = 0;
			// The id must be in the list; if it is missing, the loop runs past the adapter's end
			// and throws.
			while (((MenuItem) items.getItem(i)).getItemId() != id) {
				i++;
			}
			shadowOf(menu).clickOnItem(i);
			idle();
		}
	}
}
