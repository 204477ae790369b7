/*
 * Robolectric tests that open the hide-ads screen from the main screen's options menu and drive
 * its two reward buttons. They check the stored hidden dates, the all-hidden state and whether
 * banners show on the main screen, on new screens and on the website list. They also cover no
 * loaded ad, no reward, the checkbox and a failed show. Each test starts from AppDriver.reset.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdManager;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.build;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.idle;
import static jp.co.ralsafen.nsdev.FurimaSearch.AppDriver.startMain;
import static org.robolectric.Shadows.shadowOf;

/** The hide-ads screen opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class HideAdsTest {

	@Before
	public void reset() {
		// The reset values live in static fields, which outlast a single test in the same process.
		AppDriver.reset();
	}

	// Watching both ads stores both times and hides the banners on the open and on new screens.
	@Test
	public void watchedAdsHideTheBannersEverywhere() {
		MainActivity main = startMain();
		assertTrue(bannerShown(main, R.id.mainAdView));
		Intent opened = openHideAds(main);
		AdmobHiddenActivity hidden = build(AdmobHiddenActivity.class, opened);
		Button first = hidden.findViewById(R.id.adButton1);
		Button second = hidden.findViewById(R.id.adButton2);
		tick();
		assertTrue(first.isEnabled());
		assertTrue(second.isEnabled());

		// From here the reward flag stays true, so the second click below also earns its date.
		k0.StandIn.grantReward = true;
		first.performClick();
		idle();
		tick();
		// Today's date in the medium style: the watched button's label must contain it and the
		// unwatched one's must not.
		String today = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
		assertTrue(first.getText().toString().contains(today));
		assertFalse(second.getText().toString().contains(today));
		assertFalse(AdManager.getHiddenDate(hidden, 0).isEmpty());
		assertEquals("", AdManager.getHiddenDate(hidden, 1));
		// Only slot 0 has a date, so the pair is not yet all hidden.
		assertFalse(AdManager.checkHiddenState(hidden).allHidden);

		second.performClick();
		idle();
		assertFalse(AdManager.getHiddenDate(hidden, 1).isEmpty());
		assertTrue(AdManager.checkHiddenState(hidden).allHidden);
		assertEquals(View.GONE, hidden.findViewById(R.id.adView).getVisibility());

		// The hide-ads intent comes back as canceled, and the main screen must still drop its
		// banner regardless of that result code.
		shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
		idle();
		assertFalse(bannerShown(main, R.id.mainAdView));
		assertFalse(bannerShown(startMain(), R.id.mainAdView));
		assertFalse(bannerShown(build(WebsiteListActivity.class, new Intent(main, WebsiteListActivity.class)), R.id.adView));
	}

	// Without a loaded ad the buttons stay disabled; closing the ad without the reward stores
	// nothing; the checkbox choice is kept.
	@Test
	public void noRewardStoresNothingAndTheCheckboxIsKept() {
		MainActivity main = startMain();
		// Set before the screen is built, so the screen starts without a loaded ad.
		k0.StandIn.loadsSucceed = false;
		AdmobHiddenActivity unloaded = build(AdmobHiddenActivity.class, openHideAds(main));
		tick();
		assertFalse(unloaded.findViewById(R.id.adButton1).isEnabled());

		k0.StandIn.loadsSucceed = true;
		AdmobHiddenActivity hidden = build(AdmobHiddenActivity.class, openHideAds(main));
		tick();
		// The reward flag is still false from reset, so closing this ad stores no date.
		hidden.findViewById(R.id.adButton1).performClick();
		idle();
		tick();
		assertEquals("", AdManager.getHiddenDate(hidden, 0));
		assertTrue(bannerShown(startMain(), R.id.mainAdView));

		CheckBox dontShow = hidden.findViewById(R.id.hiddenCheckBox);
		assertFalse(dontShow.isChecked());
		// The click alone stores the choice, and the next screen reads it back as checked.
		dontShow.performClick();
		assertTrue(AdManager.isHiddenDispOn(hidden));
		AdmobHiddenActivity again = build(AdmobHiddenActivity.class, openHideAds(main));
		assertTrue(((CheckBox) again.findViewById(R.id.hiddenCheckBox)).isChecked());

		// An ad that fails to show gives back the music volume muted for it.
		AudioManager audio = (AudioManager) hidden.getSystemService(Context.AUDIO_SERVICE);
		// Volume 5 with no flags, so no volume UI shows; the failed show must leave the volume at
		// 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		k0.StandIn.showsSucceed = false;
		assertTrue(hidden.findViewById(R.id.adButton1).isEnabled());
		hidden.findViewById(R.id.adButton1).performClick();
		idle();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/** Whether the container shows a banner placeholder. */
	private static boolean bannerShown(Activity screen, int containerId) {
		// A container that is not VISIBLE means no banner, whatever its children are.
		ViewGroup container = screen.findViewById(containerId);
		if (container.getVisibility() != View.VISIBLE) {
			return false;
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			// Returns true on the first visible child of either listed class; all other children
			// are ignored.
			if ((child instanceof l0.b_2 || child instanceof k0.i_2) && child.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	private static Intent openHideAds(Activity screen) {
		// Invalidating and idling rebuild the options menu, so the item reflects the current state
		// before it is looked up.
		screen.invalidateOptionsMenu();
		idle();
		MenuItem item = shadowOf(screen).getOptionsMenu().findItem(R.id.menuAdHidden);
		assertNotNull(item);
		screen.onOptionsItemSelected(item);
		idle();
		// The started intent is returned so a test can build the screen from it and later pass it
		// back through receiveResult.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AdmobHiddenActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Lets the hide-ads screen's one-second ticker run once. */
	private static void tick() {
		// idleFor moves the paused main looper's clock one second ahead and runs every task due
		// within that second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

}
