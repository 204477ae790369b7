/*
 * Keeps per-screen ad and menu configuration in plain mutable data classes, with AdSettings as the
 * root object that callers fill in and pass, together with an AdContext holding the activity and
 * context, to each static method. Banner setup (setupBanner or loadAdView) creates or finds the ad
 * view, attaches it to a container, sends one request and toggles the container's visibility.
 * addLayoutListener then reports the view's height to AdManager and can resize the parent. Clicks,
 * menu creation and menu selections go through handleClick, the onCreate menu methods and
 * dispatchMenuId, which map configured ids to MenuActions calls or to the showAd path. Several
 * settings fields (container, bannerView, managerView, targetView, textView) are filled in lazily
 * by these calls and read by later ones, so setup has to run before the listeners and menu
 * handlers that depend on them.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.ralsafen.nsdev.FurimaSearch.R;
import util.DimensionUtils;
import util.StringUtils;
import util.ToastHelper;

/**
 * Declared abstract and made up only of static members and nested data classes, so it is used
 * through its static methods rather than as an instance.
 */
public abstract class AdConfig
{
    // --- Data classes ---

    public static class SubMenuEntry {
        /**
         * Menu resource inflated into the submenu of the item with id itemId; both menu-creation
         * methods skip an entry when either value is 0.
         */
        public int menuId = 0;
        public int itemId = 0;
    }

    /**
     * Maps a menu item id to an action string; dispatchMenuId only consults these entries when the
     * id matches none of the fixed ids in AdSettings.
     */
    public static class ActionEntry {
        public int id;
        /**
         * Type 3 sends action to MenuActions.openUri; every other value, including this default of
         * 1, goes to MenuActions.openAction.
         */
        public int type = 1;
        public String action;
    }

    /**
     * Full-screen ad slot settings read by loadBanner, loadInterstitialAd and showAd.
     */
    public static class AdSlot {
        public interface AdSlotListener {
        }

        public x0.a_2 ad = null;
        /**
         * When false, both slot load methods do nothing and showAd takes its dialog-or-finish
         * branch instead of the ad branch.
         */
        public boolean enabled = false;
        /**
         * Passed to the AdManager frequency loaders when useFrequency is set, and to the full
         * loaders otherwise; loadBanner's showDirect path passes 0 instead.
         */
        public int frequency = 10;
        /**
         * Resolved with Context.getString at load time, so it must be a string resource id or the
         * load methods throw.
         */
        public int adUnitResId = 10;
        public boolean muteOnOpen = false;
        public boolean useFrequency = true;
        /**
         * Checked before useFrequency in both load methods, so when it is set useFrequency and
         * frequency are not used by those paths.
         */
        public boolean showDirect = false;
        public boolean reloadOnLoad = false;
        /**
         * When set, showAd treats the slot as not showable even if enabled is true.
         */
        public boolean noRepeat = false;
        public int count = 0;
        public x0.b_2 loadCallback = null;
        public k0.l_2 showListener = null;
        public boolean limited = false;

        public boolean showAlways = true;
        public boolean loaded = false;
        public boolean canClose = true;
        public AdSlotListener listener = null;
    }

    public static class ViewStyle {
        public String text = null;
        public boolean hasBackground = false;
        public int backgroundColor = 0;
        public boolean hasTextColor = false;
        public int textColor = 0;
        public int padding = 0;
        public int themeResId = 0;
    }

    public static class DialogButton {
        public interface DialogButtonListener {
            void onSelected(DialogButton button);
        }

        public boolean enabled = true;
        /**
         * Set by StartupDialogSettings to the button's position in the buttons array.
         */
        public int index = 0;
        public String label = null;
        public DialogButtonListener listener = null;
    }

    /**
     * Read by addLayoutListener: mode 0 only reports the banner height to AdManager, while modes 1
     * and 2 also replace the parent's layout params with width by height.
     */
    public static class BannerLayout {
        public int mode = 0;
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Integer.MIN_VALUE marks "not yet measured": no real view height equals it, so the first
         * non-zero height always counts as a change and triggers a resize.
         */
        public int measuredWidth = Integer.MIN_VALUE;
        public int measuredHeight = Integer.MIN_VALUE;
    }

    public static class AdBannerHolder {
        public interface AdBannerCallback {
            public void onLoadFailed(k0.m_2 error, AdContext aContext, AdSettings aSettings);
            public void onLoadSucceeded(AdContext aContext, AdSettings aSettings);
        }

        /**
         * addLayoutListener watches bannerView when this is 1 and managerView when it is 0; kind 0
         * is only watched in layout modes 1 and 2.
         */
        public int kind = 0;
        public int showMode = 0;
        public int adUnitRes = 0;
        /**
         * The load-failure callback compares this by identity with k0.h_2.m and k0.h_2.i to pick
         * the error layout and height.
         */
        public k0.h_2 adSize = k0.h_2.i;
        public k0.h_2 fallbackSize = k0.h_2.m;
        /**
         * Filled by loadAdView, either created and added to the container or looked up by viewId.
         */
        public k0.i_2 managerView = null;
        /**
         * Filled by setupBanner, either created and added to the container or looked up by viewId;
         * stays null if creation throws.
         */
        public l0.b_2 bannerView = null;
        public k0.d_2 eventListener = null;
        /**
         * Reset to false when setupBanner first builds the listener, and set to true by that
         * listener's error callback.
         */
        public boolean loadFailed = false;
        public boolean bannerShown = false;
        public int layoutId = 0;
        /**
         * The failure callback only considers adding an error view while this is true; otherwise
         * it just toggles the container's visibility.
         */
        public boolean visible = false;
        public BannerLayout layout = new BannerLayout();
        public AdBannerCallback callback = null;
    }

    public static class HiddenScreenSettings {
        public int timerMillis = 1000;
        public int hiddenStyleNo = 0;
        public int checkBoxStyleId = 0;
        public String[] rewardedIdList = null;
        public int hiddenCheckStyle = 0;
    }

    public static class StartupDialogSettings {
        public int mode = 0;
        public boolean active = true;
        public Calendar calendar = null;
        public ViewStyle titleStyle = new ViewStyle();
        public ViewStyle messageStyle = new ViewStyle();
        public ViewStyle contentStyle = new ViewStyle();
        public ViewStyle checkBoxStyle = new ViewStyle();
        public int firstIndex = 0;
        public int secondIndex = 1;
        public int thirdIndex = 2;
        /**
         * Fixed at three slots; the constructor fills the slots at firstIndex, secondIndex and
         * thirdIndex, so those indexes must stay within 0 to 2.
         */
        public DialogButton[] buttons = new DialogButton[3];

        /**
         * Package-private, so instances come from code in this package; each new AdSettings
         * creates one.
         */
        StartupDialogSettings() {
            buttons[0] = new DialogButton();
            buttons[firstIndex].index = firstIndex;
            buttons[secondIndex] = new DialogButton();
            buttons[secondIndex].index = secondIndex;
            buttons[thirdIndex] = new DialogButton();
            buttons[thirdIndex].index = thirdIndex;
        }
    }

    /**
     * Root configuration for one screen; the static methods both read it and write back the views
     * they create or find, so the same instance should be reused across calls.
     */
    public static class AdSettings {
        public int slotType = 0;
        /**
         * Selects which AdManager factory builds requests in both createMobRequest and
         * createAdRequest.
         */
        public boolean useDeviceList = false;

        public int hiddenCount = 0;
        public boolean initialize = false;
        public int flags = 0;

        public StartupDialogSettings startupDialog = new StartupDialogSettings();
        /**
         * The layout listeners pass this field, not a parameter, to AdManager, because
         * addLayoutListener receives no AdContext.
         */
        public AdContext ctx = null;

        /**
         * setupBanner and loadAdView store their ad view here only while it is still null, so a
         * value set earlier is kept.
         */
        public View targetView = null;
        public int viewId = 0;

        /**
         * When null, it is looked up from containerId; the ad view is added here, and so is the
         * error view on a failed banner load.
         */
        public LinearLayout container = null;
        public int containerId = 0;
        /**
         * setupBanner copies the container's own params here and only creates a banner view when
         * the result is non-null; loadAdView uses it for the added view or falls back to
         * match-parent width, wrap-content height, bottom and horizontally centred.
         */
        public LinearLayout.LayoutParams containerParams = null;
        public int mode = 0;
        public int bannerMode = 0;
        public AdSlot slot = new AdSlot();
        public AdBannerHolder banner = new AdBannerHolder();
        public HiddenScreenSettings hidden = new HiddenScreenSettings();

        /**
         * Put on textView by setupContextMenu, only when not empty.
         */
        public String key = "";
        public int textId = 0;
        public TextView textView = null;
        public int menuId = 0;
        public int contextMenuId = 0;
        /**
         * Blocks both forwarding in onMenuItemSelected and inflation in onCreateContextMenu;
         * onItemSelected does not check it.
         */
        public boolean menuItemsDisabled = false;
        public int optionsMenuId = 0;
        public boolean optionsMenuDisabled = false;
        public boolean useToast = false;
        public String toastText = "";
        /**
         * Holds SubMenuEntry objects; the menu methods cast each element without a try, so any
         * other type throws ClassCastException out of menu creation.
         */
        public ArrayList submenus = new ArrayList();
        /**
         * In handleClick, 0 opens the context menu on textView and 1 opens the options menu.
         */
        public int clickAction = 0;
        public boolean showAdOnClick = false;

        public boolean skipExitDialog = false;
        /**
         * Only its emptiness is read: a non-empty message with skipExitDialog off sends showAd and
         * the showAdId item to AdManager.showHiddenDialog.
         */
        public String dialogMessage = "";

        public Class activityClass = null;
        public int dialogTitleId = 0;
        public int dialogMessageId = 0;

        /**
         * These ids are matched in dispatchMenuId in a fixed if-else chain starting with
         * activityId; since all default to 0, an item id of 0 matches activityId first, and when
         * two fields share a value the one earlier in the chain wins.
         */
        public int clickViewId = 0;
        public int activityId = 0;
        public int ignoredId = 0;
        public int infoId = 0;
        public int helpId = 0;
        public int exitId = 0;
        public int finishId = 0;
        public int refreshId = 0;
        public int closeId = 0;
        public int sendId = 0;
        public int clearId = 0;
        public int actionId = 0;

        /**
         * Also used by showAd's no-ad branch: when non-zero the title leads to showMessageDialog,
         * when 0 to showCancelableDialog.
         */
        public int showAdId = 0;
        public int dialogId = 0;

        /**
         * ActionEntry objects searched in order by dispatchMenuId; the first entry with a matching
         * id wins.
         */
        public ArrayList actions = new ArrayList();
        public ArrayList pendingActions = new ArrayList();

        public boolean autoLoad = false;
        /**
         * Copied into the static AdManager.finishWithTask just before each ad or exit path starts.
         */
        public boolean finishTask = true;
        /**
         * Used for requests when useDeviceList is set; null or empty falls back to the test
         * request.
         */
        public ArrayList deviceIds = new ArrayList();

        public int revision = 0;
    }

    /**
     * Bundles the activity and context the static methods act on; handled is set to true by showAd
     * and by the showAdId and dialogId menu items.
     */
    public static class AdContext {
        public int id;
        public Activity activity = null;
        public Context context = null;
        public boolean handled = false;
        public boolean ready = false;
    }

    public enum AdType {
        Unknown,
        InterstitialAd,
        Rewarded
    }

    /**
     * Only consulted when useDeviceList is false: with debug on and testDeviceId non-empty,
     * requests are built for that single id.
     */
    static boolean debug = false;

    /**
     * Only clicks on the view whose id equals clickViewId are handled; showAdOnClick takes priority
     * over useToast, then clickAction picks context menu (0) or options menu (1), and other values
     * do nothing.
     */
    public static void handleClick(View view, AdContext ctx, AdSettings settings) {
        if (view.getId() == settings.clickViewId) {
            if (settings.showAdOnClick) {
                AdConfig.showAd(ctx, settings);
            } else if (settings.useToast) {
                ToastHelper.show(ctx.context, settings.toastText, Toast.LENGTH_SHORT);
            }
            else if (settings.clickAction == 0) {
                // textView is normally found and registered for context menus by setupContextMenu,
                // which should therefore run before clicks arrive.
                ctx.activity.openContextMenu(settings.textView);
            } else if (settings.clickAction == 1) {
                ctx.activity.openOptionsMenu();
            }
        }
    }

    /**
     * Builds the l0.a_2 request used by setupBanner. With useDeviceList on, a non-empty deviceIds
     * list gives a list request and anything else a test request; with it off, debug plus a
     * non-empty testDeviceId gives a single-id request and anything else the default.
     * createAdRequest follows the same table for k0.g_2, so the two must be kept in step.
     */
    private static l0.a_2 createMobRequest(AdSettings settings) {
        l0.a_2 adRequest = null;
        if (settings.useDeviceList) {
            // A null or empty list falls back to the test request, not to the plain default
            // request.
            if (settings.deviceIds != null && settings.deviceIds.size() > 0) {
                adRequest = AdManager.createDefaultRequestWithList(settings.deviceIds);
            } else {
                adRequest = AdManager.createTestDefaultRequest();
            }
        } else {
            if (debug && !StringUtils.isEmpty(AdConfig.testDeviceId)) {
                adRequest = AdManager.createDefaultRequestWithId(AdConfig.testDeviceId);
            } else {
                adRequest = AdManager.createDefaultRequest();
            }
        }

        return adRequest;
    }

    /**
     * Same decision table as createMobRequest, but builds the k0.g_2 request that loadAdView
     * sends.
     */
    private static k0.g_2 createAdRequest(AdSettings settings) {
        k0.g_2 adRequest = null;
        if (settings.useDeviceList) {
            if (settings.deviceIds != null && settings.deviceIds.size() > 0) {
                adRequest = AdManager.createAdRequestWithList(settings.deviceIds);
            } else {
                adRequest = AdManager.createTestAdRequest();
            }
        } else {
            if (debug && !StringUtils.isEmpty(AdConfig.testDeviceId)) {
                adRequest = AdManager.createAdRequestWithId(AdConfig.testDeviceId);
            } else {
                adRequest = AdManager.createAdRequest();
            }
        }

        return adRequest;
    }

    /**
     * Example: with an enabled slot, noRepeat false, dialogMessage non-empty and skipExitDialog
     * false, this goes to showHiddenDialog; with an empty message it runs showAdFlow while in the
     * foreground, otherwise it finishes. A disabled slot with dialogTitleId 0 simply finishes the
     * activity.
     */
    public static void showAd(AdContext ctx, AdSettings settings) {
        // Set before any branch, so the caller sees the event as handled even when the activity
        // just finishes.
        ctx.handled = true;
        AdManager.finishWithTask = settings.finishTask;

        boolean empty = StringUtils.isEmpty(settings.dialogMessage);

        // A slot counts as showable only when it is enabled and noRepeat is off.
        boolean showable = ((settings.slot.enabled && !settings.slot.noRepeat) ? true : false);

        if (showable) {
            // 1. With an ad ID and no skip flag, hand over to the ad loader.
            if (!empty && !settings.skipExitDialog) {
                AdManager.showHiddenDialog(ctx, settings.slot, settings.dialogTitleId, settings);
            } else { // 2. Otherwise show the ad flow while the app is in the foreground, else finish.
                if (AdConfig.isAppInForeground(ctx.context)) {
                    AdManager.showAdFlow(ctx, settings);
                } else {
                    AdManager.finishActivityCompat(ctx.activity);
                }
            }
        } else {
            // With skipExitDialog set the activity finishes directly and no dialog is shown, even if
            // dialogTitleId is set.
            if (settings.skipExitDialog) {
                AdManager.finishActivityCompat(ctx.activity); // no dialog.
            } else {
                // With skipExitDialog off and no title id, the activity finishes without any
                // dialog.
                if (settings.dialogTitleId == 0) { // no messages.
                    AdManager.finishActivityCompat(ctx.activity);
                } else {
                    if (settings.showAdId != 0) {
                        AdManager.showMessageDialog(ctx.activity, settings.dialogTitleId, settings);
                    }
                    else {
                        AdManager.showCancelableDialog(ctx.activity, settings.dialogTitleId, settings);
                    }
                }
            }
        }
    }

    /**
     * Delegates to AdManager with the activity; the count's meaning lives there.
     */
    public static int getHiddenCount(AdContext ctx) {
        return AdManager.getHiddenCount(ctx.activity);
    }

    /**
     * settings is not read; this returns a plain builder on the activity.
     */
    public static AlertDialog.Builder createDialogBuilder(Activity activity, AdSettings settings) {
        return new AlertDialog.Builder(activity);
    }

    /**
     * Same as createDialogBuilder but takes any Context; settings is not read.
     */
    public static AlertDialog.Builder newContextDialogBuilder(Context context, AdSettings settings) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Package-private and empty unless set within the package; while it is empty, debug has no
     * effect on request building.
     */
    static String testDeviceId = "";

    public static ArrayList testDeviceIds = new ArrayList();

    /**
     * Scans running processes for one at IMPORTANCE_FOREGROUND whose process name equals the
     * package name. A null context, a null list, no match or any exception yields false, which
     * makes showAd and the showAdId item finish the activity instead of showing the ad flow.
     */
    private static boolean isAppInForeground(Context aContext) {
        boolean isInForeground = false;
        if (aContext != null) {
            try {
                final ActivityManager activityManager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
                final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
                if (null != procInfos) {
                    final String myPackageName = aContext.getPackageName();
                    for (final ActivityManager.RunningAppProcessInfo info : procInfos) {
                        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            // Only an exact name match counts, so a process whose name differs
                            // from the package name is not treated as this app.
                            if (StringUtils.isSameString(info.processName, myPackageName)) {
                                isInForeground = true;
                                break;
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                isInForeground = false;
            }
        }
        return isInForeground;
    }

    /**
     * Forwards the item to the activity's own onOptionsItemSelected unless menu items are
     * disabled; nothing else is done here.
     */
    public static void onMenuItemSelected(MenuItem item, AdContext ctx, AdSettings settings) {
        if (!settings.menuItemsDisabled) {
            ctx.activity.onOptionsItemSelected(item);
        }
    }

    public static void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, AdContext ctx, AdSettings settings)
    {
        if (!settings.menuItemsDisabled) {
            MenuInflater inflater = ctx.activity.getMenuInflater();
            // contextMenuId takes priority over the shared menuId; with both at 0 nothing is
            // inflated, but the submenu loop still runs.
            if (settings.contextMenuId != 0) {
                inflater.inflate(settings.contextMenuId, menu);
            } else {
                if (settings.menuId != 0) {
                    inflater.inflate(settings.menuId, menu);
                }
            }

            // Runs after the main inflation so findItem can see the items it added; entries whose
            // item is not found are skipped.
            for (int i = 0; i < settings.submenus.size(); i++) {
                SubMenuEntry entry = (SubMenuEntry)settings.submenus.get(i);
                if (entry.itemId != 0 && entry.menuId != 0) {
                    MenuItem item = menu.findItem(entry.itemId);
                    if (item != null) {
                        inflater.inflate(entry.menuId, item.getSubMenu());
                    }
                }
            }
        }
    }

    public static void onCreateOptionsMenu(Menu menu, AdContext ctx, AdSettings settings) {
        if (!settings.optionsMenuDisabled) {
            MenuInflater inflater = ctx.activity.getMenuInflater();
            // optionsMenuId takes priority over menuId, mirroring the context-menu logic; this
            // method checks optionsMenuDisabled rather than menuItemsDisabled.
            if (settings.optionsMenuId != 0) {
                inflater.inflate(settings.optionsMenuId, menu);
            } else {
                if (settings.menuId != 0) {
                    inflater.inflate(settings.menuId, menu);
                }
            }
            for (int i = 0; i < settings.submenus.size(); i++) {
                SubMenuEntry entry = (SubMenuEntry)settings.submenus.get(i);
                if (entry.itemId != 0 && entry.menuId != 0) {
                    MenuItem item = menu.findItem(entry.itemId);
                    if (item != null) {
                        inflater.inflate(entry.menuId, item.getSubMenu());
                    }
                }
            }
        }
    }

    /**
     * Loads the slot's ad with an l0.a_2 request: showDirect uses the full loader with frequency
     * 0, otherwise useFrequency chooses between the frequency loader and the full loader with the
     * slot's frequency. A disabled slot does nothing.
     */
    public static void loadBanner(AdContext ctx, AdSlot slot, l0.a_2 adRequest, AdSettings settings) {
        if (slot.enabled) {
            if (slot.showDirect) {
                // adUnitResId must be a valid string resource, since getString throws for an unknown
                // id.
                AdManager.loadAdFull(ctx, slot, adRequest, ctx.context.getString(slot.adUnitResId), slot.muteOnOpen, 0, false);
            }
            else {
                if (slot.useFrequency) {
                    AdManager.loadAdWithFrequency(ctx, slot, adRequest, ctx.context.getString(slot.adUnitResId), slot.muteOnOpen, slot.frequency);
                } else {
                    AdManager.loadAdFull(ctx, slot, adRequest, ctx.context.getString(slot.adUnitResId), slot.muteOnOpen, slot.frequency, false);
                }
            }
        }
    }

    /**
     * Builds the callback and event listener once, then creates or finds the banner view, sends
     * one request from createMobRequest and returns it. Returns null when there is no banner view
     * or building the request throws.
     */
    public static l0.a_2 setupBanner(AdContext ctx, AdSettings settings) {

        // Because of this guard, later calls keep the first listener, which captured the ctx and
        // settings of the first call.
        if (settings.banner.eventListener == null) {
            settings.banner.loadFailed = false;
            // Invoked by the event listener below with the captured ctx and settings, not with
            // values from later calls.
            settings.banner.callback = new AdBannerHolder.AdBannerCallback() {
                @Override
                public void onLoadFailed(k0.m_2 error, AdContext aContext, final AdSettings aSettings) {

                    // Without a container there is nowhere to show an error, so nothing is done.
                    if (aSettings.container != null) {
                        LinearLayout.LayoutParams oldAdLayoutParams = (LinearLayout.LayoutParams)aSettings.container.getLayoutParams();

                        boolean applyHeight = true;
                        boolean showErrorView = false;

                        // Add the error view only once.
                        if (aSettings.banner.visible) {
                            showErrorView = true;
                            // Scans for a child already tagged as the error marker; finding one
                            // clears showErrorView, so repeated failures add at most one error
                            // view.
                            for (int i = 0; i < aSettings.container.getChildCount(); i++) {
                                try {
                                    View v = aSettings.container.getChildAt(i);
                                    if (v.getTag() != null) {
                                        // A non-String tag throws ClassCastException, which is
                                        // caught per child, so that child is just skipped.
                                        String tagString = (String)v.getTag();
                                        if (StringUtils.isSameString(tagString, "BANNER LOAD ERROR")) {
                                            showErrorView = false;
                                        }
                                    }
                                } catch (Exception ignore) {
                                }
                            }
                        }

                        if (showErrorView) {
                            int defaultHeight = 0;

                            // Starts from the height AdManager stored for a shown banner;
                            // otherwise the height starts at 0.
                            if (AdManager.isBannerShown(aContext, aSettings)) {
                                defaultHeight = AdManager.getBannerHeight(aContext, aSettings);
                            }

                            boolean largeAnchorBanner = false;
                            boolean smartBanner = false;
                            if (aSettings.banner.adSize != null) {
                                // Identity comparison against the two static sizes; any other
                                // adSize leaves both flags false and takes the standard error
                                // layout path.
                                if (aSettings.banner.adSize == k0.h_2.m) {
                                    largeAnchorBanner = true;
                                } else if (aSettings.banner.adSize == k0.h_2.i) {
                                    smartBanner = true;
                                }
                            }

                            View loadErrorTextView = null;

                            Context context = aSettings.container.getContext();
                            if (largeAnchorBanner) {
                                loadErrorTextView = View.inflate(context, R.layout.banner_error_large, null);
                                // Only when no stored height exists: defaultHeight is then at most
                                // 0, so it is raised to 250dp, for example 0 becomes 250dp, and
                                // applyHeight stays true. A positive stored height is used
                                // unchanged.
                                if (defaultHeight <= 0) {
                                    int minHeight = DimensionUtils.dpToPx(context, 250);
                                    if (defaultHeight >= minHeight) {
                                        applyHeight = false;
                                    } else {
                                        defaultHeight = minHeight;
                                    }
                                }

                            } else {
                                if (smartBanner) {
                                    // Only a positive fixed container height is used; MATCH_PARENT
                                    // and WRAP_CONTENT are negative and leave the stored value in
                                    // place.
                                    int containerHeight = ((LinearLayout.LayoutParams)aSettings.container.getLayoutParams()).height;
                                    if (containerHeight > 0) {
                                        defaultHeight = containerHeight;
                                    }
                                }

                                boolean useFixedHeight;
                                // With no height known the height becomes 50dp; the fixed-height
                                // path is then taken when the old container height is 0 or
                                // negative, or at least 50dp. For example, an old height of 40dp
                                // takes the other path.
                                if (defaultHeight <= 0) {
                                    defaultHeight = DimensionUtils.dpToPx(context, 50);
                                    useFixedHeight = oldAdLayoutParams.height <= 0 || oldAdLayoutParams.height >= defaultHeight;
                                } else {
                                    useFixedHeight = false;
                                }

                                if (!useFixedHeight) {
                                    // The size k0.h_2.i with a height above 50dp gets the regular
                                    // error layout, and 50dp or less gets the small one.
                                    if (smartBanner && defaultHeight > 0) {
                                        if (defaultHeight > DimensionUtils.dpToPx(context, 50)) {
                                            loadErrorTextView = View.inflate(context, R.layout.banner_error, null);
                                        } else {
                                            loadErrorTextView = View.inflate(context, R.layout.banner_error_small, null);
                                        }
                                    } else {
                                        loadErrorTextView = View.inflate(context, R.layout.banner_error, null);
                                        if (defaultHeight <= 0) {
                                            applyHeight = false;
                                        }
                                    }
                                } else {
                                    loadErrorTextView = View.inflate(context, R.layout.banner_error, null);
                                    // Fixed-height path: heights below 75dp are raised to 75dp,
                                    // for example 50dp becomes 75dp; 75dp or more keeps the
                                    // layout's own height because applyHeight is turned off.
                                    int minHeight = DimensionUtils.dpToPx(context, 75);
                                    if (defaultHeight >= minHeight) {
                                        applyHeight = false;
                                    } else {
                                        defaultHeight = minHeight;
                                    }
                                }
                            }

                            // This marker is what both callbacks look for among the container's
                            // children.
                            loadErrorTextView.setTag("BANNER LOAD ERROR");

                            aSettings.container.addView(loadErrorTextView);

                            if (applyHeight) {
                                // The view was inflated without a parent, so addView gave it
                                // LinearLayout's default params, which makes this cast hold.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadErrorTextView.getLayoutParams();
                                params.height = defaultHeight;
                                loadErrorTextView.setLayoutParams(params);
                            }

                            // Toggling GONE then VISIBLE makes the container lay out again so the
                            // new child and height take effect; the same pattern follows each load
                            // below.
                            aSettings.container.setVisibility(View.GONE);
                            aSettings.container.setVisibility(View.VISIBLE);
                        } else {
                            aSettings.container.setVisibility(View.GONE);
                            aSettings.container.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onLoadSucceeded(AdContext aContext, final AdSettings aSettings) {
                    if (aSettings.container != null) {
                        LinearLayout.LayoutParams oldAdLayoutParams = (LinearLayout.LayoutParams)aSettings.container.getLayoutParams();
                        for (int i = 0; i < aSettings.container.getChildCount(); i++) {
                            try {
                                View v = aSettings.container.getChildAt(i);
                                if (v.getTag() != null) {
                                    String tagString = (String) v.getTag();
                                    if (StringUtils.isSameString(tagString, "BANNER LOAD ERROR")) {
                                        v.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }
            };

            // e forwards load errors and f forwards successful loads to the callback before
            // calling the superclass; the other overrides only call the superclass.
            settings.banner.eventListener = new k0.d_2() {
                @Override
                public void e(k0.m_2 error) {
                    // Set before the callback runs, so the callback and the superclass both see
                    // the failed state.
                    settings.banner.loadFailed = true;

                    if (settings.banner.callback != null) {
                        settings.banner.callback.onLoadFailed(error, ctx, settings);
                    }

                    super.e(error);
                }

                @Override
                public void f() {
                    if (settings.banner.callback != null) {
                        settings.banner.callback.onLoadSucceeded(ctx, settings);
                    }

                    super.f();
                }

                @Override
                public void C() {
                    super.C();
                }

                @Override
                public void d() {
                    super.d();
                }

                @Override
                public void o() {
                    super.o();
                }

                @Override
                public void h() {
                    super.h();
                }
            };
        }

        // The container path is taken when either a container id or a container is given;
        // otherwise the banner view is looked up by viewId.
        if (settings.containerId != 0 || settings.container != null) {
            if (settings.container == null) {
                // The found view is stored in a LinearLayout field, so the view with containerId
                // must be a LinearLayout.
                settings.container = ctx.activity.findViewById(settings.containerId);
            }
                
            if (settings.containerParams == null && settings.container != null) {
                settings.containerParams = (LinearLayout.LayoutParams)settings.container.getLayoutParams();
            }
                
            // A banner view is created only once; on later calls the existing bannerView is reused
            // and only a new request is sent.
            if (settings.containerParams != null && settings.banner.bannerView == null) {
                try {
                    Context localContext = ctx.context;
                    // Falls back to the container's context, then to the activity's base context,
                    // when ctx.context is null.
                    if (localContext == null) {
                        if (settings.container != null) {
                            localContext = settings.container.getContext();
                        } else if (ctx.activity != null) {
                            localContext = ctx.activity.getBaseContext();
                        }
                    }
                
                    settings.banner.bannerView = new l0.b_2(localContext);
                    settings.banner.bannerView.setAdSize(settings.banner.adSize);
                    // A bad adUnitRes throws here; the catch resets bannerView to null, so no view
                    // is kept and no request is sent.
                    settings.banner.bannerView.setAdUnitId(localContext.getString(settings.banner.adUnitRes));
                    settings.banner.bannerView.setAdListener(settings.banner.eventListener);
                                        
                    settings.container.addView(settings.banner.bannerView);
                } catch (Exception ignore) {
                    settings.banner.bannerView = null;
                }
            }
        } else {
            try {
                // Any failure, including a missing view that leaves bannerView null, is swallowed
                // here; a null bannerView then skips the request.
                settings.banner.bannerView = ctx.activity.findViewById(settings.viewId);
                settings.banner.bannerView.setAdListener(settings.banner.eventListener);
            } catch (Exception ignore) {
            }
        }

        l0.a_2 adRequest = null;
        if (settings.banner.bannerView != null) {
            try {
                adRequest = AdConfig.createMobRequest(settings);
                // If sending throws, adRequest is still returned as built even though the load did
                // not start.
                settings.banner.bannerView.e(adRequest);
            } catch (Exception ignore) {
            }
        }
            
        if (settings.container != null) {
            try {
                settings.container.setVisibility(View.GONE);
                settings.container.setVisibility(View.VISIBLE);
            } catch (Exception ignore) {
            }
        }

        if (settings.targetView == null) {
            try {
                settings.targetView = settings.banner.bannerView;
            } catch (Exception ignore) {
            }
        }
            
        // This request can be reused by the caller; null means no banner view was available.
        return adRequest;
    }

    /**
     * Same dispatch as loadBanner but with a k0.g_2 request and the interstitial loaders; the
     * showDirect path uses the callback loader, which takes no frequency.
     */
    public static void loadInterstitialAd(AdContext ctx, AdSlot slot, k0.g_2 adRequest, AdSettings settings) {
        if (slot.enabled) {
            if (slot.showDirect) {
                AdManager.loadInterstitialWithCallback(ctx, slot, adRequest, ctx.context.getString(slot.adUnitResId), slot.muteOnOpen);
            } else {
                if (slot.useFrequency) {
                    AdManager.loadInterstitialWithFrequency(ctx, slot, adRequest, ctx.context.getString(slot.adUnitResId), slot.muteOnOpen, slot.frequency);
                } else {
                    AdManager.loadInterstitialFull(ctx, slot, adRequest, ctx.context.getString(slot.adUnitResId), slot.muteOnOpen, slot.frequency, false);
                }
            }
        }
    }

    /**
     * Runs only when initialize is set; it also resets the stored interstitial count to 0 and
     * clears frequency buttons, so calling it again restarts frequency pacing.
     */
    public static void initAds(AdContext ctx, AdSettings settings) {
        if (settings.initialize) {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.a(ctx.context, new q0.c_2() {
                @Override
                public void a(q0.b_2 initializationStatus) {
                }
            });

            // Both resets happen only when initialize is set, after the initialization call has
            // been started.
            AdManager.setInterstitialAdCount(ctx.activity, 0);
            AdManager.resetFrequencyCounts();
        }
    }

    /**
     * Unlike setupBanner, this sends a new k0.g_2 request on every call and adds managerView to
     * the container each time containerId is set. Android's addView rejects a view that already
     * has a parent, so it should run once per container.
     */
    public static k0.g_2 loadAdView(AdContext ctx, AdSettings settings) {

        // 1. When the specified location has a container and size
        if (settings.containerId != 0) {

            // 1.1. Container nullcheck
            if (settings.container == null) {
                settings.container = ctx.activity.findViewById(settings.containerId);
            }

            // 1.2. Create the ad view if needed.
            if (settings.banner.managerView == null) {
                // Created on the activity, and reused when already present.
                settings.banner.managerView = new k0.i_2(ctx.activity);
            }

            // 1.3. Set the ad unit ID.
            settings.banner.managerView.setAdUnitId(ctx.context.getString(settings.banner.adUnitRes));

            // 1.4. Size
            settings.banner.managerView.setAdSize(settings.banner.adSize);

            // 1.5. Container size
            LinearLayout.LayoutParams params = settings.containerParams;
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }

            // 1.6. Add the ad view to the container.
            settings.container.addView(settings.banner.managerView, params);
        } else {
            // 2. Search for the view by its ID.
            settings.banner.managerView = ctx.activity.findViewById(settings.viewId);
        }

        // 3. Create a ad request.
        k0.g_2 adRequest = createAdRequest(settings);

        // 4. Send the ad request.
        if (settings.banner.managerView != null) {
            // Without a view the request is still built and returned, but never sent.
            settings.banner.managerView.b(adRequest);
        }

        // 5. Toggle the container's visibility.
        if (settings.container != null) {
            settings.container.setVisibility(View.GONE);
            settings.container.setVisibility(View.VISIBLE);
        }

        // 6. Remember the ad view as the target view.
        if (settings.targetView == null) {
            // Kept only when no target view was set before.
            settings.targetView = settings.banner.managerView;
        }

        return adRequest;
    }

    /**
     * When textId is set, the found view replaces any textView already stored; registering it lets
     * handleClick open its context menu and onCreateContextMenu fill it.
     */
    public static void setupContextMenu(AdContext ctx, AdSettings settings)
    {
        if (settings.textId != 0) {
            settings.textView = ctx.activity.findViewById(settings.textId);
        }
        if (settings.textView != null) {
            if (!StringUtils.isEmpty(settings.key)) {
                settings.textView.setText(settings.key);
            }
            ctx.activity.registerForContextMenu(settings.textView);
        }
    }

    /**
     * The whole dispatch is wrapped in a catch, so any failure in a MenuActions call or a bad cast
     * is silently dropped. A null settings does nothing.
     */
    public static void dispatchMenuId(int id, AdContext ctx, AdSettings settings) {
        try {
            if (settings != null) {
                if (id == settings.activityId) {
                // Launch an Activity class.
                    if (settings.activityClass != null) {
                        Intent intent = new Intent(ctx.context, settings.activityClass);
                        // The -1 extra is passed to the started activity under the key menuID.
                        intent.putExtra("menuID", -1);
                        ctx.context.startActivity(intent);
                    }
                } else if (id == settings.infoId) {
                    MenuActions.showInfo(ctx.context);
                } else if (id == settings.helpId) {
                    MenuActions.showHelp(ctx.context);
                } else if (id == settings.exitId) {
                    MenuActions.exit(ctx.context, settings.dialogTitleId, settings);
                } else if (id == settings.finishId) {
                    MenuActions.finish(ctx.context, Activity.RESULT_CANCELED);
                } else if (id == settings.refreshId) {
                    MenuActions.refresh(ctx);
                } else if (id == settings.closeId) {
                    MenuActions.close(ctx.context, settings.dialogTitleId, settings);
                } else if (id == settings.sendId) {
                    MenuActions.send(ctx.context);
                } else if (id == settings.clearId) {
                    MenuActions.clear(ctx.context);
                } else if (id == settings.actionId) {
                    MenuActions.showMessage(ctx.context, settings.dialogTitleId, settings.dialogMessageId, settings);
                } else if (id == settings.showAdId) {
                // Show the ad.
                    ctx.handled = true;
                    AdManager.finishWithTask = settings.finishTask;

                    boolean empty = StringUtils.isEmpty(settings.dialogMessage);

                // 1. With an ad ID and no skip flag, hand over to the ad loader.
                    if (!empty && !settings.skipExitDialog) {
                        AdManager.showHiddenDialog(ctx, settings.slot, settings.dialogTitleId, settings);
                    } else { // 2. Otherwise show the ad flow while the app is in the foreground, else finish.
                        if (AdConfig.isAppInForeground(ctx.context)) {
                            AdManager.showAdFlow(ctx, settings);
                        } else {
                            AdManager.finishActivityCompat(ctx.activity);
                        }
                    }
                } else if (id == settings.dialogId) {
                    // Always shows the cancelable dialog, whatever showAdId and dialogMessage
                    // hold.
                    ctx.handled = true;
                    AdManager.finishWithTask = settings.finishTask;
                    AdManager.showCancelableDialog(ctx.activity, settings.dialogTitleId, settings);
                } else {
                    boolean handled = false;
                    // Linear search; the first ActionEntry with a matching id wins, and later
                    // entries with the same id are ignored.
                    for (int i = 0; i < settings.actions.size(); i++) {
                        ActionEntry action = (ActionEntry)settings.actions.get(i);
                        if (id == action.id) {
                            switch (action.type) {
                            case 3: {
                                MenuActions.openUri(ctx.context, action.action);
                                break;
                            }
                            default: {
                                MenuActions.openAction(ctx.context, action.action);
                                break;
                            }
                            }
                            handled = true;
                            break;
                        }
                    }
                    if (!handled) {
                        if (settings.pendingActions.size() > 0) {
                            // Pending actions are not supported; the exception is caught below.
                            android.support.v4.media.session.b_2.a(settings.pendingActions.get(0));
                            throw null;
                        }
                    }
                }
            }
        }
        catch (Exception ignore) {
        }
    }

    /**
     * Passes the item id to dispatchMenuId; unlike onMenuItemSelected it does not check
     * menuItemsDisabled.
     */
    public static void onItemSelected(MenuItem item, AdContext ctx, AdSettings settings) {
        try {
            int id = item.getItemId();
            dispatchMenuId(id, ctx, settings);
        } catch (Exception ignore) {
        }
    }

    /**
     * Each listener reads settings anew on every layout pass, so later changes to the banner
     * fields are seen. In mode 0 a listener is added only for kind 1 with a bannerView; other
     * combinations add nothing.
     */
    public static void addLayoutListener(final AdSettings settings) {
        if (settings.banner.layout.mode == 0) {
            if (settings.banner.kind == 1) {
                if (settings.banner.bannerView != null) {
                    ViewTreeObserver vto = settings.banner.bannerView.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                                try {
                                    if (settings != null) {
                                        if (settings.banner != null) {
                                            if (settings.banner.bannerView != null) {
                                                // A height of 0 means the view has not been laid out
                                                // yet, so nothing is reported on that pass.
                                                final int viewHeight = settings.banner.bannerView.getHeight();
                                                if (viewHeight != 0) {
                                                    AdManager.setBannerHeight(settings.ctx, settings, viewHeight);
                                                    AdManager.setBannerShow(settings.ctx, settings, true);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ignore) {
                                }
                        }
                    });
                }
            }
        } else if (settings.banner.layout.mode == 1 || settings.banner.layout.mode == 2) {
            // Mode 1 resizes once, mode 2 on every layout pass.
            if (settings.banner.kind == 1) {
                if (settings.banner.bannerView != null) {
                    ViewTreeObserver vto = settings.banner.bannerView.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                if (settings != null) {
                                    if (settings.banner != null) {
                                        BannerLayout layout = settings.banner.layout;
                                        if (settings.banner.bannerView != null) {
                                            int viewHeight = settings.banner.bannerView.getHeight();
                                            if (viewHeight != 0) {
                                                AdManager.setBannerHeight(settings.ctx, settings, viewHeight);
                                                AdManager.setBannerShow(settings.ctx, settings, true);
                                            }
                                            // Example: the first pass with height 150 differs from
                                            // MIN_VALUE, so 150 and the width are recorded and the
                                            // parent is resized; in mode 2 a later pass at 150
                                            // does nothing, while one at 180 resizes again.
                                            if (viewHeight != 0 && viewHeight != layout.measuredHeight) {
                                                layout.measuredHeight = viewHeight;
                                                layout.measuredWidth = settings.banner.bannerView.getWidth();
                                                View parentView = (View)settings.banner.bannerView.getParent();
                                                // A new LinearLayout.LayoutParams replaces the
                                                // parent's old params, so any weight or gravity they
                                                // held is lost; a null parent throws and is caught.
                                                parentView.setLayoutParams(new LinearLayout.LayoutParams(layout.width, layout.height));
                                                if (layout.mode == 1) {
                                                    // Passing this removes only this listener, so in
                                                    // mode 1 the resize happens at most once.
                                                    settings.banner.bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    });
                }
            } else if (settings.banner.kind == 0) {
                // Same logic as the kind 1 listener but applied to managerView, with an extra null
                // check on layout.
                if (settings.banner.managerView != null) {
                    ViewTreeObserver vto = settings.banner.managerView.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                if (settings != null) {
                                    if (settings.banner != null) {
                                        BannerLayout layout = settings.banner.layout;
                                        if (layout != null) {
                                            if (settings.banner.managerView != null) {
                                                int viewHeight = settings.banner.managerView.getHeight();
                                                if (viewHeight != 0) {
                                                    AdManager.setBannerHeight(settings.ctx, settings, viewHeight);
                                                    AdManager.setBannerShow(settings.ctx, settings, true);
                                                }
                                                if (viewHeight != 0 && viewHeight != layout.measuredHeight) {
                                                    layout.measuredHeight = viewHeight;
                                                    layout.measuredWidth = settings.banner.managerView.getWidth();
                                                    View parentView = (View)settings.banner.managerView.getParent();
                                                    parentView.setLayoutParams(new LinearLayout.LayoutParams(layout.width, layout.height));
                                                    if (layout.mode == 1) {
                                                        settings.banner.managerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    });
                }
            }
        }
    }

}
