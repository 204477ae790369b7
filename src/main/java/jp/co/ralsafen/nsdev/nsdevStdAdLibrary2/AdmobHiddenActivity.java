/*
 * Shows a screen of buttons that each play a rewarded ad; once a reward is earned and the ad
 * closes, the current time is stamped for that button and stored through AdManager. onCreate reads
 * the launch extras, configures the base class before calling super.onCreate, restores the saved
 * stamps and starts loading an ad. A repeating ticker then enables the buttons while an ad is
 * loaded and starts a new load after too many idle ticks. A button press records selectedIndex and
 * shows the ad. The reward and close callbacks set rewardPending and pendingAction, which
 * showRewardBanner consumes to save stamps and show a fading banner or a toast. Music volume is
 * muted during the ad and restored afterwards.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Random;

import k0.l_2;
import k0.m_2;
import k0.p_2;

import jp.co.ralsafen.nsdev.FurimaSearch.R;
import util.DimensionUtils;
import util.StringUtils;

public class AdmobHiddenActivity extends AdBaseActivity {

    /**
     * Copy of the reward unit ids from the launch extra, or null when the extra was missing or
     * empty. getRewardUnitId picks from it outside debug mode.
     */
    private String[] rewardIdList;
    /**
     * Null while no ad is ready. It is cleared on load failure and when the ad is shown, dismissed
     * or fails to show, and the ticker enables the buttons only while it is non-null.
     */
    private E0.c_2 rewardedAd;

    /**
     * Read from the bAdvDebugFlag extra, which also defaults to true. It selects the fixed debug
     * unit ids, shows debug toasts and appends a note to the button text.
     */
    private boolean debugFlag = true;
    /**
     * Ticker period in milliseconds, from iAdvTimer_millisec.
     */
    private int timerMillis = 1000;
    /**
     * Also the hour count that replaces [HOUR] and is added to the saved date in updateHoursLabel.
     */
    private int styleNo = 0; // 0:通常, 0以外:n時間後に広告を再表示
    private int bannerUnitResId = 0;
    private String[] rewardIdsExtra = null;
    private int checkBoxStyleId = 0;

    private int hiddenCheckStyle = 0; // 0:呼び出し元で保存, 1:このアクティビティーで保存

    private CheckBox checkBox;

    // AudioManagerオブジェクトを宣言
    AudioManager audioManager;
    // ボリュームを取得するためのint型の変数を宣言
    int savedVolume;


    private SharedPreferences prefs;
    /**
     * Preference key under which selectedIndex is stored, so the chosen button can be read back in
     * showRewardBanner after the ad.
     */
    private final String prefix = "AHCN_";
    private int selectedIndex = 0;


    private void showDebugMessage(final String message) {

        if (debugFlag) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inclusive on both ends: randomIntInclusive(0, 2) returns 0, 1 or 2. It needs max >= min, otherwise
     * nextInt throws.
     */
    private static int randomIntInclusive(final int min, final int max) {
        // min以上max以下の整数値の乱数を取得する
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Runs after a rewarded ad closes with rewardPending set. With pendingAction 1, every button
     * gets the same time and its banner is shown in green; otherwise only selectedIndex, reread
     * from preferences, is stamped and shown in red. The full timestamp is stored and only the
     * stripped form is displayed. Both flags are reset at the end, so a later close without a
     * reward stamps nothing.
     */
    private void showRewardBanner() {

        prefs = AdManager.getPrefs(AdmobHiddenActivity.this);
        selectedIndex = prefs.getInt(prefix, selectedIndex);
        final String strDateNow = AdManager.currentTimestamp();
        final String strDateNowOut = AdManager.stripPrefix(strDateNow); // 表示用

        if(pendingAction == 1) {
            int nColor = Color.rgb(0, 128, 0);
            // On the API 30+ path, showBannerView drops calls while a banner is animating, so only
            // the first label's banner appears there; the toast path shows one per label.
            for(int i = 0; i < labels.length; i++) {
                showBanner(AdmobHiddenActivity.this, labels[i], getString(R.string.timestamp_label) + "\n" + strDateNowOut, nColor);
                // ・保存をします。
                savedValues[i] = strDateNow;
                saveButtonValue(i, strDateNow);
            }
        }
        else {
            int nColor = Color.RED;
            // タイムスタンプを表示
            showBanner(AdmobHiddenActivity.this, labels[selectedIndex], getString(R.string.timestamp_label) + "\n" + strDateNowOut, nColor);

            // ・今のタイムを保存
            savedValues[selectedIndex] = strDateNow;
            // ・保存をします。
            saveButtonValue(selectedIndex, strDateNow);
        }
        updateHoursLabel();
        // refresh() is called only when AdManager now reports allHidden.
        if (AdManager.checkHiddenState(this).allHidden) { refresh(); }
        pendingAction = 0;
        rewardPending = 0;
    }

    private void loadRewardedAd(final String unitId) {

        // The result arrives through this callback rather than a return value: it sets rewardedAd
        // on success and clears it on failure.
        final E0.d_2 callback = createRewardCallback();
        E0.c_2.c(AdmobHiddenActivity.this
                , unitId
                , new l0.a_2.a_3().g()
                , callback
        );

    }

    private String getRewardUnitId() {

        final String[] list = this.rewardIdList;
        // In debug mode the fixed reward_unit_id resource is used and the list is not read.
        // Otherwise a random entry is chosen: for a list of 3, randomIntInclusive(0, 2) picks
        // index 0, 1 or 2.
        if (debugFlag) { return getString(R.string.reward_unit_id); }
        return list[randomIntInclusive(0, list.length - 1)];

    }

    private E0.d_2 createRewardCallback() {

        return new E0.d_2() {
            // The loaded object is cast and passed to onRewardedAdLoaded, which keeps it in
            // rewardedAd and attaches the listener for its screen events.
            @Override public void b(final Object ad) { this.onRewardedAdLoaded((E0.c_2) ad); }
            @Override public void a(final m_2 loadError) {
                super.a(loadError);
                rewardedAd = null;
            }
            public void onRewardedAdLoaded(E0.c_2 ad) {
                super.b(ad);
                rewardedAd = ad;

                // After a dismiss, onRewardClosed stamps if a reward was earned, restores the
                // volume and starts the next load. Clearing the field on show makes the ticker
                // disable the buttons while the ad is up.
                rewardedAd.d(new l_2() {
                    // Called when ad is dismissed.
                    @Override
                    public void b() {
                        rewardedAd = null;
                        onRewardClosed();
                    }

                    // Called when fullscreen content is shown.
                    @Override
                    public void e() {
                        rewardedAd = null;
                    }

                    // Called when fullscreen content failed to show.
                    @Override
                    public void c(k0.b_2 adError) {
                        rewardedAd = null;
                        // The volume was muted in showRewardedAd before showing, and this path
                        // does not call onRewardClosed, so the volume is restored here.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    }

                });
            }
        };

    }

    /**
     * Cloning keeps later changes to the caller's array out of rewardIdList. Any exception leaves
     * the list null, as an empty array does.
     */
    private void copyRewardIds() {
        try {
            final String[] list = rewardIdsExtra;
            // ・リストが空のときはnullにします。
            if (list == null || list.length == 0) {
                this.rewardIdList = null;
            } else {
                this.rewardIdList = list.clone();
            }
        } catch (final Exception e) {
            this.rewardIdList = null;
        }
    }


    private void stopTicker() {
        if (handler != null && ticker != null) {
            handler.removeCallbacks(ticker);
        }
    }
    /**
     * A stamp is taken only if the reward listener set rewardPending, but a reload starts on every
     * close, whether or not a reward was earned.
     */
    private void onRewardClosed() {
        showDebugMessage("rewardedAdClosed");
        if(rewardPending == 1){
            showRewardBanner();
        }

        // 保存されたボリュームを復元
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        // ・現在の広告を閉じた後に、次の広告を読み込みます。
        resetRewardedAd();
    }
    /**
     * The in-memory value stays plain while AdManager receives the encodeRepeated form; onCreate
     * and refreshButtons apply decodeRepeated when they read it back.
     */
    private void saveButtonValue(final int index, final String value) {
        this.savedValues[index] = value;
        AdManager.setHiddenDate(AdmobHiddenActivity.this, index, encodeRepeated(value));
    }

    private void setupViews() {
    }

    private void setCacheBackgroundColor(final View view, final int color) {
        // setDrawingCacheBackgroundColorの呼び出し
        view.setDrawingCacheBackgroundColor(color);
    }

    /**
     * When not all hidden, the active format is chosen by hiddenCheckStyle and styleNo, and [HOUR]
     * becomes styleNo itself. When hidden, styleNo 0 uses the default text; otherwise the saved
     * date plus styleNo hours fills [HOUR] with the time, [DAY] with the date and [DAY HOUR] with
     * both. For example, a stamp of 10:15 with styleNo 1 shows 11:15.
     */
    private void updateHoursLabel() {
        final TextView timeTextView = findViewById(R.id.timeText);

        final AdManager.AdState state = AdManager.checkHiddenState(AdmobHiddenActivity.this);
        String strFormat;

        if(!state.allHidden) {
            // ＜ラベルの文字列を更新＞
            if(hiddenCheckStyle == 1){ // 0:呼び出し元で保存, 1:このアクティビティーで保存
                strFormat = getString(R.string.active_format);
            }else {
                switch (styleNo) {
                    case 0:
                        strFormat = getString(R.string.active_format_today);
                        break;
                    case 1:
                        strFormat = getString(R.string.active_format);
                        break;
                    default:
                        strFormat = getString(R.string.active_format);
                        break;
                }
            }
            strFormat = strFormat.replace("[HOUR]", String.valueOf(styleNo));
        }
        else
        {
            // ＜ラベルの文字列を更新＞
            if(styleNo == 0){
                strFormat = getString(R.string.hidden_format_default);
            }
            else {
                strFormat = getString(R.string.hidden_format_date);

                // ・保存日時にstyleNo時間を足した日時を表示
                state.date.add(Calendar.HOUR_OF_DAY, styleNo); // styleNoは、時間が入っている。
                strFormat = strFormat.replace("[HOUR]", DateUtils.formatDateTime(AdmobHiddenActivity.this, state.date.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME)); // HH:mm 09:41
                strFormat = strFormat.replace("[DAY]", DateUtils.formatDateTime(AdmobHiddenActivity.this, state.date.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
                strFormat = strFormat.replace("[DAY HOUR]", DateUtils.formatDateTime(AdmobHiddenActivity.this, state.date.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));

            }
        }
        timeTextView.setText(strFormat);
    }

    /**
     * Resetting idleCount gives the new load a full MAX_IDLE ticks before the ticker retries.
     */
    private void resetRewardedAd() {
        idleCount = 0;
        rewardedAd = null;
        loadRewardedAd(getRewardUnitId());
    }

    private void updateButtons(final boolean enabled) {
        updateButtonsWithNote(enabled, "");
    }


    private void updateButtonsWithNote(final boolean enabled, final String note) {
        refreshButtons(enabled, note, 1);
    }

    /**
     * unused is not read.
     */
    private void refreshButtons(final boolean enabled, final String note, final int unused) {
        // ・enabledのときは保存日時を読み直してボタンを有効化し、それ以外は無効化します。
        if (enabled) {

            // Enabling rereads every stored stamp from AdManager and decodes the non-empty ones,
            // so the buttons show what is persisted. Disabling reuses the cached savedValues with
            // disabledLabels. labels and disabledLabels need at least as many entries as buttons.
            for (int i = 0; i < buttons.length; i++) {
                Button button = buttons[i];
                this.savedValues[i] = AdManager.getHiddenDate(AdmobHiddenActivity.this, i);
                // ・保存値が空でなければデコードします。
                if(!StringUtils.isEmpty(this.savedValues[i])) {
                    this.savedValues[i] = decodeRepeated(this.savedValues[i]);
                }

                button.setText(labels[i] + "\n" + getString(R.string.timestamp_label) + ":" + AdManager.stripPrefix(this.savedValues[i]));
                if(debugFlag) {
                    // The note appears only in debug mode, for example "admob rw" from the ticker.
                    button.setText(button.getText().toString() + "\n" + note);
                }

                button.setTextColor(DimensionUtils.getColor(AdmobHiddenActivity.this, R.color.enabled_text));
                button.setEnabled(true);

            }
        }
        else {
            for (int i = 0; i < buttons.length; i++) {
                Button button = buttons[i];
                button.setText(disabledLabels[i] + "\n" + getString(R.string.timestamp_label) + ":" + AdManager.stripPrefix(this.savedValues[i]));
                button.setTextColor(DimensionUtils.getColor(AdmobHiddenActivity.this, R.color.disabled_text));
                button.setEnabled(false);

            }
        }
    }

    /**
     * Cycles the button text size on each tick: steps 1 to 15 give 36 to 50 px, and step 16 resets
     * the step to 0 and uses 35 px.
     */
    private int textSizeStep = 0;

    private int[] buttonIds = {
            R.id.adButton1,
            R.id.adButton2
    };
    private Button[] buttons;
    private String[] savedValues;
    private String[] labels;
    private String[] disabledLabels;


    /**
     * Used for both the fade-in and the fade-out, so a banner stays about 300 + 2250 + 300 ms in
     * total.
     */
    private static final long FADE_MS = 300L;
    /**
     * Set when a banner starts fading in and cleared when the fade-out ends; while it is set,
     * showBannerView shows nothing.
     */
    private boolean animating = false;

    /**
     * Consecutive ticks without a loaded ad before a reload. The reload fires on tick 31, about 31
     * s with the default 1000 ms period.
     */
    private static final int MAX_IDLE = 30;
    private int idleCount = 0;

    /**
     * 1 when the reward should stamp every button. The reward listener sets it only when
     * hiddenCheckStyle is 1.
     */
    private int pendingAction = 0;
    /**
     * 1 once a reward is earned. onRewardClosed stamps only when it is set.
     */
    private int rewardPending = 0;
    /**
     * Does nothing when no ad is loaded. The music volume is saved and muted before the ad plays,
     * then restored in onRewardClosed, or when the ad fails to show.
     */
    private void showRewardedAd() {

        if (rewardedAd != null) {

            // 広告を表示する前に、ボリュームを保存
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // ボリュームを0に設定（ミュート）
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

            // The reward listener only sets flags. The stamping happens later in onRewardClosed,
            // which checks them.
            rewardedAd.e(host.activity, new p_2() {
                @Override
                public void a(final E0.b_2 rewardItem) {
                    showDebugMessage("onUserEarnedReward! currency: " + rewardItem.getType() + "  amount: " + rewardItem.a());
                    rewardPending = 1;
                    if(hiddenCheckStyle == 1) { pendingAction = 1; } // 0:呼び出し元で保存, 1:このアクティビティーで保存
                }
            });
        }
    }

    private void showRewardAndRefresh() {

        // Buttons are disabled right away, even if no ad was loaded. The next tick enables them
        // again only if rewardedAd is still set.
        showRewardedAd();
        boolean enable = false;
        updateButtons(enable);
        showDebugMessage("Show  ID:" + "Admob reward");

    }

    private void showBanner(final Context context, final String labelText, final String message, final int titleColor) {
        // Build.VERSION_CODES.R is API 30: newer systems get the in-layout banner, and older ones
        // get a custom toast view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // ・Android11以上のとき Banner表示
            showBannerView(context, labelText, message, titleColor);

        } else {
            // ・Android11未満のとき Toast表示
            showToastBanner(context, labelText, message, titleColor);
        }
    }

    // ＜広告のカスタムToast風＞
    private void showBannerView(final Context context, final String labelText, final String message, final int titleColor) {
        try {
            if (!animating) {
                animating = true;

                LayoutInflater inflater = getLayoutInflater();
                final LinearLayout bannerLayout = findViewById(R.id.bannerLayout);
                ViewGroup bannerRoot = findViewById(R.id.bannerRoot);
                View layout = inflater.inflate(R.layout.banner_toast, bannerRoot);
                TextView tvTitle = layout.findViewById(R.id.bannerTitle);
                tvTitle.setText(labelText);
                tvTitle.setTextColor(titleColor);
                ((TextView) layout.findViewById(R.id.bannerMessage)).setText(message);

                Animation currentAnimation = layout.getAnimation();// 現在のアニメーションがある場合、それをキャンセル
                if (currentAnimation != null) {
                    currentAnimation.cancel();
                }
                layout.setAnimation(null);// アニメーションをクリア

                // When the fade-in ends, its FadeListener starts a 2250 ms HideTimer, which then
                // runs fadeOutView.
                final AlphaAnimation fadeInAnimation = createFadeIn(layout, FADE_MS);
                bannerLayout.addView(layout);
                bannerLayout.setVisibility(View.VISIBLE);
                layout.setAnimation(fadeInAnimation);
                fadeInAnimation.start();
            }
        } catch (final Exception ignored) {
        }
    }

    private void showToastBanner(final Context context, final String labelText, final String message, final int titleColor) {

        Toast toast = new Toast(context);

        LayoutInflater inflater = getLayoutInflater();
        ViewGroup bannerRoot = findViewById(R.id.bannerRoot);
        View layout = inflater.inflate(R.layout.banner_toast, bannerRoot);
        TextView tvTitle = layout.findViewById(R.id.bannerTitle);
        tvTitle.setText(labelText);
        tvTitle.setTextColor(titleColor);
        ((TextView) layout.findViewById(R.id.bannerMessage)).setText(message);

        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);

        // The toast is centred and raised by 100 px.
        int xOffset = 0; // X軸のオフセット
        int yOffset = -100; // Y軸のオフセット

        // Toastの位置を設定
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        toast.show();

    }

    private void fadeOutView(final View view, long durationMs) {

        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(durationMs);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(final Animation animation) {

            }
            @Override public void onAnimationEnd(final Animation animation) {

                try {
                    // Removing the children keeps repeated banners from piling up in bannerLayout.
                    // animating is cleared even if this throws, so the next banner can show.
                    view.setVisibility(View.GONE);// 非表示にする
                    final LinearLayout bannerLayout = findViewById(R.id.bannerLayout);
                    bannerLayout.removeAllViews(); // ループのたびに表示を追加しないように。
                } catch (final Exception ignored) {}

                animating = false;

            }
            @Override public void onAnimationRepeat(final Animation animation) { }
        });

        Animation currentAnimation = view.getAnimation();// 現在のアニメーションがある場合、それをキャンセル
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        // アニメーションをクリア
        view.setAnimation(null);
        // 新しいアニメーションを設定
        view.setAnimation(fadeOutAnimation);
        // アニメーションを開始
        view.startAnimation(fadeOutAnimation);

    }

    // ＜アニメーション_フェードイン＞
    private AlphaAnimation createFadeIn(final View view, long durationMs) {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(durationMs);
        fadeInAnimation.setFillAfter(true);// アニメーションが完了した後、ビューを最後のアニメーション状態のままにするためのフラグ
        fadeInAnimation.setAnimationListener(new FadeListener(this, view));
        return fadeInAnimation;
    }

    /**
     * Bound to the looper of the thread that constructs the activity, which is where ticker runs.
     */
    private final Handler handler = new Handler(Looper.myLooper());

    /**
     * Reposts itself every timerMillis ms. onResume starts it and onPause removes it, so it runs
     * only between resume and pause.
     */
    private final Runnable ticker = new Runnable() {

        private void updateTextSizes() {

            textSizeStep++;
            float newSize = 35.0f;
            if (textSizeStep < 16) {
                newSize += textSizeStep;
            } else {
                textSizeStep = 0;
            }

            for(Button btn : buttons) {
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            }


        }

        @Override
        public void run() {

            updateTextSizes();

            // A loaded ad enables the buttons and clears the idle count. Otherwise the buttons are
            // disabled, and after MAX_IDLE empty ticks a fresh load starts.
            if (rewardedAd != null) {
                idleCount = 0;
                updateButtonsWithNote(true, "admob rw");
            } else {
                updateButtons(false);
                idleCount++;
                if (idleCount > MAX_IDLE) {
                    resetRewardedAd();
                }
            }

            handler.postDelayed(this, timerMillis);
        }
    };

    /**
     * Holds the activity explicitly because the class is static. When the fade-in ends it
     * schedules the fade-out.
     */
    static class FadeListener implements Animation.AnimationListener {
        final AdmobHiddenActivity activity;
        final View view;

        FadeListener(AdmobHiddenActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The 1 ms interval has no effect because onTick is empty; only onFinish after 2250 ms
            // matters.
            new HideTimer(this, 2250, 1).start(); // ・表示後しばらくしてからフェードアウト

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    static class HideTimer extends CountDownTimer {
        final FadeListener fadeListener;
        HideTimer(FadeListener fl, long millisInFuture, long countDownInterval) {
            // 	基準時間(ミリ秒),カウントのタイミング(ミリ秒)
            super(millisInFuture, countDownInterval);
            this.fadeListener = fl;
        }
        @Override
        public void onFinish() {
            fadeListener.activity.fadeOutView(fadeListener.view, FADE_MS);
        }
        @Override
        public void onTick(long millisUntilFinished) { }
    }

    /**
     * Matches the clicked view's id against the buttons; any other view is ignored. commit writes
     * the index synchronously so showRewardBanner can read it back, and prefs must already have
     * been set by onCreate.
     */
    public void OnClickAdHiddenAdView(final View view) {
        int index = -1;
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].getId() == view.getId()) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        selectedIndex = index;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefix, selectedIndex);
        editor.commit();
        showRewardAndRefresh();




    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {

        final Intent intent = getIntent();

        // Intentから値を取得
        debugFlag = intent.getBooleanExtra("bAdvDebugFlag", true);

        // Defaults apply when a caller omits an extra. openAdActivity never sends
        // iCheckBox_style_id or iHiddenCheckStyle, so both stay 0 for that caller.
        timerMillis = intent.getIntExtra("iAdvTimer_millisec", 1000);
        styleNo = intent.getIntExtra("iAdHiddenStyleNo", 0);
        bannerUnitResId = intent.getIntExtra("iAdHidden_admob_Banner_ID", 0);

        rewardIdsExtra = intent.getStringArrayExtra("sAdHidden_admob_id_rw_list");

        checkBoxStyleId = intent.getIntExtra("iCheckBox_style_id", 0);
        hiddenCheckStyle = intent.getIntExtra("iHiddenCheckStyle", 0);


        setContentView(R.layout.activity_admob_hidden);

        setBannerContainerId(R.id.adView);
        setMuteOnOpen(false);
        if (debugFlag) {
            // ＜広告枠を表示＞
            setUseDeviceList(true);
            setBannerUnitAndSize(R.string.banner_unit_id, k0.h_2.m);
        } else {
            // ＜呼び出し元で決めた広告枠を表示＞
            setBannerUnitAndSize(bannerUnitResId, k0.h_2.m);
        }

        // showMode is 2 when every slot is already hidden and 0 otherwise. These config values and
        // the setters above are all set before super.onCreate is called.
        if (AdManager.checkHiddenState(AdmobHiddenActivity.this).allHidden) {
            config.banner.showMode = 2;
        } else {
            config.banner.showMode = 0;
        }

        config.viewId = R.id.adContainer;

        setSkipExitDialog(true);

        super.onCreate(savedInstanceState);

        // A non-zero style id hides the layout checkbox and adds a themed replacement to
        // checkBoxLayout. Both branches leave checkBox set for the listener below.
        if(checkBoxStyleId != 0) {

            final CheckBox layoutCheckBox = findViewById(R.id.hiddenCheckBox);
            layoutCheckBox.setVisibility(View.GONE);
            // ・元のチェックボックスを非表示

            ContextThemeWrapper themedContext =
                    new ContextThemeWrapper(this, checkBoxStyleId);
            checkBox = new CheckBox(themedContext);

            checkBox.setText(getString(R.string.check_label));

            checkBox.setTextColor(DimensionUtils.getColor(this, R.color.check_box_text));

            checkBox.setBackgroundColor(DimensionUtils.getColor(this, R.color.check_box_background));

            // Below API 28, the drawing cache background is also set to the checkbox background
            // colour.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                setCacheBackgroundColor(checkBox, DimensionUtils.getColor(this, R.color.check_box_background));
            }
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));


            LinearLayout checkBoxLayout = findViewById(R.id.checkBoxLayout);
            checkBoxLayout.addView(checkBox);

        } else {

            // ＜チェックボックス＞
            checkBox = findViewById(R.id.hiddenCheckBox);
        }

        checkBox.setChecked(AdManager.isHiddenDispOn(AdmobHiddenActivity.this));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // 値をセット
                AdManager.setHiddenDispOnOff(host.activity, isChecked);
                // Each toggle also resets the prompt date to an empty string.
                AdManager.setHiddenPromptDate(host.activity, "");
            }
        });


        // ＜復帰＞
        // ・プリファレンス
        prefs = AdManager.getPrefs(AdmobHiddenActivity.this);
        selectedIndex = prefs.getInt(prefix, selectedIndex);

        // The arrays are sized from buttonIds, two entries, and stored stamps are decoded the same
        // way as in refreshButtons.
        buttons = new Button[buttonIds.length];
        savedValues = new String[buttonIds.length];
        for(int i=0; i< buttonIds.length; i++) {
            buttons[i] = findViewById(buttonIds[i]);
            this.savedValues[i] = AdManager.getHiddenDate(this, i);
            if(!StringUtils.isEmpty(this.savedValues[i])) {
                this.savedValues[i] = decodeRepeated(this.savedValues[i]);
            }
        }
        // Stores the button count (2) and styleNo in AdManager.
        AdManager.setHiddenCount(AdmobHiddenActivity.this, this.savedValues.length); // ボタン数を格納します。
        AdManager.setHiddenStyle(AdmobHiddenActivity.this, styleNo); // タイムスタンプ非表示広告のスタイルを格納します。
        updateHoursLabel();
        setupViews();
        // The labels must load before updateButtons(false), which reads disabledLabels.
        labels = getResources().getStringArray(R.array.button_labels);
        disabledLabels = getResources().getStringArray(R.array.disabled_button_labels);
        updateButtons(false);
        copyRewardIds();
        // copyRewardIds must run first, because getRewardUnitId reads rewardIdList.
        resetRewardedAd();
        // audioManager is set only here, so showRewardedAd and the close and failure callbacks
        // depend on onCreate having finished.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }


    @Override
    protected void onDestroy() {
        // Removes any pending tick and drops the ad reference.
        stopTicker();
        rewardedAd = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(ticker);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first tick comes one period after resume.
        handler.postDelayed(ticker, timerMillis);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
