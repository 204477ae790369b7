/*
 * Keeps ad state in one private SharedPreferences file per package: banner flags and heights per
 * settings key, a list of stored "hidden" timestamps with a count and style, an interstitial
 * counter, and the AdvCount frequency counter. The load methods set the shared static fields
 * (muteVolume, adFrequency, finishOnDismiss) and set adAllowed from AdvCount. showAdFlow and the
 * hidden dialog's positive button read these fields later, so a load call must come first for its
 * frequency to apply. checkHiddenState reads the stored timestamps to decide whether every hidden
 * entry is still active, which suppresses the ad path. The request builders pass device id lists
 * to MobileAds.b and return built requests.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.google.android.gms.ads.MobileAds;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import k0.g_2;
import k0.t_2;

import util.NumberUtils;
import jp.co.ralsafen.nsdev.FurimaSearch.R;
import util.StringUtils;

public abstract class AdManager {

    /**
     * Read by finishOrRemoveTask on every finish path. When true, the activity is closed with
     * finishAndRemoveTask; when false, only finish is called. It is public so callers can change
     * it before any finish runs.
     */
    public static boolean finishWithTask = true;

    /**
     * Holds the values of the persisted interstitial counter at which shouldOpenHiddenScreen
     * returns true. The list is empty until resetFrequencyCounts puts 2 into it, and while it is
     * empty that method returns false on every call.
     */
    private static final ArrayList<Integer> showCounts = new ArrayList<>();

    private static int rewardFrequency = 1;

    private static int stepCount = 1;
    /**
     * Number of incrementAdCount calls per trigger, and the bound that isAdCountReached checks.
     * Every load method that takes a frequency overwrites this static, so the change affects all
     * later calls in the process.
     */
    private static int adFrequency = 5;

    /**
     * Set by loadInterstitial and loadAdFull from isAdCountReached. showAdFlow and the hidden
     * dialog read it to decide whether to write AdvCount back to adFrequency when no ad is ready.
     */
    private static boolean adAllowed = true;
    /**
     * While false, setVolumeMuted does nothing in either direction. The load methods copy their
     * muteOnOpen argument into it.
     */
    private static boolean muteVolume = false;
    /**
     * Read by finishIfEnabled and by StateAdListener. The default is true, and
     * loadInterstitialFull and loadAdFull overwrite it.
     */
    private static boolean finishOnDismiss = true;
    /**
     * Music stream volume captured by setVolumeMuted(true, ...) and written back by
     * setVolumeMuted(false, ...).
     */
    private static int savedVolume = 0;

    /**
     * Result of checkHiddenState. allHidden is true only when all the stored entries pass the
     * check. date starts as the current time and is then set from the entries that passed.
     */
    public static class AdState {
        public boolean allHidden = false;
        public Calendar date;
    }

    /**
     * Fields read from one 12-digit stamp. The month is 0-based, as Calendar uses it. A field
     * whose parsing is not reached keeps 0, and callers treat a dateKey of 0 as unavailable. flag
     * records which stamp was read.
     */
    private static class DateFields {
        int flag = 0;
        int dateKey = 0;
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
    }

    /**
     * Reads the per-key flag written by setBannerShow. It is false when the flag was never
     * written, but true if reading the preferences throws.
     */
    public static boolean isBannerShown(AdConfig.AdContext context, AdConfig.AdSettings settings) {
        try {
            return getPrefs(context.activity)
                    .getBoolean("_AdvBannerShow_" + settings.key, false);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean needsBanner(AdConfig.AdContext context, AdConfig.AdSettings settings) {
        // settings is not read. The result depends only on whether checkHiddenState finds every
        // hidden entry still active.
        return !checkHiddenState(context.activity).allHidden;
    }

    public static boolean isHiddenDispOn(Activity activity) {
        try {
            return getPrefs(activity).getBoolean("_AdvHiddenDispOnOff", false);
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * The resource string is the fallback. When the activity is an AdBaseActivity whose listener
     * returns a non-empty getDialogMessage, that text is used instead. For any other activity the
     * cast throws, the exception is caught, and the resource string is returned.
     */
    private static String getStringOrOverride(Activity activity, int id) {
        String value = activity.getString(id);

        try {
            if (((AdBaseActivity) activity).listener != null) {
                String overridden = ((AdBaseActivity) activity).listener.getDialogMessage();
                if (!StringUtils.isEmpty(overridden)) {
                    return overridden;
                }
            }
        } catch (Exception ignored) {
        }

        return value;
    }

    /**
     * The message comes from settings.dialogMessage and otherwise from getStringOrOverride. The
     * negative button and cancelling only close the dialog. The positive button runs nearly the
     * same decision as showAdFlow, but for the slot passed in.
     */
    public static void showHiddenDialog(AdConfig.AdContext context, AdConfig.AdSlot slot, int titleId, AdConfig.AdSettings settings) {
        AlertDialog.Builder builder = AdConfig.createDialogBuilder(context.activity, settings);
        builder.setTitle(titleId);

        String text = settings.dialogMessage;
        if (StringUtils.isEmpty(text)) {
            text = getStringOrOverride(context.activity, R.string.hidden_dialog_text);
        }

        builder.setMessage(text)
                .setPositiveButton(context.activity.getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int id) {
                        // Because && short-circuits, incrementAdCount runs only when not all
                        // entries are hidden, so a hidden period does not advance AdvCount.
                        if (!checkHiddenState(context.activity).allHidden && incrementAdCount(context.activity)) {
                            if (slot != null) {
                                if (slot.ad != null) {
                                    // When the slot holds an ad, either the hidden screen opens or
                                    // slot.ad.e runs. The return that follows leaves the activity
                                    // open.
                                    if (canOpenHiddenScreen(context, settings)) {
                                        openHiddenScreen(context, settings);
                                    } else {
                                        slot.ad.e(context.activity);
                                    }
                                    return;
                                } else if (slot.loaded) {
                                    // A slot with no ad but with loaded set opens ISActivity only
                                    // when both showAlways and canClose are true. In every other
                                    // case control falls through to finishing.
                                    if (slot.showAlways && slot.canClose) {
                                        openInterstitialScreen(context);
                                        return;
                                    }
                                } else {
                                    // The slot has no ad and is not loaded. AdvCount is set to
                                    // adFrequency, so the next count triggers at once.
                                    saveAdCount(context.activity);
                                }
                            } else {
                                if (isAdAllowed()) {
                                    saveAdCount(context.activity);
                                }
                            }
                        }
                        // Reached on every path that did not return above. That includes all
                        // entries hidden and the count not yet reaching adFrequency.
                        finishActivity(context.activity);
                    }
                })
                .setNegativeButton(context.activity.getString(R.string.dialog_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int id) {
                    }
                });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * The positive button closes the activity through finishActivity. The negative button or
     * cancelling leaves it open.
     */
    public static void showMessageDialog(Activity activity, int titleId, AdConfig.AdSettings settings) {
        AlertDialog.Builder builder = AdConfig.createDialogBuilder(activity, settings);
        builder.setTitle(titleId);

        String text = settings.dialogMessage;
        if (StringUtils.isEmpty(text)) {
            text = getStringOrOverride(activity, R.string.message_dialog_text);
        }

        builder.setMessage(text)
                .setPositiveButton(activity.getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int id) {
                        finishActivity(activity);
                    }
                })
                .setNegativeButton(activity.getString(R.string.dialog_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int id) {
                    }
                });
        builder.setCancelable(true);
        builder.create().show();
    }

    public static String getPrefsName(Activity activity) {
        // All keys in this class share this one file. The banner keys append settings.key so that
        // each settings object gets its own values.
        return activity.getPackageName() + "_AdviewInfo";
    }

    public static SharedPreferences getPrefs(Activity activity) {
        return activity.getSharedPreferences(getPrefsName(activity), Context.MODE_PRIVATE);
    }

    /**
     * Each setter here writes with commit, which stores the value before returning. Exceptions are
     * swallowed, so a failed write keeps the old value without any signal.
     */
    public static void setHiddenInitialStartup(Activity activity) {
        try {
            SharedPreferences prefs = getPrefs(activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("_AdvHiddenInitialStartup", true);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets how many entries checkHiddenState requires. They are read under _AdvHiddenDate0 up to
     * _AdvHiddenDate(count-1).
     */
    public static void setHiddenCount(Activity activity, int count) {
        try {
            SharedPreferences prefs = getPrefs(activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("_AdvHiddenCount", count);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * The default of 0 makes checkHiddenState return "not hidden" at once.
     */
    public static int getHiddenCount(Activity activity) {
        try {
            return getPrefs(activity).getInt("_AdvHiddenCount", 0);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static void setBannerShow(AdConfig.AdContext context, AdConfig.AdSettings settings, boolean visible) {
        try {
            SharedPreferences.Editor editor = getPrefs(context.activity).edit();
            editor.putBoolean("_AdvBannerShow_" + settings.key, visible);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns 0 both when the height was never stored and when reading fails.
     */
    public static int getBannerHeight(AdConfig.AdContext context, AdConfig.AdSettings settings) {
        try {
            return getPrefs(context.activity).getInt("_AdvBannerHeight_" + settings.key, 0);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static void setBannerHeight(AdConfig.AdContext context, AdConfig.AdSettings settings, int height) {
        try {
            SharedPreferences.Editor editor = getPrefs(context.activity).edit();
            editor.putInt("_AdvBannerHeight_" + settings.key, height);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public static void setHiddenDispOnOff(Activity activity, boolean enabled) {
        try {
            SharedPreferences.Editor editor = getPrefs(activity).edit();
            editor.putBoolean("_AdvHiddenDispOnOff", enabled);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * With 0, checkHiddenState compares local calendar days. With a positive value, that value is
     * the length in hours of the window after each stored UTC stamp.
     */
    public static void setHiddenStyle(Activity activity, int style) {
        try {
            SharedPreferences.Editor editor = getPrefs(activity).edit();
            editor.putInt("_AdvHiddenStyle", style);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public static int getHiddenStyle(Activity activity) {
        try {
            return getPrefs(activity).getInt("_AdvHiddenStyle", 0);
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Returns the raw stored text, or an empty string when it is missing. checkHiddenState passes
     * the value through AdBaseActivity.decodeRepeated before parsing it.
     */
    public static String getHiddenDate(Activity activity, int index) {
        try {
            return getPrefs(activity).getString("_AdvHiddenDate" + String.valueOf(index), "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static void setHiddenDate(Activity activity, int index, String value) {
        try {
            SharedPreferences.Editor editor = getPrefs(activity).edit();
            editor.putString("_AdvHiddenDate" + String.valueOf(index), value);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns an empty string when the value is unset or cannot be read.
     */
    public static String getHiddenPromptDate(Activity activity) {
        try {
            return getPrefs(activity).getString("_AdvHiddenPromptDate", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static void setHiddenPromptDate(Activity activity, String value) {
        try {
            SharedPreferences.Editor editor = getPrefs(activity).edit();
            editor.putString("_AdvHiddenPromptDate", value);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    // Local 12-digit stamp, then the UTC stamp, then the formatted local date and time.
    public static String currentTimestamp() {
        Calendar localCalendar = new GregorianCalendar();
        String shortDate = DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(localCalendar.getTime());
        String localStamp =
                formatCalendar(localCalendar);

        // localStamp has to be built before this line, because formatCalendar reads the fields in
        // the calendar's current zone. The result is 24 digits followed by the formatted text,
        // which is why parseDateFields slices at 0–12 and 12–24 and stripPrefix cuts at 24.
        localCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcStamp =
                formatCalendar(localCalendar);

        return localStamp + utcStamp + shortDate;
    }

    /**
     * Returns true only when more than 24 hours have passed since the UTC stamp. A stamp that cannot be parsed yields year 0, which reads as long past.
     */
    public static boolean hasPassed24Hours(String timestamp) {
        DateFields parsed = parseDateFields(1, timestamp);

        Calendar target = new GregorianCalendar();
        target.setTimeZone(TimeZone.getTimeZone("UTC"));
        // parsed.month is already 0-based, since formatCalendar wrote Calendar.MONTH directly, so
        // Calendar.set receives it unchanged.
        target.set(parsed.year, parsed.month, parsed.day, parsed.hour, parsed.minute);
        target.add(Calendar.HOUR_OF_DAY, 24);

        Calendar now = new GregorianCalendar();
        now.setTimeZone(TimeZone.getTimeZone("UTC"));
        return now.compareTo(target) > 0;
    }

    // Formatted date part that follows the two 12-digit stamps.
    public static String stripPrefix(String value) {
        try {
            // A value shorter than 24 characters throws here, and the method returns an empty
            // string.
            return value.substring(24);
        } catch (Exception ignored) {
        }
        return "";
    }

    public static int getDateNumber(boolean useUtc) {
        Calendar calendar = new GregorianCalendar();
        if (useUtc) {
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return calendar.get(Calendar.YEAR) * 100000000
                + calendar.get(Calendar.MONTH) * 1000000
                + calendar.get(Calendar.DAY_OF_MONTH) * 10000
                + calendar.get(Calendar.HOUR_OF_DAY) * 100
                + calendar.get(Calendar.MINUTE);
    }

    // offsetFlag 1 reads the UTC stamp, anything else the local stamp.
    private static DateFields parseDateFields(int offsetFlag, String value) {
        DateFields fields = new DateFields();
        try {
            String segment;
            // If value is too short, substring throws before any field is set, so all the fields
            // stay 0.
            if (offsetFlag == 1) {
                fields.flag = 1;
                segment = value.substring(12, 24);
            } else {
                fields.flag = 0;
                segment = value.substring(0, 12);
            }

            // dateKey is the yyyyMMdd part as a number. With the 0-based month, digits 02 mean
            // March, and two stamps fall on the same day exactly when their dateKeys are equal.
            fields.dateKey = NumberUtils.parseInt(segment.substring(0, 8));
            fields.year = NumberUtils.parseInt(segment.substring(0, 4));
            fields.month = NumberUtils.parseInt(segment.substring(4, 6));
            fields.day = NumberUtils.parseInt(segment.substring(6, 8));
            fields.hour = NumberUtils.parseInt(segment.substring(8, 10));
            fields.minute = NumberUtils.parseInt(segment.substring(10));
        } catch (Exception ignored) {
        }
        return fields;
    }

    /**
     * Writes yyyyMMddHHmm, with the month 0-based as Calendar.MONTH returns it. parseDateFields
     * reads the same layout, so the two methods have to change together.
     */
    private static String formatCalendar(Calendar calendar) {
        return String.format("%04d", calendar.get(Calendar.YEAR)) +
                String.format("%02d", calendar.get(Calendar.MONTH)) +
                String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) +
                String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) +
                String.format("%02d", calendar.get(Calendar.MINUTE));
    }

    public static AdState checkHiddenState(Activity activity) {
        AdState result = new AdState();
        result.date = new GregorianCalendar();
        result.allHidden = false;

        // Any exception returns the state built so far, with allHidden still false.
        try {
            int total = getHiddenCount(activity);
            // Returns "not hidden" when no entries are stored, and also when today's stamp cannot
            // be parsed.
            if (total <= 0) {
                return result;
            }

            int style = getHiddenStyle(activity);
            String today = currentTimestamp();

            DateFields todayDate = parseDateFields(0, today);
            DateFields nowDate = parseDateFields(1, today);

            // Style 0 needs the local stamp, and any other style needs the UTC stamp.
            boolean unavailable = (style == 0)
                    ? todayDate.dateKey == 0
                    : nowDate.dateKey == 0;
            if (unavailable) {
                return result;
            }

            int validCount = 0;
            // Entries are checked in index order. The loop stops at the first empty entry or the
            // first entry that fails, so validCount counts the passing entries that lead the list.
            for (int idx = 0; idx < total; ++idx) {
                String stored = AdBaseActivity.decodeRepeated(getHiddenDate(activity, idx));
                if (StringUtils.isEmpty(stored)) {
                    break;
                }

                if (style == 0) {
                    DateFields entry = parseDateFields(0, stored);
                    // Style 0: an entry passes only when its local yyyyMMdd equals today's, so
                    // every entry stops counting at local midnight. date becomes 00:00 on that
                    // day.
                    if (entry.dateKey == 0 || entry.dateKey != todayDate.dateKey) {
                        break;
                    }
                    result.date = new GregorianCalendar();
                    result.date.set(entry.year, entry.month, entry.day, 0, 0);
                } else {
                    DateFields entry = parseDateFields(1, stored);
                    Calendar start = new GregorianCalendar();
                    start.set(entry.year, entry.month, entry.day, entry.hour, entry.minute);

                    Calendar end = new GregorianCalendar();
                    end.set(entry.year, entry.month, entry.day, entry.hour, entry.minute);
                    end.add(Calendar.HOUR_OF_DAY, style);

                    Calendar candidate = new GregorianCalendar();
                    candidate.set(nowDate.year, nowDate.month, nowDate.day, nowDate.hour, nowDate.minute);

                    // An entry passes while now, read from UTC fields, lies between its UTC stamp
                    // and that stamp plus style hours, with both ends included. Example: style 3,
                    // entry at 10:00, now 12:30. The end time 13:00 is not before now, and the
                    // start is not after it, so the entry passes; at 13:01 it fails. All three
                    // calendars are filled from UTC fields in the same zone.
                    if (start.compareTo(candidate) > 0 || end.compareTo(candidate) < 0) {
                        break;
                    }

                    DateFields parsedDate = parseDateFields(0, stored);
                    // date keeps the earliest local stamp among the passing entries. The first
                    // passing entry sets it, and each later entry replaces it only when that entry
                    // is earlier.
                    if (validCount != 0) {
                        Calendar prevDate = new GregorianCalendar();
                        prevDate.set(parsedDate.year, parsedDate.month, parsedDate.day, parsedDate.hour, parsedDate.minute);
                        if (result.date.compareTo(prevDate) > 0) {
                            result.date.set(parsedDate.year, parsedDate.month, parsedDate.day, parsedDate.hour, parsedDate.minute);
                        }
                    } else {
                        result.date.set(parsedDate.year, parsedDate.month, parsedDate.day, parsedDate.hour, parsedDate.minute);
                    }
                }

                validCount++;
            }

            // Any break leaves validCount below total, so a single missing or expired entry keeps
            // allHidden false.
            if (validCount == total) {
                result.allHidden = true;
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public static void setInterstitialAdCount(Activity activity, int value) {
        try {
            SharedPreferences.Editor editor = getPrefs(activity).edit();
            editor.putInt("_AdvInterstitialAdCount", value);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only shouldOpenHiddenScreen raises this counter, and only setInterstitialAdCount can lower
     * it.
     */
    public static int getInterstitialAdCount(Activity activity) {
        try {
            return getPrefs(activity).getInt("_AdvInterstitialAdCount", 0);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static void resetFrequencyCounts() {
        // After this call, shouldOpenHiddenScreen matches only when the counter becomes 2.
        showCounts.clear();
        showCounts.add(2);
    }

    public static void setFrequency(AdConfig.AdType type, int value) {
        // Types other than Rewarded and InterstitialAd leave both values unchanged.
        switch (type) {
            case Rewarded:
                rewardFrequency = value;
                break;
            case InterstitialAd:
                adFrequency = value;
                break;
        }
    }

    /**
     * Enabled only when rewardedIdList is non-empty and, if settings.slot is present, slot.limited
     * is set. Each enabled call stores counter+1 even when it returns false. Example: with
     * showCounts [2] and a stored 1, the counter becomes 2 and the call returns true; the next
     * call stores 3 and returns false.
     */
    private static boolean shouldOpenHiddenScreen(AdConfig.AdContext context, AdConfig.AdSettings settings) {
        boolean enabled = false;

        if (settings.hidden.rewardedIdList != null && settings.hidden.rewardedIdList.length != 0) {
            enabled = true;
            if (settings.slot != null) {
                enabled = settings.slot.limited;
            }
        }

        if (enabled) {
            int count = getInterstitialAdCount(context.activity) + 1;
            setInterstitialAdCount(context.activity, count);
            for (int idx = 0; idx < showCounts.size(); ++idx) {
                if (showCounts.get(idx) == count) {
                    return true;
                }
            }
        }
        return false;
    }

    static void setVolumeMuted(boolean muteRequested, AdConfig.AdContext context) {
        // Muting first saves the current music volume, and unmuting writes that saved value back.
        // The two calls are meant to come as a pair.
        if (muteRequested) {
            if (muteVolume) {
                AudioManager am = (AudioManager) context.activity.getSystemService(Context.AUDIO_SERVICE);
                savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        } else {
            if (muteVolume) {
                AudioManager am = (AudioManager) context.activity.getSystemService(Context.AUDIO_SERVICE);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }
        }
    }

    static void openInterstitialScreen(AdConfig.AdContext context) {
        // Request code 1000002 differs from the 1000001 used for the hidden screen, so the two
        // results can be told apart. An id other than 0 or 1 starts nothing.
        Intent intent = new Intent(context.context, ISActivity.class);
        switch (context.id) {
            case 0:
                context.activity.startActivityForResult(intent, 1000002);
                break;
            case 1:
                android.support.v4.media.session.b_2.a(context.activity);
                throw null;
        }
    }

    static boolean isAdAllowed() {
        return adAllowed;
    }

    /**
     * Finishes the activity only when finishOnDismiss is set.
     */
    static void finishIfNeeded(AdConfig.AdContext context) {
        finishIfEnabled(context);
    }

    static boolean isFinishOnDismiss() {
        return finishOnDismiss;
    }

    static boolean canOpenHiddenScreen(AdConfig.AdContext context, AdConfig.AdSettings settings) {
        return shouldOpenHiddenScreen(context, settings);
    }

    static void openHiddenScreen(AdConfig.AdContext context, AdConfig.AdSettings settings) {
        openHiddenMessageActivity(context, settings);
    }

    private static void finishAndExit(Activity activity) {
        finishOrRemoveTask(activity);
    }

    static void finishActivity(Activity activity) {
        finishAndExit(activity);
    }

    private static void finishOrRemoveTask(Activity activity) {
        // See finishWithTask.
        if (finishWithTask) {
            activity.finishAndRemoveTask();
        } else {
            activity.finish();
        }
    }

    /**
     * Extras pass the hidden-screen settings under fixed keys. If starting the activity throws,
     * the error is swallowed, and since its callers return right after, the activity stays open.
     */
    private static void openHiddenMessageActivity(AdConfig.AdContext context, AdConfig.AdSettings settings) {
        try {
            Intent intent = new Intent(context.context, AdmobHiddenActivity.class);
            intent.putExtra("bAdvDebugFlag", settings.useDeviceList);
            intent.putExtra("iAdvTimer_millisec", settings.hidden.timerMillis);
            intent.putExtra("iAdHiddenStyleNo", settings.hidden.hiddenStyleNo);
            intent.putExtra("iAdHidden_admob_Banner_ID", settings.banner.adUnitRes);
            intent.putExtra("sAdHidden_admob_id_rw_list", settings.hidden.rewardedIdList);
            intent.putExtra("iCheckBox_style_id", settings.hidden.checkBoxStyleId);
            intent.putExtra("iHiddenCheckStyle", settings.hidden.hiddenCheckStyle);
            context.activity.startActivityForResult(intent, 1000001);
        } catch (Exception ignored) {
        }
    }

    /**
     * Persists AdvCount and returns true once every adFrequency calls, resetting the count to 0 at
     * that point. Example with adFrequency 5: the stored value goes 0→1→2→3→4, and at 4 the test
     * 4+1 >= 5 is true, so it stores 0 and returns true. With adFrequency at 1 or below, every
     * call returns true.
     */
    public static boolean incrementAdCount(Activity activity) {
        boolean reached = false;
        SharedPreferences prefs = getPrefs(activity);
        int count = prefs.getInt("AdvCount", 0);
        if (count + 1 >= adFrequency) {
            reached = true;
            count = 0;
        } else {
            count++;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("AdvCount", count);
        editor.commit();
        return reached;
    }

    public static void finishActivityCompat(Activity activity) {
        finishAndExit(activity);
    }

    /**
     * Stores adFrequency itself, so both isAdCountReached and the next incrementAdCount see
     * count+1 >= adFrequency. Example with 5: the stored 5 gives 6 >= 5, so the next call triggers
     * at once.
     */
    public static void saveAdCount(Activity activity) {
        SharedPreferences.Editor editor = getPrefs(activity).edit();
        editor.putInt("AdvCount", adFrequency);
        editor.commit();
    }

    private static void finishIfEnabled(AdConfig.AdContext context) {
        if (finishOnDismiss) {
            finishAndExit(context.activity);
        }
    }

    /**
     * Differs from showMessageDialog only in its resource string. The positive button finishes the
     * activity, and the negative button or cancelling keeps it open.
     */
    public static void showCancelableDialog(Activity activity, int titleId, AdConfig.AdSettings settings) {
        AlertDialog.Builder builder = AdConfig.createDialogBuilder(activity, settings);
        builder.setTitle(titleId);

        String text = settings.dialogMessage;
        if (StringUtils.isEmpty(text)) {
            text = getStringOrOverride(activity, R.string.cancelable_dialog_text);
        }

        builder.setMessage(text)
                .setPositiveButton(activity.getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int id) {
                        finishActivity(activity);
                    }
                })
                .setNegativeButton(activity.getString(R.string.dialog_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int id) {
                    }
                });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Passes a fixed list of eleven ids through t_2.a_2 to MobileAds.b. The Short variant below
     * passes the first ten of them.
     */
    private static void setTestDeviceIds(l0.a_2.a_3 builder) {
        List<String> devices = Arrays.asList(
                "C8E84E7A5242FFEBFF79E2FE7E605E11",
                "DCD80144A013FAFBB00C7891B8326E1E",
                "092DBC0A06B7EEC5A5DBA333E676477D",
                "91C0CDF0049FB08E1DB312551F403838",
                "F301FDB96C49AD2BC4F728BEA8721732",
                "B0A7F3BEE04E7724D87E3371575B2817",
                "68C6A7DE2BB0AFC0AC622B025D5F33CA",
                "223A911CF9C808A93BDBB8A93192346F",
                "5C2EAC32168A7E702793553D44015C94",
                "74B5FBF11AAABF55FF63E207C3009FB4",
                "C3B381A3E482306F4641E896893F7918");
        MobileAds.b(new t_2.a_2().b(devices).a());
    }

    private static void setTestDeviceIdsShort(g_2.a_2 builder) {
        List<String> devices = Arrays.asList(
                "C8E84E7A5242FFEBFF79E2FE7E605E11",
                "DCD80144A013FAFBB00C7891B8326E1E",
                "092DBC0A06B7EEC5A5DBA333E676477D",
                "91C0CDF0049FB08E1DB312551F403838",
                "F301FDB96C49AD2BC4F728BEA8721732",
                "B0A7F3BEE04E7724D87E3371575B2817",
                "68C6A7DE2BB0AFC0AC622B025D5F33CA",
                "223A911CF9C808A93BDBB8A93192346F",
                "5C2EAC32168A7E702793553D44015C94",
                "74B5FBF11AAABF55FF63E207C3009FB4");
        MobileAds.b(new t_2.a_2().b(devices).a());
    }

    /**
     * Meant for the moment the activity would close. Only when not all entries are hidden and
     * incrementAdCount reports the frequency reached does it look at the slot. If the slot holds
     * an ad, it opens the hidden screen or runs slot.ad.e and returns, and finishing is left to
     * the slot's listener. Example with adFrequency 5: four calls finish directly, and the fifth
     * reaches the slot.
     */
    public static void showAdFlow(AdConfig.AdContext context, AdConfig.AdSettings settings) {
        if (!checkHiddenState(context.activity).allHidden) {
            if (incrementAdCount(context.activity)) {
                AdConfig.AdSlot slot = settings.slot;

                if (slot != null) {
                    if (slot.ad != null) {
                        if (canOpenHiddenScreen(context, settings)) {
                            openHiddenScreen(context, settings);
                        } else {
                            settings.slot.ad.e(context.activity);
                        }
                        return;
                    } else if (slot.loaded) {
                        if (slot.showAlways && slot.canClose) {
                            openInterstitialScreen(context);
                            return;
                        }
                    } else {
                        // No ad is ready. If the last load was allowed, AdvCount is set to
                        // adFrequency, so the next call triggers again instead of waiting another
                        // full cycle.
                        if (adAllowed) {
                            saveAdCount(context.activity);
                        }
                    }
                } else {
                    if (adAllowed) {
                        saveAdCount(context.activity);
                    }
                }
            }
        }
        // Reached whenever no ad path returned above.
        finishAndExit(context.activity);
    }

    private static boolean isAdCountReached(Activity activity) {
        // Runs the same test as incrementAdCount but writes nothing. A load is therefore requested
        // only when the next incrementAdCount call, with AdvCount unchanged, will return true.
        int count = getPrefs(activity).getInt("AdvCount", 0);
        return count + 1 >= adFrequency;
    }

    public static void loadInterstitial(AdConfig.AdContext context, AdConfig.AdSlot slot, g_2 request, String adUnitId) {
        // x0.a_2.b is called only when the count is reached. adAllowed records the outcome for
        // showAdFlow.
        if (isAdCountReached(context.activity)) {
            adAllowed = true;
            x0.a_2.b(context.context, adUnitId, request, new SimpleAdLoadCallback(slot, context));
        } else {
            adAllowed = false;
        }
    }

    public static void loadInterstitialWithFrequency(AdConfig.AdContext context,
                                                     AdConfig.AdSlot slot,
                                                     g_2 request,
                                                     String adUnitId,
                                                     boolean muteOnOpen,
                                                     int frequency) {
        // These statics are set before loadInterstitial because isAdCountReached reads
        // adFrequency. They stay in force for all later calls.
        muteVolume = muteOnOpen;
        adFrequency = frequency;
        loadInterstitial(context, slot, request, adUnitId);
    }

    public static void loadInterstitialWithCallback(AdConfig.AdContext context,
                                                    AdConfig.AdSlot slot,
                                                    g_2 request,
                                                    String adUnitId,
                                                    boolean muteOnOpen) {
        muteVolume = muteOnOpen;
        // Makes no frequency check and leaves adAllowed unchanged. LogAdLoadCallback attaches
        // LogAdListener, which does not finish the activity.
        x0.a_2.b(context.context, adUnitId, request, new LogAdLoadCallback(slot, context));
    }

    public static void loadInterstitialFull(AdConfig.AdContext context,
                                            AdConfig.AdSlot slot,
                                            g_2 request,
                                            String adUnitId,
                                            boolean muteOnOpen,
                                            int frequency,
                                            boolean finishOnClose) {
        muteVolume = muteOnOpen;
        adFrequency = frequency;
        // The same as loadInterstitialWithFrequency, but also sets finishOnDismiss, which
        // SimpleAdListener reads through finishIfNeeded.
        finishOnDismiss = finishOnClose;
        loadInterstitial(context, slot, request, adUnitId);
    }

    public static void loadAdWithFrequency(AdConfig.AdContext context,
                                           AdConfig.AdSlot slot,
                                           l0.a_2 request,
                                           String adUnitId,
                                           boolean muteOnOpen,
                                           int frequency) {
        // Delegates with finishOnClose set to true.
        loadAdFull(context, slot, request, adUnitId, muteOnOpen, frequency, true);
    }

    public static void loadAdFull(AdConfig.AdContext context,
                                  AdConfig.AdSlot slot,
                                  l0.a_2 request,
                                  String adUnitId,
                                  boolean muteOnOpen,
                                  int frequency,
                                  boolean finishOnClose) {
        muteVolume = muteOnOpen;
        adFrequency = frequency;
        finishOnDismiss = finishOnClose;

        if (isAdCountReached(context.activity)) {
            adAllowed = true;
            // The callback is created once per slot and then reused on later loads. listener and
            // loaded are reset only at that first creation.
            if (slot.loadCallback == null) {
                slot.listener = new AdConfig.AdSlot.AdSlotListener() {};
                slot.loaded = false;
                slot.loadCallback = new StateAdLoadCallback(slot, context);
            }
            x0.a_2.b(context.context, adUnitId, request, slot.loadCallback);
        } else {
            adAllowed = false;
        }
    }

    public static g_2 createAdRequest() {
        g_2.a_2 builder = new g_2.a_2();
        return builder.g();
    }

    /**
     * Passes AdConfig.testDeviceId as a one-element list to MobileAds.b before building the
     * request.
     */
    public static g_2 createAdRequestWithId(String testDeviceId) {
        g_2.a_2 builder = new g_2.a_2();
        List<String> ids = Arrays.asList(AdConfig.testDeviceId);
        MobileAds.b(new t_2.a_2().b(ids).a());
        return builder.g();
    }

    public static g_2 createTestAdRequest() {
        g_2.a_2 builder = new g_2.a_2();
        // The list is AdConfig.testDeviceId, when it is non-empty, followed by the fixed id.
        // setTestDeviceIdsShort then calls MobileAds.b again with its own list.
        List<String> ids = !StringUtils.isEmpty(AdConfig.testDeviceId)
                ? Arrays.asList(AdConfig.testDeviceId, "B3EEABB8EE11C2BE770B684D95219ECB")
                : Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB");
        MobileAds.b(new t_2.a_2().b(ids).a());
        setTestDeviceIdsShort(builder);
        return builder.g();
    }

    /**
     * The layout is the extra ids, then AdConfig.testDeviceId when it is non-empty, then the fixed id
     * last. Example: 2 extras and a testDeviceId give a length of 4, with testDeviceId at index 2.
     */
    public static g_2 createAdRequestWithList(ArrayList<String> extraIds) {
        g_2.a_2 builder = new g_2.a_2();
        int extra = StringUtils.isEmpty(AdConfig.testDeviceId) ? 0 : 1;
        String[] deviceIds = null;

        if (extraIds != null && extraIds.size() > 0) {
            deviceIds = new String[extraIds.size() + 1 + extra];
            for (int idx = 0; idx < extraIds.size(); ++idx) {
                deviceIds[idx] = extraIds.get(idx);
            }
        } else {
            deviceIds = new String[1 + extra];
        }

        // With no extras the array has 1 or 2 slots, so when extra is 1, length-2 is index 0.
        if (extra == 1) {
            deviceIds[deviceIds.length - 2] = AdConfig.testDeviceId;
        }
        deviceIds[deviceIds.length - 1] = "B3EEABB8EE11C2BE770B684D95219ECB";

        List<String> ids = Arrays.asList(deviceIds);
        MobileAds.b(new t_2.a_2().b(ids).a());
        setTestDeviceIdsShort(builder);
        return builder.g();
    }

    public static l0.a_2 createDefaultRequest() {
        l0.a_2.a_3 builder = new l0.a_2.a_3();
        return builder.g();
    }

    public static l0.a_2 createDefaultRequestWithId(String testDeviceId) {
        l0.a_2.a_3 builder = new l0.a_2.a_3();
        List<String> ids = Arrays.asList(AdConfig.testDeviceId);
        MobileAds.b(new t_2.a_2().b(ids).a());
        return builder.g();
    }

    /**
     * The l0.a_2 variant of createTestAdRequest. Its second MobileAds.b call goes through
     * setTestDeviceIds with the eleven-id list.
     */
    public static l0.a_2 createTestDefaultRequest() {
        l0.a_2.a_3 builder = new l0.a_2.a_3();
        List<String> ids = !StringUtils.isEmpty(AdConfig.testDeviceId)
                ? Arrays.asList(AdConfig.testDeviceId, "B3EEABB8EE11C2BE770B684D95219ECB")
                : Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB");
        MobileAds.b(new t_2.a_2().b(ids).a());
        setTestDeviceIds(builder);
        return builder.g();
    }

    /**
     * Builds the same array layout as createAdRequestWithList, but for an l0.a_2 request, and ends
     * with the eleven-id list.
     */
    public static l0.a_2 createDefaultRequestWithList(ArrayList<String> extraIds) {
        l0.a_2.a_3 builder = new l0.a_2.a_3();
        int extra = StringUtils.isEmpty(AdConfig.testDeviceId) ? 0 : 1;
        String[] deviceIds = null;

        if (extraIds != null && extraIds.size() > 0) {
            deviceIds = new String[extraIds.size() + 1 + extra];
            for (int idx = 0; idx < extraIds.size(); ++idx) {
                deviceIds[idx] = extraIds.get(idx);
            }
        } else {
            deviceIds = new String[1 + extra];
        }

        if (extra == 1) {
            deviceIds[deviceIds.length - 2] = AdConfig.testDeviceId;
        }
        deviceIds[deviceIds.length - 1] = "B3EEABB8EE11C2BE770B684D95219ECB";

        List<String> ids = Arrays.asList(deviceIds);
        MobileAds.b(new t_2.a_2().b(ids).a());
        setTestDeviceIds(builder);
        return builder.g();
    }
}
