/*
 * Turns an AdOptions bundle into a series of setter calls on an AdBaseActivity host that configure
 * the banner, the interstitial slot and the hidden-screen settings. A caller fills an AdOptions
 * and calls showAds. showAds stores widget-mode options in the static activeConfig and dispatches
 * on adType, sending type 0 to showStandardAd. showStandardAd sets up the container and the widget
 * or non-widget behaviour, and picks showInlineAd or showBannerAd. Both banner paths take unit ids
 * from the get*UnitResId helpers and choose between setBannerUnit and setBannerUnitAndSize by the
 * same rules. The run ends by copying timer, style and rewarded ids into the host's hidden-screen
 * settings.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import k0.h_2;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdBaseActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdConfig;
import util.StringUtils;

/**
 * @brief 広告表示の共通処理
 */
public class AdDisplayHelper {

    /**
     * Mutable bundle that every method here reads. Callers in this package set the package-private
     * fields directly after construction. By default widget mode, noRepeat and reloadOnLoad are
     * on, and the unit resource ids are 0, which means the built-in unit ids are used.
     */
    public static class AdOptions
    {
        Activity activity;
        Context context;
        AdBaseActivity adHost;

        int adType;
        boolean bannerEnabled = false;
        boolean nativeLayout = false;
        boolean widgetMode = true;
        boolean noRepeat = true;
        int bannerContainerId = 0;

        boolean showFooter = false;
        boolean wideLayout = false;
        boolean compactLayout = false;
        boolean customAd = false;
        float scale = 1.0f;
        boolean bannerLoadFailed = false;
        boolean showDirect = false;
        boolean reloadOnLoad = true;

        int bannerUnitResId = 0;
        int interstitialUnitResId = 0;
        int hiddenTimerMillis = 1000;
        int hiddenStyleNo = 1;
        int checkBoxStyleId = 0;

        int layoutMode = 1;

        String testDeviceId = null;
        boolean forceAd = false;
        /**
         * Null unless the caller sets it. resolveAdSize returns it only when customAd is false.
         */
        h_2 adSize = null;

        /**
         * With 0 the host's banner layout is left untouched. A nonzero value builds a BannerLayout
         * in showStandardAd, but only when bannerContainerId is also nonzero.
         */
        public int bannerLayoutMode = 0;

        /**
         * These size fields are used only when bannerLayoutMode is nonzero, and are copied into
         * BannerLayout as they stand.
         */
        public int bannerWidth = FrameLayout.LayoutParams.MATCH_PARENT;

        public int bannerHeight = FrameLayout.LayoutParams.WRAP_CONTENT;

        public AdOptions(Activity activity, Context context, AdBaseActivity adHost)
        {
            // The references are stored without checks. showStandardAd calls through adHost and
            // activity, and shouldShowLandscape reads context, so the standard path needs all
            // three. adType starts at 0, which selects the standard path.
            this.activity = activity;
            this.context = context;
            this.adHost = adHost;
            this.adType = 0;
        }
    }

    /**
     * Holds the last options passed to showAds with widgetMode set; non-widget calls leave the
     * earlier value in place. It is static, so every helper instance shares it.
     */
    static AdOptions activeConfig;

    /**
     * 広告サイズを解決する
     */
    h_2 resolveAdSize(AdOptions options)
    {
        // customAd wins over a caller-supplied size: with customAd set the result is
        // h_2.CUSTOM_SIZE even when options.adSize is non-null. Otherwise the result is
        // options.adSize, which may be null.
        h_2 adSize;
        if(options.customAd)
        {
            adSize = h_2.CUSTOM_SIZE;
        }
        else
        {
            if(options.adSize != null)
            {
                adSize = options.adSize;
            }
            else
            {
                adSize = null;
            }
        }
        return adSize;
    }

    /**
     * バナー広告ユニットIDを取得する
     */
    int getBannerUnitResId(boolean inline, AdOptions options)
    {
        // The inline path ignores options and gets the built-in banner unit. Otherwise a nonzero
        // options.bannerUnitResId overrides it, while null options or 0 fall back. Example: inline
        // false with bannerUnitResId 0 gives R.string.banner_unit_id.
        int id = R.string.banner_unit_id;
        if(inline)
        {
            id =  R.string.banner_unit_id;
        }
        else if(options != null && options.bannerUnitResId != 0)
        {
            id = options.bannerUnitResId;
        }
        return id;
    }

    /**
     * インタースティシャル広告ユニットIDを取得する
     */
    int getInterstitialUnitResId(boolean inline, AdOptions options)
    {
        // Same rule for the interstitial unit: inline or a 0 override gives
        // R.string.interstitial_unit_id.
        int id = R.string.interstitial_unit_id;
        if(inline)
        {
            id =  R.string.interstitial_unit_id;
        }
        else if(options != null && options.interstitialUnitResId != 0)
        {
            id = options.interstitialUnitResId;
        }
        return id;
    }

    /**
     * 横向きレイアウト判定
     */
    boolean shouldShowLandscape(AdOptions options)
    {
        // True only when wide or compact layout is requested and the device is landscape at call
        // time. A portrait device gives false even with wideLayout, and so does landscape with
        // neither flag.
        boolean limited = (options.wideLayout || options.compactLayout);
        return (limited && options.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 広告表示処理
     */
    void showAds(AdOptions options)
    {
        // The options are recorded before dispatch, so activeConfig is updated whatever path runs
        // next.
        if(options.widgetMode)
        {
            activeConfig = options;
        }
        // adType 1 goes to handleUnsupportedType; any value other than 0 or 1 configures nothing.
        switch(options.adType)
        {
            case 0:
                showStandardAd(options);
                break;
            case 1:
				handleUnsupportedType(options);
                break;
        }
    }

    /**
     * 標準広告
     */
    void showStandardAd(AdOptions options)
    {
        // landscape is computed once and handed to whichever banner path runs below.
        boolean landscape = shouldShowLandscape(options);
        // A nonzero bannerContainerId switches the host to banner kind 1 and passes the id on as the
        // banner container.
        if(options.bannerContainerId != 0)
        {
            options.adHost.setBannerKind(1);
            if(options.bannerLayoutMode != 0)
            {
                AdConfig.BannerLayout bannerLayout = new AdConfig.BannerLayout();
                bannerLayout.mode = options.bannerLayoutMode;
                bannerLayout.width = options.bannerWidth;
                bannerLayout.height = options.bannerHeight;
                options.adHost.setBannerLayout(bannerLayout);
            }
            options.adHost.setBannerContainerId(options.bannerContainerId);
        }
        // Widget mode asks the host to initialize with auto close. Otherwise the host is muted on
        // open, takes the direct, reload and no-repeat flags from the options, and gets an
        // interstitial frequency of 2.
        if(options.widgetMode)
        {
            options.adHost.setInitialize(true);
            boolean autoClose = true;
            options.adHost.setAutoClose(autoClose);
        }
        else
        {
            options.adHost.setMuteOnOpen(true);
            options.adHost.setShowDirect(options.showDirect);
            options.adHost.setReloadOnLoad(options.reloadOnLoad);
            options.adHost.setNoRepeat(options.noRepeat);
            options.adHost.setFrequency(AdConfig.AdType.InterstitialAd, 2);
        }
        // Forwarded on every call, including the false default.
        options.adHost.setLoadFailed(options.bannerLoadFailed);
        h_2 adSize = resolveAdSize(options);
        // Both dimensions wrap content, and the params are handed over before either banner path
        // runs.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        options.adHost.setContainerParams(containerParams);
        // bannerEnabled with nativeLayout goes to showBannerAd plus the optional test device.
        // bannerEnabled without nativeLayout goes to showInlineAd, and bannerEnabled false also
        // goes to showBannerAd. So the inline path is reached only with bannerEnabled true and
        // nativeLayout false.
        if(options.bannerEnabled)
        {
            boolean useDeviceList = true;
            options.adHost.setUseDeviceList(useDeviceList);
            if(options.nativeLayout)
            {
                showBannerAd(landscape, adSize, options);
                // A test device id is applied only on the native banner path.
                if(!StringUtils.isEmpty(options.testDeviceId))
                {
                    options.adHost.setDebug(true);
                    options.adHost.setTestDeviceId(options.testDeviceId);
                    options.adHost.addDeviceId(options.testDeviceId);
                }
            }
            else
            {
                showInlineAd(landscape, adSize, options);
            }
        }
        else
        {
            showBannerAd(landscape, adSize, options);
        }
        // The settings object is read from the host, edited and written back, so fields not set
        // here keep the host's values.
        AdConfig.HiddenScreenSettings hiddenSettings = options.adHost.getHiddenSettings();
        hiddenSettings.timerMillis = options.hiddenTimerMillis;
        hiddenSettings.hiddenStyleNo = options.hiddenStyleNo;
        hiddenSettings.checkBoxStyleId = options.checkBoxStyleId;
        Resources res = options.activity.getResources();
        // Resources come from options.activity, not options.context; the rewarded ids are the
        // whole reward_unit_ids array.
        hiddenSettings.rewardedIdList = res.getStringArray(R.array.reward_unit_ids);
        options.adHost.setHiddenSettings(hiddenSettings);
    }

    /**
     * インライン広告
     */
    void showInlineAd(boolean landscape, h_2 adSize, AdOptions options)
    {
        // Uses inline_flags and the inline unit ids, which ignore any override ids in options.
        int flags = options.activity.getResources().getInteger(R.integer.inline_flags);
        options.adHost.setFlags(flags);
        boolean inline = true;
        int bannerUnitResId = getBannerUnitResId(inline, options);
        int interstitialUnitResId = getInterstitialUnitResId(inline, options);
        // The checks run in order. forceAd with a non-null size sends that size. Otherwise
        // landscape, footer or compact layout sends DEFAULT_SIZE, except that landscape plus
        // compact sends the unit alone. Otherwise customAd sends adSize, and anything else sends
        // the unit alone. Example: portrait, showFooter true, no forceAd gives
        // setBannerUnitAndSize(unit, DEFAULT_SIZE).
        if(options.forceAd && adSize != null)
        {
            options.adHost.setBannerUnitAndSize(bannerUnitResId, adSize);
        }
        else if(landscape || options.showFooter || options.compactLayout)
        {
            if(landscape && options.compactLayout)
            {
                options.adHost.setBannerUnit(bannerUnitResId);
            }
            else
            {
                options.adHost.setBannerUnitAndSize(bannerUnitResId, h_2.DEFAULT_SIZE);
            }
        }
        else
        {
            // When customAd is set, resolveAdSize returned CUSTOM_SIZE, so adSize is non-null
            // here.
            if(options.customAd)
            {
                options.adHost.setBannerUnitAndSize(bannerUnitResId, adSize);
            }
            else
            {
                options.adHost.setBannerUnit(bannerUnitResId);
            }
        }
        // The interstitial slot is set only outside widget mode.
        if(!options.widgetMode)
        {
            boolean slotEnabled = true;
            boolean useFrequency = true;
            options.adHost.setSlot(interstitialUnitResId, slotEnabled, useFrequency);
        }
    }

    /**
     * バナー広告
     */
    void showBannerAd(boolean landscape, h_2 adSize, AdOptions options)
    {
        // Same unit and size selection as showInlineAd, but with banner_flags and inline false, so
        // nonzero override ids in options take effect here.
        int flags = options.activity.getResources().getInteger(R.integer.banner_flags);
        options.adHost.setFlags(flags);
        boolean inline = false;
        int bannerUnitResId = getBannerUnitResId(inline, options);
        int interstitialUnitResId = getInterstitialUnitResId(inline, options);
        if(options.forceAd && adSize != null)
        {
            options.adHost.setBannerUnitAndSize(bannerUnitResId, adSize);
        }
        else if(landscape || options.showFooter || options.compactLayout)
        {
            if(landscape && options.compactLayout)
            {
                options.adHost.setBannerUnit(bannerUnitResId);
            }
            else
            {
                options.adHost.setBannerUnitAndSize(bannerUnitResId, h_2.DEFAULT_SIZE);
            }
        }
        else
        {
            if(options.customAd)
            {
                options.adHost.setBannerUnitAndSize(bannerUnitResId, adSize);
            }
            else
            {
                options.adHost.setBannerUnit(bannerUnitResId);
            }
        }
        if(!options.widgetMode)
        {
            boolean slotEnabled = true;
            boolean useFrequency = true;
            options.adHost.setSlot(interstitialUnitResId, slotEnabled, useFrequency);
        }
    }

    /**
     * 未サポート広告
     */
    void handleUnsupportedType(AdOptions options)
    {
        boolean landscape = shouldShowLandscape(options);
        throw null;
    }
}
