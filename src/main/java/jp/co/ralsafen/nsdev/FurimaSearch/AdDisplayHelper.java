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

    public static class AdOptions
    {
        Activity activity;
        Context context;
        AdBaseActivity adHost;

        int adType;
        boolean bannerEnabled = false;
        boolean nativeLayout = false;
        boolean widgetMode = true;
        boolean retryEnabled = true;
        int adTypeCode = 0;

        boolean showFooter = false;
        boolean wideLayout = false;
        boolean compactLayout = false;
        boolean customAd = false;
        float scale = 1.0f;
        boolean showCloseButton = false;
        boolean horizontalMargin = false;
        boolean verticalMargin = true;

        int titleResId = 0;
        int subtitleResId = 0;
        int menuTitleId = 1000;
        int menuUrlId = 1;
        int menuHintId = 0;

        int layoutMode = 1;

        String adUnitId = null;
        boolean forceAd = false;
        h_2 adSize = null;

        public int marginStart = 0;

        /**
         * These margin fields are used only when marginStart is nonzero, and are copied into
         * BannerLayout as they stand.
         */
        public int marginTop = FrameLayout.LayoutParams.MATCH_PARENT;

        public int marginEnd = FrameLayout.LayoutParams.WRAP_CONTENT;

        public AdOptions(Activity activity, Context context, AdBaseActivity adHost)
        {
            this.activity = activity;
            this.context = context;
            this.adHost = adHost;
            this.adType = 0;
        }
    }

    static AdOptions activeConfig;

    /**
     * 広告サイズを解決する
     */
    h_2 resolveAdSize(AdOptions cf)
    {
        h_2 adSize;
        if(cf.customAd)
        {
            adSize = h_2.CUSTOM_SIZE;
        }
        else
        {
            if(cf.adSize != null)
            {
                adSize = cf.adSize;
            }
            else
            {
                adSize = null;
            }
        }
        return adSize;
    }

    /**
     * タイトルIDを取得する
     */
    int getTitleResId(boolean inline, AdOptions cf)
    {
        int id = R.string.banner_unit_id;
        if(inline)
        {
            id =  R.string.banner_unit_id;
        }
        else if(cf != null && cf.titleResId != 0)
        {
            id = cf.titleResId;
        }
        return id;
    }

    /**
     * サブタイトルIDを取得する
     */
    int getSubtitleResId(boolean inline, AdOptions cf)
    {
        int id = R.string.interstitial_unit_id;
        if(inline)
        {
            id =  R.string.interstitial_unit_id;
        }
        else if(cf != null && cf.subtitleResId != 0)
        {
            id = cf.subtitleResId;
        }
        return id;
    }

    /**
     * 横向きレイアウト判定
     */
    boolean shouldShowLandscape(AdOptions cf)
    {
        boolean limited = (cf.wideLayout || cf.compactLayout);
        return (limited && cf.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 広告表示処理
     */
    void showAds(AdOptions cf)
    {
        // Only widget mode keeps the options in the shared static field.
        if(cf.widgetMode)
        {
            activeConfig = cf;
        }
        // adType is set to 0 by the constructor; values other than 0 and 1 show nothing.
        switch(cf.adType)
        {
            case 0:
                showStandardAd(cf);
                break;
            case 1:
				handleUnsupportedType(cf);
                break;
        }
    }

    /**
     * 標準広告
     */
    void showStandardAd(AdOptions cf)
    {
        boolean landscape = shouldShowLandscape(cf);
        // A nonzero adTypeCode switches the host to type 1 and passes the code on as the banner
        // id.
        if(cf.adTypeCode != 0)
        {
            cf.adHost.setBannerKind(1);
            if(cf.marginStart != 0)
            {
                AdConfig.BannerLayout margins = new AdConfig.BannerLayout();
                margins.mode = cf.marginStart;
                margins.width = cf.marginTop;
                margins.height = cf.marginEnd;
                cf.adHost.setBannerLayout(margins);
            }
            cf.adHost.setBannerId(cf.adTypeCode);
        }
        if(cf.widgetMode)
        {
            cf.adHost.setInitialize(true);
            boolean autoClose = true;
            cf.adHost.setAutoClose(autoClose);
        }
        else
        {
            cf.adHost.setShowOnce(true);
            cf.adHost.setShowDirect(cf.horizontalMargin);
            cf.adHost.setReloadOnLoad(cf.verticalMargin);
            cf.adHost.setNoRepeat(cf.retryEnabled);
            cf.adHost.setFrequency(AdConfig.AdType.InterstitialAd, 2);
        }
        cf.adHost.setLoadFailed(cf.showCloseButton);
        h_2 adSize = resolveAdSize(cf);
        LinearLayout.LayoutParams frame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cf.adHost.setLayoutParams(frame);
        // With banners enabled, nativeLayout selects the banner path and otherwise the inline
        // path; with banners disabled the banner path is always used.
        if(cf.bannerEnabled)
        {
            boolean visible = true;
            cf.adHost.setUseDeviceList(visible);
            if(cf.nativeLayout)
            {
                showBannerAd(landscape, adSize, cf);
                // An ad unit id is applied only on the native banner path.
                if(!StringUtils.isEmpty(cf.adUnitId))
                {
                    cf.adHost.setDebug(true);
                    cf.adHost.setAdId(cf.adUnitId);
                    cf.adHost.addDeviceId(cf.adUnitId);
                }
            }
            else
            {
                showInlineAd(landscape, adSize, cf);
            }
        }
        else
        {
            showBannerAd(landscape, adSize, cf);
        }
        AdConfig.AdTimeout menu = cf.adHost.getHiddenSettings();
        menu.timeoutMs = cf.menuTitleId;
        menu.attempts = cf.menuUrlId;
        menu.retries = cf.menuHintId;
        Resources res = cf.activity.getResources();
        menu.rewardedIdList = res.getStringArray(R.array.reward_unit_ids);
        cf.adHost.setHiddenSettings(menu);
    }

    /**
     * インライン広告
     */
    void showInlineAd(boolean landscape, h_2 adSize, AdOptions cf)
    {
        int flags = cf.activity.getResources().getInteger(R.integer.inline_flags);
        cf.adHost.setFlags(flags);
        boolean type = true;
        int titleId = getTitleResId(type, cf);
        int subtitleId = getSubtitleResId(type, cf);
        // forceAd uses the given size only when one was resolved; otherwise placement falls
        // through to the landscape, footer and compact rules.
        if(cf.forceAd && adSize != null)
        {
            cf.adHost.setBannerUnitAndSize(titleId, adSize);
        }
        else if(landscape || cf.showFooter || cf.compactLayout)
        {
            // In compact landscape, placement is unscaled; footer or other landscape cases use the
            // default scaled size.
            if(landscape && cf.compactLayout)
            {
                cf.adHost.setBannerUnit(titleId);
            }
            else
            {
                cf.adHost.setBannerUnitAndSize(titleId, h_2.DEFAULT_SIZE);
            }
        }
        else
        {
            if(cf.customAd)
            {
                cf.adHost.setBannerUnitAndSize(titleId, adSize);
            }
            else
            {
                cf.adHost.setBannerUnit(titleId);
            }
        }
        // The subtitle frame is added only outside widget mode.
        if(!cf.widgetMode)
        {
            boolean isInScreenMode = true;
            boolean isVisible = true;
            cf.adHost.setSlot(subtitleId, isInScreenMode, isVisible);
        }
    }

    /**
     * バナー広告
     */
    void showBannerAd(boolean landscape, h_2 adSize, AdOptions cf)
    {
        int flags = cf.activity.getResources().getInteger(R.integer.banner_flags);
        cf.adHost.setFlags(flags);
        boolean type = false;
        int titleId = getTitleResId(type, cf);
        int subtitleId = getSubtitleResId(type, cf);
        if(cf.forceAd && adSize != null)
        {
            cf.adHost.setBannerUnitAndSize(titleId, adSize);
        }
        else if(landscape || cf.showFooter || cf.compactLayout)
        {
            if(landscape && cf.compactLayout)
            {
                cf.adHost.setBannerUnit(titleId);
            }
            else
            {
                cf.adHost.setBannerUnitAndSize(titleId, h_2.DEFAULT_SIZE);
            }
        }
        else
        {
            if(cf.customAd)
            {
                cf.adHost.setBannerUnitAndSize(titleId, adSize);
            }
            else
            {
                cf.adHost.setBannerUnit(titleId);
            }
        }
        if(!cf.widgetMode)
        {
            boolean isInScreenMode = true;
            boolean isVisible = true;
            cf.adHost.setSlot(subtitleId, isInScreenMode, isVisible);
        }
    }

    /**
     * 未サポート広告
     */
    void handleUnsupportedType(AdOptions cf)
    {
        // Type 1 always throws, so showAds never returns normally for it.
        boolean landscape = shouldShowLandscape(cf);
        throw null;
    }
}
