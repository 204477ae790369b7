/*
 * Drives the app through Robolectric to check four flows: restoring the saved search form on
 * start, opening one tab per enabled site after a search, the start-up message dialog, and the
 * Back-key exit confirmation. Each test runs after reset() and writes SharedPreferences before
 * startMain(), so the activity finds those values when it starts. Two preference files are used:
 * the app's own, named by R.string.pref_name, and one named from the package name plus
 * "_AdviewInfo", whose keys govern the start-up message. Dialogs are found with
 * ShadowAlertDialog.getLatestAlertDialog(), so tests compare dialog identities to tell whether a
 * new one appeared.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.follow;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.idle;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.startMain;
import static org.robolectric.Shadows.shadowOf;

/** Start, search, the start-up message and exit. */
@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {

	/**
	 * Set again before every test and used by the helpers to reach preference files and string
	 * resources.
	 */
	private Context app;

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		AppDriver.reset();
	}

	private static void pressBack(Activity a) {
		// Down then up, as a real key press sends; Activity's default Back handling acts on the up
		// event after a tracked down.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Lets the caller look for the dialog that Back brings up.
		idle();
	}

	private void dontShowStartupMessage() {
		// Used by tests about other flows, before startMain(), to keep the start-up message out of
		// them; commit() writes at once, so the value is stored before the activity reads it.
		adPrefs().edit().putBoolean("_AdvHiddenDispOnOff", true).commit();
	}

	private SharedPreferences adPrefs() {
		// The start-up message test edits its keys here, such as "_AdvHiddenPromptDate".
		return app.getSharedPreferences(app.getPackageName() + "_AdviewInfo", Context.MODE_PRIVATE);
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView; EditText
		// passes, as it extends TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Runs the library's exit flow: the confirmation dialog with the exit text, then Yes.
	private static void confirmExit(Activity a) {
		// Takes the most recent dialog, so the caller must have just set off the exit prompt.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Compared with the activity's own string resource, not a literal.
		assertEquals(a.getString(R.string.exit_confirm), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// isFinishing() turns true once finish() has been called, which proves Yes closed the
		// screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void startRestoresTheSavedFormAndShowsABanner() {
		// Prices are stored as strings, while the sort is stored as an int that the test then
		// expects as the spinner position.
		app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
				.putString("str_searchword", "lamp").putString("str_searchprice1", "100")
				.putString("str_searchprice2", "900").putInt("int_SortStyle", 2).commit();

		MainActivity main = startMain();

		assertEquals("lamp", text(main, R.id.keywordEdit));
		assertEquals("100", text(main, R.id.minPriceEdit));
		assertEquals("900", text(main, R.id.maxPriceEdit));
		assertEquals(2, ((Spinner) main.findViewById(R.id.sortSpinner)).getSelectedItemPosition());
		// Nothing saved yet: List and Load are off, on the buttons and in the menu.
		assertFalse(main.findViewById(R.id.firstActionButton).isEnabled());
		assertFalse(main.findViewById(R.id.secondActionButton).isEnabled());
		// Forces the menu to be rebuilt, so the shadow's menu shows the enabled state for the
		// current data.
		main.invalidateOptionsMenu();
		Menu menu = shadowOf(main).getOptionsMenu();
		assertFalse(menu.findItem(R.id.menuList).isEnabled());
		assertFalse(menu.findItem(R.id.menuLoad).isEnabled());
		ViewGroup banner = main.findViewById(R.id.mainAdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Checked by class only: the first child of the banner container must be an l0.b_2 view.
		assertTrue(banner.getChildAt(0) instanceof l0.b_2);
	}

	@Test
	public void searchOpensOneTabPerEnabledSiteInTheSavedOrder() {
		dontShowStartupMessage();
		// Sites 0 and 2 off, site 10 moved up to the place of site 2; the saved sort is not the typed one.
		app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
				.putBoolean("Visibled_0", false).putBoolean("Visibled_2", false)
				.putInt("iDispNo_10", 2).putInt("int_SortStyle", 2).commit();
		// The form typed below differs from what is stored: sort position 1 is chosen while 2 is
		// saved.
		MainActivity main = startMain();
		((EditText) main.findViewById(R.id.keywordEdit)).setText("lamp");
		((EditText) main.findViewById(R.id.minPriceEdit)).setText("100");
		((EditText) main.findViewById(R.id.maxPriceEdit)).setText("900");
		((Spinner) main.findViewById(R.id.sortSpinner)).setSelection(1);
		// thirdActionButton runs the search; the first URL ends in sort_order=price_asc, showing
		// the typed sort is used, not the saved one.
		main.findViewById(R.id.thirdActionButton).performClick();

		OpenActivity open = follow(main, OpenActivity.class);

		String[] names = open.getResources().getStringArray(R.array.site_names);
		// Worked from the preferences above: sites 0 and 2 are hidden and site 10, with display
		// number 2, takes site 2's slot, so the order runs 1, 10, then 3 to 8, and exactly eight
		// tabs must exist.
		int[] order = { 1, 10, 3, 4, 5, 6, 7, 8 };
		LinearLayout tabs = open.findViewById(R.id.tabBar);
		LinearLayout pages = open.findViewById(R.id.pageContainer);
		// Tabs and pages pair up by index, one of each per site.
		assertEquals(order.length, tabs.getChildCount());
		assertEquals(order.length, pages.getChildCount());
		for (int i = 0; i < order.length; i++) {
			assertEquals(names[order[i]], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		WebView first = (WebView) pages.getChildAt(0);
		WebView second = (WebView) pages.getChildAt(1);
		// At start only the first tab's page is visible.
		assertEquals(View.VISIBLE, first.getVisibility());
		// Keyword, both prices and sort from the form all go into the query; endsWith leaves the
		// host unchecked.
		assertTrue(shadowOf(first).getLastLoadedUrl(),
				shadowOf(first).getLastLoadedUrl().endsWith("/search/?keyword=lamp&price_min=100&price_max=900&sort_order=price_asc&page=1"));

		// Another tab shows its own page, and the buttons act on it.
		tabs.getChildAt(1).performClick();
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		// The second site gets the same form values under its own parameter names.
		assertTrue(shadowOf(second).getLastLoadedUrl(),
				shadowOf(second).getLastLoadedUrl().endsWith("?p=lamp&pf=100&pt=900&X=2&sc_i=shp_pc_search_sort_sortitem"));
		for (WebView page : new WebView[] { first, second }) {
			// Both pages get two history entries, so back and forward have somewhere to go; the
			// counts below then show which page the buttons acted on.
			shadowOf(page).pushEntryToHistory("https://example.com/a");
			shadowOf(page).pushEntryToHistory("https://example.com/b");
		}
		open.findViewById(R.id.backWeb).performClick();
		open.findViewById(R.id.forwardWeb).performClick();
		// The loading icon works as the reload button.
		open.findViewById(R.id.loadingIcon).performClick();
		assertEquals(1, shadowOf(second).getGoBackInvocations());
		assertEquals(1, shadowOf(second).getGoForwardInvocations());
		assertEquals(1, shadowOf(second).getReloadInvocations());
		// The hidden first page received none of these calls.
		assertEquals(0, shadowOf(first).getGoBackInvocations() + shadowOf(first).getReloadInvocations());
		// Coming back to the first tab keeps the page it was left on.
		first.loadUrl("https://example.com/item");
		tabs.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals("https://example.com/item", shadowOf(first).getLastLoadedUrl());

		// Back, then No, keeps every tab and its page.
		pressBack(open);
		// BUTTON_NEGATIVE is No on the confirmation that Back raised.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(open.isFinishing());
		assertEquals(order.length, tabs.getChildCount());
		tabs.getChildAt(1).performClick();
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		// assertSame proves the page view was kept, not rebuilt.
		assertSame(second, pages.getChildAt(1));

		// Return (the header's first button) closes the screen.
		((ViewGroup) open.findViewById(R.id.backWeb).getParent()).getChildAt(0).performClick();
		idle();
		// Return leads to the same confirmation, and Yes finishes the screen.
		confirmExit(open);
	}

	@Test
	public void startupMessageShowsOncePerDayUntilDontShowIsTicked() {
		// No flag or date is stored, so this first start shows the message.
		MainActivity main = startMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog uses its own layout: text and buttons are found by id, and the left button is
		// hidden.
		assertEquals(app.getString(R.string.startup_message), ((TextView) dialog.findViewById(R.id.messageText)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.leftButton).getVisibility());
		// A second start within the day brings no new message.
		startMain();
		// The latest dialog is still the first one, so no new dialog was made.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		// "Don't show", then the positive button opens the hide-ads screen.
		dialog.findViewById(R.id.checkBox).performClick();
		dialog.findViewById(R.id.rightButton).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Fails unless the positive button opened AdmobHiddenActivity.
		follow(main, AdmobHiddenActivity.class);

		// A start that would show it again (no show date stored) stays quiet once ticked.
		adPrefs().edit().remove("_AdvHiddenPromptDate").commit();
		startMain();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		// A screen that closes while its message shows takes the message with it.
		adPrefs().edit().clear().commit();
		// Built directly, not through startMain(), so the test holds the controller and can run
		// teardown itself.
		ActivityController<MainActivity> closing = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		idle();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, shown);
		assertTrue(shown.isShowing());
		closing.get().finish();
		// After finish(), pause, stop and destroy run in the order Android uses, and the dialog
		// must be gone by the end.
		closing.pause().stop().destroy();
		assertFalse(shown.isShowing());
	}

	@Test
	public void backOnMainAsksAndFinishes() {
		dontShowStartupMessage();
		MainActivity main = startMain();

		// No keeps the screen.
		pressBack(main);
		// Kept so the second Back can be shown to raise a new dialog rather than this one again.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());

		pressBack(main);
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		confirmExit(main);
	}
}
