/*
 * Robolectric tests of saving searches from the main screen's form into numbered slots, loading
 * them back, and editing them on the saved list screen. A fresh main screen is built before each
 * test. Helpers fill or read the four form fields, tap a screen button or fall back to the options
 * menu item with the same id, and press positive buttons. Each step idles the main looper so that
 * dialogs and results exist before the next read.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.ralsafen.nsdev.ConfigurationDataLibrary.ConfigDataHelper;
import jp.co.ralsafen.nsdev.ConfigurationDataLibrary.NSDEV_ConfigurationDataList_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.build;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.idle;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.startMain;
import static org.robolectric.Shadows.shadowOf;

/** Save a search, load it again, and the saved list screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchTest {

	private MainActivity main;
	private String[] sorts;
	/**
	 * Set by openList, then passed back to the main screen through receiveResult.
	 */
	private Intent listIntent;

	@Before
	public void setUp() {
		AppDriver.reset();
		// A static field of the helper, so it is set again before each test.
		ConfigDataHelper.limit = 0;
		main = startMain();
		sorts = main.getResources().getStringArray(R.array.sort_styles);
	}

	@Test
	public void saveStoresTheSearchUnderThePromptedName() {
		// Nothing is saved yet, so List and Load must both be disabled.
		assertListAndLoadEnabled(false);
		fill("bag", "100", "500", 1);
		tap(R.id.contentsSearchButton);
		AlertDialog slots = latest();
		// Item 0 of the slot chooser is the add-new entry, which stays selected when OK is
		// pressed.
		assertEquals(main.getString(R.string.add_new_label), shadowOf(slots).getItems()[0].toString());
		ok(slots);
		AlertDialog prompt = latest();
		// The prompt is prefilled from the form: bag, 100, 500 and sort 1 give "bag(100-500)"
		// followed by sorts[1].
		assertEquals("bag(100-500)" + sorts[1], nameEdit(prompt).getText().toString());
		ok(prompt);

		assertEquals(Arrays.asList("bag(100-500)" + sorts[1]), savedNames());
		assertListAndLoadEnabled(true);
		// Clearing the form first shows that load restores all four fields.
		fill("", "", "", 0);
		load(0);
		assertForm("bag", "100", "500", 1);
	}

	@Test
	public void saveRefusesEmptyAndDuplicateNamesAndOverwritesAChosenSlot() {
		save("bag", "100", "500", 2);
		AlertDialog prompt = openNamePrompt(R.id.menuSave);
		// Save from the menu with an empty name must be refused with the name_empty message.
		nameEdit(prompt).setText("");
		ok(prompt);
		assertEquals(main.getString(R.string.name_empty), shadowOf(latest()).getMessage().toString());
		// The form still matches the saved search, so the prefilled name equals the stored one and
		// is refused as duplicated.
		ok(openNamePrompt(R.id.contentsSearchButton));
		assertEquals(main.getString(R.string.name_duplicated), shadowOf(latest()).getMessage().toString());
		assertEquals(1, savedNames().size());

		fill("hat", "", "900", 0);
		tap(R.id.contentsSearchButton);
		AlertDialog slots = latest();
		// Item 1 is the first saved slot, listed after the add-new entry.
		shadowOf(slots).clickOnItem(1);
		ok(slots);
		AlertDialog confirm = latest();
		// The confirmation names the slot as No1 with its stored name and then adds the overwrite
		// text.
		assertEquals("No1:bag(100-500)" + sorts[2] + "\n" + main.getString(R.string.overwrite_message),
				shadowOf(confirm).getMessage().toString());
		ok(confirm);
		// The slot keeps its old name, while the load below shows it now holds the hat values.
		assertEquals(Arrays.asList("bag(100-500)" + sorts[2]), savedNames());
		fill("", "", "", 1);
		load(0);
		assertForm("hat", "", "900", 0);
	}

	// Nothing in the app passes a save callback; the helper's own API must still call it.
	@Test
	public void saveCallbackGetsTheSavedRecordNumber() {
		save("bag", "100", "500", 1);
		ConfigDataHelper helper = new ConfigDataHelper(main, main.getString(R.string.pref_name), "");
		List<Integer> saved = new ArrayList<Integer>();
		// Adding "new" after one saved record reports 2, and overwriting slot 1 below reports 1,
		// so record numbers start at 1.
		helper.showSaveDialogWithCallback(main, main.new SearchCondition(), "new", saved::add);
		// The first OK keeps add-new in the slot chooser, and the second confirms the name prompt.
		ok(latest());
		ok(latest());
		helper.showSaveDialogWithCallback(main, main.new SearchCondition(), "", saved::add);
		AlertDialog slots = latest();
		shadowOf(slots).clickOnItem(1);
		ok(slots);
		// This OK answers the overwrite confirmation, which appears in place of a name prompt for
		// an existing slot.
		ok(latest());
		assertEquals(Arrays.asList(2, 1), saved);
	}

	/** A record with the field types that the app's own search record lacks. */
	public static class MixedRecord {
		public char initial;
		public short count;
		public byte level;
		public double rate;
	}

	// The helper stores and restores char, short, byte and double fields as well.
	@Test
	public void helperStoresEveryPrimitiveFieldType() {
		ConfigDataHelper helper = new ConfigDataHelper(main, main.getString(R.string.pref_name), "");
		MixedRecord saved = new MixedRecord();
		saved.initial = 'k';
		saved.count = 1200;
		saved.level = -7;
		saved.rate = 2.5;
		// A null callback is accepted here.
		helper.showSaveDialogWithCallback(main, saved, "mixed", null);
		ok(latest());
		ok(latest());
		MixedRecord loaded = new MixedRecord();
		// With one record saved, showItemDialog must return true and open the list; picking item 0
		// fills loaded.
		assertTrue(helper.showItemDialog(main, loaded, (no, data) -> { }, false));
		shadowOf(latest()).clickOnItem(0);
		// Joining the four fields lets one assertion compare 'k', 1200, -7 and 2.5.
		assertEquals("k|1200|-7|2.5", loaded.initial + "|" + loaded.count + "|" + loaded.level + "|" + loaded.rate);
	}

	@Test
	public void loadFillsTheFormWithTheChosenSearch() {
		save("bag", "100", "500", 2);
		save("hat", "", "", 0);
		fill("", "", "", 1);
		// With sort 0 and empty prices, the name is just "hat(-)".
		assertEquals(Arrays.asList("bag(100-500)" + sorts[2], "hat(-)"), savedNames());
		load(0);
		assertForm("bag", "100", "500", 2);
		// The menu's Load item opens the same list; an empty stored sort selects the first entry.
		tap(R.id.menuLoad);
		// Item 1 is hat, the second save.
		shadowOf(latest()).clickOnItem(1);
		assertForm("hat", "", "", 0);
	}

	@Test
	public void listReordersRenamesDeletesAndStoresOnOk() {
		save("a", "1", "2", 1);
		save("b", "3", "4", 2);
		save("c", "", "", 0);
		Activity list = openList(R.id.firstActionButton);
		RadioGroup rows = (RadioGroup) list.findViewById(R.id.radio_group);
		// Each row shows the name, a line break, then keyword-min-max-sort in parentheses; empty
		// fields leave only the dashes, as c shows.
		assertEquals("a(1-2)" + sorts[1] + "\n(a-1-2-" + sorts[1] + ")", text(rows, 0));
		assertEquals("c(-)\n(c---)", text(rows, 2));

		// b up, renamed; c deleted; b2 down again: a, b2. A moved row keeps its new name.
		select(rows, 1);
		// The order goes as follows: starting from a, b, c, moving b up gives b, a, c; renaming
		// gives b2; deleting row 2 (c) gives b2, a; moving row 0 down gives a, b2.
		click(list, R.id.btn_up);
		click(list, R.id.btn_edit);
		AlertDialog edit = latest();
		nameEdit(edit).setText("b2");
		ok(edit);
		select(rows, 2);
		click(list, R.id.btn_delete);
		ok(latest());
		select(rows, 0);
		click(list, R.id.btn_down);
		assertEquals("a(1-2)" + sorts[1] + "\n(a-1-2-" + sorts[1] + ")", text(rows, 0));
		// After the rename, the row shows the new name, a space, then the values on the same line.
		assertEquals("b2 (b-3-4-" + sorts[2] + ")", text(rows, 1));
		click(list, R.id.btn_ok);
		assertTrue(list.isFinishing());
		// OK finishes the list with RESULT_OK, and the stored order and names follow what the
		// screen showed.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		// The values move with their names.
		assertEquals(Arrays.asList("a(1-2)" + sorts[1], "b2"), savedNames());
		load(1);
		// Row 1 is b2, which still holds b's values.
		assertForm("b", "3", "4", 2);
	}

	@Test
	public void listRefusesEmptyAndDuplicateNamesAndCancelStoresNothing() {
		save("a", "1", "2", 1);
		save("b", "3", "4", 2);
		Activity list = openList(R.id.menuList);
		RadioGroup rows = (RadioGroup) list.findViewById(R.id.radio_group);
		select(rows, 0);
		// Both the empty name and the other row's stored name are refused.
		for (String name : new String[] { "", "b(3-4)" + sorts[2] }) {
			click(list, R.id.btn_edit);
			AlertDialog edit = latest();
			nameEdit(edit).setText(name);
			ok(edit);
			String expected = list.getString(name.isEmpty() ? R.string.name_empty : R.string.name_duplicated);
			assertEquals(expected, shadowOf(latest()).getMessage().toString());
		}
		click(list, R.id.btn_delete);
		ok(latest());
		// The deletion exists only on screen, so Cancel below leaves both stored entries.
		assertEquals(1, rows.getChildCount());
		click(list, R.id.btn_cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		assertEquals(Arrays.asList("a(1-2)" + sorts[1], "b(3-4)" + sorts[2]), savedNames());

		// Deleting every entry and pressing OK disables List and Load once Main gets the result.
		list = openList(R.id.firstActionButton);
		rows = (RadioGroup) list.findViewById(R.id.radio_group);
		for (int i = 0; i < 2; i++) {
			select(rows, 0);
			click(list, R.id.btn_delete);
			ok(latest());
		}
		click(list, R.id.btn_ok);
		// The result is passed to the main screen by hand, with the intent remembered by openList.
		shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(0, savedNames().size());
		// With no entries left, the main screen disables List and Load.
		assertListAndLoadEnabled(false);
	}

	// A button of Main, or else the item of its options menu.
	private void tap(int id) {
		// An id without a view on the main screen is treated as an options menu item.
		if (main.findViewById(id) != null) {
			click(main, id);
		} else {
			// Invalidating and idling rebuild the menu, so the item is found in its current state.
			main.invalidateOptionsMenu();
			idle();
			main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(id));
			idle();
		}
	}

	private Activity openList(int id) {
		tap(id);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The list must be started for a result with request code 1.
		assertEquals(1, started.requestCode);
		listIntent = started.intent;
		return build(NSDEV_ConfigurationDataList_Activity.class, listIntent);
	}

	// Save, keep "add new" and OK: the name prompt.
	private AlertDialog openNamePrompt(int id) {
		tap(id);
		ok(latest());
		return latest();
	}

	private void save(String keyword, String min, String max, int sort) {
		fill(keyword, min, max, sort);
		ok(openNamePrompt(R.id.contentsSearchButton));
	}

	private void load(int index) {
		tap(R.id.secondActionButton);
		shadowOf(latest()).clickOnItem(index);
		idle();
	}

	// The names the Load dialog offers, in order (none while nothing is saved).
	private List<String> savedNames() {
		List<String> names = new ArrayList<String>();
		// Clearing the shadow's record makes a null latest dialog mean that Load opened none,
		// which happens while nothing is saved.
		ShadowAlertDialog.reset();
		tap(R.id.secondActionButton);
		if (latest() != null) {
			for (CharSequence item : shadowOf(latest()).getItems()) {
				names.add(item.toString());
			}
			// Dismissed so the Load dialog does not linger as the latest dialog for the next step.
			latest().dismiss();
			idle();
		}
		return names;
	}

	private void fill(String keyword, String min, String max, int sort) {
		((EditText) main.findViewById(R.id.keywordEdit)).setText(keyword);
		((EditText) main.findViewById(R.id.minPriceEdit)).setText(min);
		((EditText) main.findViewById(R.id.maxPriceEdit)).setText(max);
		((Spinner) main.findViewById(R.id.sortSpinner)).setSelection(sort);
		// Idling lets posted work, such as the spinner's selection callback, run before the test
		// goes on.
		idle();
	}

	private void assertForm(String keyword, String min, String max, int sort) {
		// One joined string reports all four values in a single failure message.
		assertEquals(keyword + "|" + min + "|" + max + "|" + sort,
				((EditText) main.findViewById(R.id.keywordEdit)).getText() + "|"
				+ ((EditText) main.findViewById(R.id.minPriceEdit)).getText() + "|"
				+ ((EditText) main.findViewById(R.id.maxPriceEdit)).getText() + "|"
				+ ((Spinner) main.findViewById(R.id.sortSpinner)).getSelectedItemPosition());
	}

	private void assertListAndLoadEnabled(boolean enabled) {
		assertEquals(enabled, main.findViewById(R.id.firstActionButton).isEnabled());
		assertEquals(enabled, main.findViewById(R.id.secondActionButton).isEnabled());
	}

	private static String text(RadioGroup rows, int index) {
		return ((RadioButton) rows.getChildAt(index)).getText().toString();
	}

	private static void select(RadioGroup rows, int index) {
		((RadioButton) rows.getChildAt(index)).performClick();
		idle();
	}

	private static EditText nameEdit(AlertDialog dialog) {
		// The prompt's custom view must be the EditText itself, or the cast fails.
		return (EditText) shadowOf(dialog).getView();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void ok(AlertDialog dialog) {
		// The positive button is pressed, then the looper idles, so any dialog or result it
		// triggers exists before the next read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
