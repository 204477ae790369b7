package jp.co.ralsafen.nsdev.FurimaSearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: a fresh start, the launcher screen, the screen it opens. */
final class AppDriver {

	/** Clears the static state, as a new process would find it. */
	static void reset() {
		// SearchState is static, so without this one test's words, prices and site items would
		// carry into the next. The k0.StandIn flags also return to their start values.
		SearchSettings.SearchState.searchWord = "";
		SearchSettings.SearchState.priceMin = "";
		SearchSettings.SearchState.priceMax = "";
		SearchSettings.SearchState.sortStyle = 1;
		SearchSettings.SearchState.items.clear();
		SearchSettings.SearchState.fixedCount = 0;
		SearchSettings.SearchState.orientationStyle = 0;
		SearchSettings.SearchState.selectedPosition = -1;
		k0.StandIn.loadsSucceed = true;
		k0.StandIn.grantReward = false;
		k0.StandIn.showsSucceed = true;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T build(Class<T> type, Intent intent) {
		// setup runs create, start, resume and visible. The idle after it runs any posted
		// main-looper work before the screen is used.
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return screen;
	}

	static MainActivity startMain() {
		// Names MainActivity by class, with the launcher action and category the home screen would
		// send.
		return build(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName()));
	}

	/** Builds the screen that the given one started last. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Each call takes one started intent off the queue. It fails if that intent is for another
		// class.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return build(type, next);
	}
}
