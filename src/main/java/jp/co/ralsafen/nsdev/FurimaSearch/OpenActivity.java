/*
 * Shows one browser tab per enabled shopping or flea-market search site, each loading a URL built
 * from the search word, price range and sort style held in SearchSettings.SearchState. onCreate
 * loads the saved settings and binds the views, then buildTabs builds a URL for each of the 11
 * site indexes, applies the stored order and visibility, sorts what remains, and creates a label
 * and a WebView for each tab. Each TabInfo is stored in the entries list and set as the tag of
 * both its label and its WebView, so clicks and WebViewClient callbacks find their tab from the
 * view they receive. currentEntry marks the shown tab for the back, forward and reload handlers,
 * and the shared progress bar, loading icon and nav buttons are updated only for the visible page.
 * onDestroy tears every WebView down.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdBaseActivity;
import util.StringUtils;

public class OpenActivity extends AdBaseActivity
{
  /**
   * Holds one WebView per tab, added in the same sorted order as the labels in tabBar.
   */
  private LinearLayout pageContainer;
  private LinearLayout tabBar;
  private TextView urlText;
  private ImageView loadingIcon;
  private ProgressBar progressBar;
  private ImageView backButton;
  private ImageView forwardButton;
  /**
   * Raw list of SearchSettings.TabInfo; while buildTabs runs, position equals site id (0 to 10)
   * until disabled entries are removed and the rest sorted, after which position no longer matches
   * id.
   */
  private ArrayList entries = new ArrayList();
  /**
   * Tab last shown; null until buildTabs ends, so the nav handlers check it before use.
   */
  private SearchSettings.TabInfo currentEntry = null;

  /**
   * Must run before buildTabs, which adds children to tabBar and pageContainer and hands
   * progressBar to every tab.
   */
  private void bindViews()
  {
    this.urlText = findViewById(R.id.url);
    this.pageContainer = findViewById(R.id.pageContainer);
    this.tabBar = findViewById(R.id.tabBar);
    this.loadingIcon = findViewById(R.id.loadingIcon);
    this.progressBar = findViewById(R.id.progressLoad);
    this.backButton = findViewById(R.id.backWeb);
    this.forwardButton = findViewById(R.id.forwardWeb);
  }

  private void buildTabs()
  {
    this.entries.clear();
    // one entry per supported search site; the index selects the URL format
    for (int i = 0; i < 11; i++) {
      SearchSettings.TabInfo tabInfo = new SearchSettings.TabInfo();
      switch (i) {
      case 0:
        // Only this index encodes the word with URLEncoder as Shift-JIS (spaces become '+'); the
        // other indexes use Uri.encode (UTF-8, spaces become %20). If the charset is unsupported,
        // the URL falls back to the bare site root with no query.
        try {
          String minParam = "";
          // Here and in the other indexes, an empty price adds no parameter, and a non-empty price
          // is appended as typed, without escaping.
          if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin)) {
            minParam = "&cp1=" + SearchSettings.SearchState.priceMin;
          }
          String maxParam = "";
          if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax)) {
            maxParam = "&cp2=" + SearchSettings.SearchState.priceMax;
          }
          String sortParam = "";
          // A sortStyle other than 1 or 2 adds nothing and leaves the site's default order, since
          // these inner switches have no default branch.
          switch (SearchSettings.SearchState.sortStyle) {
          case 1:
            sortParam = "&o=1";
            break;
          case 2:
            sortParam = "&o=2";
          }

          tabInfo.url = ("https://www.mbok.jp/_l?ls_exec=1&at=all&q=" + URLEncoder.encode(SearchSettings.SearchState.searchWord, "Shift-JIS") + minParam + maxParam + sortParam);
        } catch (UnsupportedEncodingException e) {
          tabInfo.url = "https://www.mbok.jp/";
        }
        break;
      case 1: {
        String minParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin)) {
          minParam = "&price_min=" + SearchSettings.SearchState.priceMin;
        }
        String maxParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax)) {
          maxParam = "&price_max=" + SearchSettings.SearchState.priceMax;
        }
        String sortParam = "";
        switch (SearchSettings.SearchState.sortStyle) {
        case 1:
          sortParam = "&sort_order=price_asc";
          break;
        case 2:
          sortParam = "&sort_order=price_desc";
        }

        tabInfo.url = ("https://jp.mercari.com/search/?keyword=" + Uri.encode(SearchSettings.SearchState.searchWord) + minParam + maxParam + sortParam + "&page=1");

        break;
      }
      case 2: {
        String minParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin)) {
          minParam = "&min=" + SearchSettings.SearchState.priceMin;
        }
        String maxParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax)) {
          maxParam = "&max=" + SearchSettings.SearchState.priceMax;
        }
        String sortParam = "";
        switch (SearchSettings.SearchState.sortStyle) {
        case 1:
          sortParam = "&select=01";
          break;
        case 2:
          sortParam = "&select=02";
        }

        tabInfo.url = ("https://auctions.yahoo.co.jp/search/search?p=" + Uri.encode(SearchSettings.SearchState.searchWord) + minParam + maxParam + "&price_type=currentprice" + sortParam);

        break;
      }
      case 3: {
        String minParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin)) {
          minParam = "&min=" + SearchSettings.SearchState.priceMin;
        }
        String maxParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax)) {
          maxParam = "&max=" + SearchSettings.SearchState.priceMax;
        }
        String sortParam = "";
        switch (SearchSettings.SearchState.sortStyle) {
        case 1:
          sortParam = "&order=asc&sort=sell_price";
          break;
        case 2:
          sortParam = "&order=desc&sort=sell_price";
        }

        tabInfo.url = ("https://fril.jp/s?query=" + Uri.encode(SearchSettings.SearchState.searchWord) + minParam + maxParam + sortParam);

        break;
      }
      case 4: {
        // part walks steps 0 to 3; step 3 sets done and leaves before appending, so the body runs
        // four times. Example: min "100", no max, sortStyle 2 gives "/?min=100&s=3".
        String query = "";
        int done = 0;
        int part = 0;
        // collect min, max and sort parameters into a "/?a&b" query
        do {
          String param;
          switch (part) {
          case 0:
            if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin)) {
              param = "min=" + SearchSettings.SearchState.priceMin;
            } else {
              param = "";
            }
            break;
          case 1:
            if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax)) {
              param = "max=" + SearchSettings.SearchState.priceMax;
            } else {
              param = "";
            }
            break;
          case 2:
            switch (SearchSettings.SearchState.sortStyle) {
            case 1:
              param = "s=2";
              break;
            case 2:
              param = "s=3";
              break;
            default:
              param = "";
            }
            break;
          case 3:
            param = "";
            done = 1;
            break;
          default:
            param = "";
          }
          // This break exits the do-while itself, not just the switch.
          if (done != 0) {
            break;
          }
          if (!StringUtils.isEmpty(param)) {
            if (StringUtils.isEmpty(query)) {
              query = "/?" + param;
            } else {
              query += "&" + param;
            }
          }
          part++;
        } while (done == 0);

        tabInfo.url = ("https://search.rakuten.co.jp/search/mall/" + Uri.encode(SearchSettings.SearchState.searchWord) + query);

        break;
      }
      case 5: {
        String query = "";
        // With both bounds, one range parameter is built with "00" appended to each; min "10" and
        // max "50" give "&price=1000-5000". A single bound uses low-price or high-price with no
        // suffix.
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin))
        {
          if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax))
          {
            query = query + "&price=" + SearchSettings.SearchState.priceMin + "00-" + SearchSettings.SearchState.priceMax + "00";
          }
          else
          {
            query = query + "&low-price=" + SearchSettings.SearchState.priceMin;
          }
        }
        else if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax))
        {
          query = query + "&high-price=" + SearchSettings.SearchState.priceMax;
        }

        String sortParam = "";

        // Unlike the other indexes, sortStyle 0 also adds an explicit sort parameter here.
        switch (SearchSettings.SearchState.sortStyle) {
        case 0:
          sortParam = "&sort=relevanceblender";
          break;
        case 1:
          sortParam = "&sort=price-asc-rank";
          break;
        case 2:
          sortParam = "&sort=price-desc-rank";
        }

        tabInfo.url = ("https://www.amazon.co.jp/s/?k=" + Uri.encode(SearchSettings.SearchState.searchWord) + query + sortParam);

        break;
      }
      case 6: {
        // The fixed discontinued=false comes first so that every later parameter can start with
        // '&'; the search word is appended last.
        String baseUrl = "https://www.yodobashi.com/?";

        String query = "discontinued=false";

        String minParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin)) {
          minParam = "&lower=" + SearchSettings.SearchState.priceMin;
        }
        String maxParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax)) {
          maxParam = "&upper=" + SearchSettings.SearchState.priceMax;
        }
        String sortParam = "";

        switch (SearchSettings.SearchState.sortStyle) {
        case 1:
          sortParam = "&sorttyp=SELL_PRICE_ASC";
          break;
        case 2:
          sortParam = "&sorttyp=SELL_PRICE_DESC";
        }

        tabInfo.url = (baseUrl + query + minParam + maxParam + sortParam + "&word=" + Uri.encode(SearchSettings.SearchState.searchWord));

        break;
      }
      case 7: {
        String minParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin)) {
          minParam = "minPrice=" + SearchSettings.SearchState.priceMin;
        }
        String maxParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax)) {
          maxParam = "maxPrice=" + SearchSettings.SearchState.priceMax;
        }
        // The first parameter present gets '?' and later ones get '&'. Example: no prices and
        // sortStyle 1 give "/search/<word>?sort=price&order=asc".
        String priceQuery = "";
        if (!StringUtils.isEmpty(minParam)) {
          priceQuery = "?" + minParam;
          if (!StringUtils.isEmpty(maxParam))
            priceQuery = priceQuery + "&" + maxParam;
        }
        else if (!StringUtils.isEmpty(maxParam)) {
          priceQuery = "?" + maxParam;
        }

        String sortParam = "";
        switch (SearchSettings.SearchState.sortStyle) {
        case 1:
          sortParam = "sort=price&order=asc";
          break;
        case 2:
          sortParam = "sort=price&order=desc";
        }

        if (!StringUtils.isEmpty(sortParam)) {
          if (StringUtils.isEmpty(priceQuery))
            sortParam = "?" + sortParam;
          else {
            sortParam = "&" + sortParam;
          }

        }

        tabInfo.url = ("https://paypayfleamarket.yahoo.co.jp/search/" + Uri.encode(SearchSettings.SearchState.searchWord) + priceQuery + sortParam);

        break;
      }
      case 8: {
        // Keyword, min and max are joined with '&' only between those present; sortStyle is not
        // read, and with all three empty the URL ends in "sale?".
        String query = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.searchWord)) {
          if (!StringUtils.isEmpty(query)) {
            query = query + "&";
          }
          query = query + "keyword=" + Uri.encode(SearchSettings.SearchState.searchWord);
        }
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin)) {
          if (!StringUtils.isEmpty(query)) {
            query = query + "&";
          }
          query = query + "min=" + SearchSettings.SearchState.priceMin;
        }
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax)) {
          if (!StringUtils.isEmpty(query)) {
            query = query + "&";
          }
          query = query + "max=" + SearchSettings.SearchState.priceMax;
        }

        tabInfo.url = ("https://jmty.jp/all/sale?" + query);

        break;
      }
      case 9: {
        // Both bounds start with '&' because the fixed keyword parameter always comes before them.
        String query = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin)) {
          query = query + "&price_min=" + SearchSettings.SearchState.priceMin;
        }
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax)) {
          query = query + "&price_max=" + SearchSettings.SearchState.priceMax;
        }
        if (!StringUtils.isEmpty(query)) {
          query = "" + query;
        }

        tabInfo.url = ("https://otamart.com/search/?keyword=" + Uri.encode(SearchSettings.SearchState.searchWord) + query);

        break;
      }
      case 10: {
        // query carries the lower bound and maxParam the upper; both are appended after the word.
        String query = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMin)) {
          query = "&pf=" + SearchSettings.SearchState.priceMin;
        }
        String maxParam = "";
        if (!StringUtils.isEmpty(SearchSettings.SearchState.priceMax)) {
          maxParam = "&pt=" + SearchSettings.SearchState.priceMax;
        }
        String sortParam = "";

        switch (SearchSettings.SearchState.sortStyle) {
        case 1:
          sortParam = "&X=2&sc_i=shp_pc_search_sort_sortitem";
          break;
        case 2:
          sortParam = "&X=3&sc_i=shp_pc_search_sort_sortitem";
        }

        tabInfo.url = ("https://shopping.yahoo.co.jp/search/?p=" + Uri.encode(SearchSettings.SearchState.searchWord) + query + maxParam + sortParam);
        break;
      }
      default:
        break;
      }

      // id keeps the site index after sorting, for the settings lookup below and the label lookup.
      tabInfo.id = i;
      this.entries.add(tabInfo);
    }

    // Applies the stored order and visibility; each item's id must be 0 to 10, or get throws
    // IndexOutOfBoundsException. This runs before removal, while position still equals id, and the
    // item's index i becomes the tab's order.
    for (int i = 0; i < SearchSettings.SearchState.items.size(); i++) {
      SearchSettings.SettingItem settingItem = (SearchSettings.SettingItem)SearchSettings.SearchState.items.get(i);
      SearchSettings.TabInfo tabInfo = (SearchSettings.TabInfo)this.entries.get(settingItem.id);
      tabInfo.order = i;
      tabInfo.enabled = settingItem.visible;
    }

    int i = 0;
    // i advances only when an entry is kept, because remove shifts the next entry into slot i.
    while (this.entries.size() > i)
    {
      if (((SearchSettings.TabInfo)this.entries.get(i)).enabled)
      {
        i++;
      }
      else this.entries.remove(i);
    }

    // Sorting after removal orders only enabled tabs; labels and WebViews below are added in this
    // sorted order.
    Collections.sort(this.entries, new SearchSettings.TabInfoComparator());

    String[] siteNames = getResources().getStringArray(R.array.site_names);

    // For each tab, one label and one WebView; the TabInfo set as tag on both is how the click
    // listener and the WebViewClient callbacks find their tab.
    for (int j = 0; j < this.entries.size(); j++) {
      SearchSettings.TabInfo tabInfo = (SearchSettings.TabInfo)this.entries.get(j);

      TextView textView = new TextView(this, null, android.R.attr.textAppearanceMedium);
      textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
      textView.setPadding(10, 0, 10, 0);
      textView.setGravity(Gravity.CENTER);
      // Labels are looked up by the original site index, not by the sorted position, so the
      // site_names array needs at least 11 strings in site order.
      textView.setText(siteNames[tabInfo.id]);
      textView.setClickable(true);
      textView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Repeats onClickOpenWeb's steps inline, then handles loading and restoring state.
          OpenActivity.this.hideOtherPages();

          SearchSettings.TabInfo info = (SearchSettings.TabInfo)v.getTag();

          OpenActivity.this.urlText.setText(info.page.getTitle());
          info.page.showActive();
          OpenActivity.this.currentEntry = info;

          // The loaded flag is set on the first click so a tab loads its URL only once; later
          // clicks just restore the progress bar and nav buttons for the page already there.
          if (!info.loaded) {
            info.loaded = true;
            info.page.loadUrl(info.url);
          } else {
            info.progressBar.setVisibility(View.GONE);
            if (info.webView.getVisibility() == View.VISIBLE) {
              if (info.loading) {
                info.progressBar.setVisibility(View.VISIBLE);
                OpenActivity.this.loadingIcon.setVisibility(View.GONE);
              }
              OpenActivity.this.updateNavButtonsFor(info.webView);
            }
          }
        }
      });
      textView.setTag(tabInfo);
      this.tabBar.addView(textView);

      WebView webView = new WebView(this);
      webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

      // Only the first sorted tab starts visible, matching the tab shown at the end of buildTabs.
      if (j == 0)
        webView.setVisibility(View.VISIBLE);
      else {
        webView.setVisibility(View.GONE);
      }

      this.pageContainer.addView(webView);

      // attach installs a plain WebViewClient and the web settings; the loop below runs later and
      // replaces that client.
      tabInfo.page = new TabPage();

      tabInfo.page.attach(webView, textView);
      tabInfo.label = textView;
      tabInfo.webView = webView;
      // Every tab holds the same activity-wide progress bar, so only the visible tab may change
      // it.
      tabInfo.progressBar = this.progressBar;

      webView.setTag(tabInfo);
    }

    // Runs after all pages are attached, so these clients replace the ones attach set.
    for (int j = 0; j < this.entries.size(); j++) {
      ((SearchSettings.TabInfo)this.entries.get(j)).webView.setWebViewClient(new WebViewClient()
      {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
          showError(view);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
          showError(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
          // loading is recorded for every tab, but the shared widgets are touched only for the
          // visible one, so a background load doesn't disturb them; the click handler later
          // restores the bar from info.loading.
          SearchSettings.TabInfo info = (SearchSettings.TabInfo)view.getTag();
          info.loading = true;
          if (view.getVisibility() != View.VISIBLE)
            return;
          info.progressBar.setVisibility(View.GONE);
          info.progressBar.setVisibility(View.VISIBLE);
          OpenActivity.this.loadingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
          // Clears loading for any tab; for the visible tab it hides the bar, shows the idle icon
          // and refreshes back and forward from that page's history.
          SearchSettings.TabInfo info = (SearchSettings.TabInfo)view.getTag();
          info.loading = false;
          if (view.getVisibility() != View.VISIBLE)
            return;
          info.progressBar.setVisibility(View.GONE);
          OpenActivity.this.loadingIcon.setVisibility(View.VISIBLE);
          OpenActivity.this.updateNavButtonsFor(view);
        }

        // Both error callbacks, the older signature and the request-based one, end here and leave
        // the tab as if its page had finished.
        private void showError(WebView view)
        {
          SearchSettings.TabInfo info = (SearchSettings.TabInfo)view.getTag();
          info.loading = false;
          if (view.getVisibility() != View.VISIBLE)
            return;
          info.progressBar.setVisibility(View.GONE);
          OpenActivity.this.loadingIcon.setVisibility(View.VISIBLE);
          OpenActivity.this.updateNavButtonsFor(view);
        }
      });
    }

    // Needs at least one enabled site; with none, entries is empty and get(0) throws
    // IndexOutOfBoundsException.
    SearchSettings.TabInfo first = (SearchSettings.TabInfo)this.entries.get(0);
    first.page.loadUrl(first.url);
    // Marked as loaded like a clicked tab, so coming back to it keeps its page.
    first.loaded = true;
    // Shows the first tab through the same path a layout click would take, setting currentEntry
    // and the red title.
    onClickOpenWeb(first.label);
  }

  /**
   * Hides every page, the current one included; callers then show the chosen tab.
   */
  private void hideOtherPages()
  {
    for (int i = 0; i < this.entries.size(); i++)
      ((SearchSettings.TabInfo)this.entries.get(i)).page.showInactive();
  }

  /**
   * Teardown for onDestroy; entries stays in the list with webView and page set to null, which
   * onPause and onResume check.
   */
  private void releaseEntries()
  {
    for (int i = 0; i < this.entries.size(); i++) {
      SearchSettings.TabInfo info = (SearchSettings.TabInfo)this.entries.get(i);
      if (info.label != null) {
        info.label.setTag(null);
        this.tabBar.removeView(info.label);
        info.label = null;
      }
      if (info.webView != null) {
        // Cache is cleared, then the tag is nulled and the view removed before loading stops and
        // the clients are detached, so late callbacks reach no TabInfo; destroy comes last.
        info.webView.clearCache(true);
        try {
          Thread.sleep(100L);
        }
        catch (Exception e)
        {
        }
        info.webView.setTag(null);
        this.pageContainer.removeView(info.webView);
        info.webView.stopLoading();
        info.webView.setWebChromeClient(null);
        info.webView.setWebViewClient(null);

        unregisterForContextMenu(info.webView);
        info.webView.destroy();
        info.webView = null;
      }
      info.progressBar = null;
      if (info.page != null) {
        info.page.release();
        info.page = null;
      }
    }
  }

  /**
   * Reads only the given WebView's history; callers pass the visible page so the buttons match
   * what is shown.
   */
  private void updateNavButtonsFor(WebView webView) {
    if (webView.canGoForward()) {
      this.forwardButton.setImageResource(R.drawable.forward_enable);
      this.forwardButton.setEnabled(true);
    }
    else {
      this.forwardButton.setImageResource(R.drawable.forward_disable);
      this.forwardButton.setEnabled(false);
    }

    if (webView.canGoBack()) {
      this.backButton.setImageResource(R.drawable.back_enable);
      this.backButton.setEnabled(true);
    }
    else {
      this.backButton.setImageResource(R.drawable.back_disable);
      this.backButton.setEnabled(false);
    }
  }

  /**
   * Acts only on currentEntry; does nothing before buildTabs sets it or after releaseEntries nulls
   * its page. Button states are refreshed when the page finishes loading, not here.
   */
  public void onClickGoBack(View view)
  {
    if ((this.currentEntry != null) && (this.currentEntry.page != null))
      this.currentEntry.page.goBack();
  }

  public void onClickGoForward(View view)
  {
    if ((this.currentEntry != null) && (this.currentEntry.page != null))
      this.currentEntry.page.goForward();
  }

  /**
   * Shows v's tab without loading anything; v's tag must be a TabInfo whose page is attached.
   */
  public void onClickOpenWeb(View v)
  {
    hideOtherPages();

    SearchSettings.TabInfo info = (SearchSettings.TabInfo)v.getTag();

    // The text shown is the label text, the site name, not the web page's own title.
    this.urlText.setText(info.page.getTitle());
    info.page.showActive();
    this.currentEntry = info;
  }

  /**
   * Reloads only the current tab; other tabs keep their pages.
   */
  public void onClickReload(View view) {
    if ((this.currentEntry != null) && (this.currentEntry.page != null))
      this.currentEntry.page.reload();
  }

  public void onClickReturn(View view) {
    finishSession();
  }

  @Override
  public void onCreate(Bundle saved)
  {
    // The ad options and menu config are filled in before super.onCreate.
    setContentView(R.layout.open_page);

    setSlotType(2);
    AdDisplayHelper.AdOptions adOptions = new AdDisplayHelper.AdOptions(this, this, this);
    adOptions.widgetMode = false;
    adOptions.bannerEnabled = getResources().getBoolean(R.bool.banner_enabled);
    adOptions.nativeLayout = false;
    new AdDisplayHelper().showAds(adOptions);

    setMenuId(R.menu.sub);
    SearchSettings.setResourceIds(this.config, 2);
    SearchSettings.addNavButton(this.config, 2);

    this.config.dialogTitleId = R.string.icon_name;
    this.config.dialogMessageId = R.string.title_name;
    this.config.textId = R.id.option_menu;
    this.config.activityClass = HelpActivity.class;
    SearchSettings.addMenuEntry(this, this.config);

    super.onCreate(saved);

    // getDialogMessage returns null for the exit dialog.
    this.listener = new AdBaseActivity.OnCloseListener()
    {
      @Override
      public void onClose() {
        // The tabs are released in onDestroy, so that answering No to the exit dialog keeps them.
      }

      @Override
      public String getDialogMessage() {
        return null;
      }
    };
    // prefs is assigned before loadSettings(1) runs; the loaded orientation style is applied
    // before any view is built.
    SearchSettings.prefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
    SearchSettings.loadSettings(1);
    SearchSettings.applyOrientation(this, SearchSettings.SearchState.orientationStyle);

    // bindViews must come first, because buildTabs uses tabBar, pageContainer and progressBar.
    bindViews();
    buildTabs();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    OptionsMenuHelper.updateMenuTitle(this, menu);
  }

  @Override
  protected void onDestroy()
  {
    // Tabs are released before the base class finishes its own teardown.
    releaseEntries();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The helper handles the item, then the base class still receives it.
    OptionsMenuHelper.handleMenuItem(this, this, item);
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // WebView.pauseTimers acts on all WebViews in the process, so each call in the loop has the
    // same effect; entries whose WebView was already destroyed are skipped.
    if (this.entries != null)
      for (int i = 0; i < this.entries.size(); i++) {
        WebView webView = ((SearchSettings.TabInfo)this.entries.get(i)).webView;
        if (webView != null)
          webView.pauseTimers();
      }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    OptionsMenuHelper.updateMenuTitle(this, menu);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // resumeTimers is likewise process-wide and undoes pauseTimers from onPause.
    if (this.entries != null)
      for (int i = 0; i < this.entries.size(); i++) {
        WebView webView = ((SearchSettings.TabInfo)this.entries.get(i)).webView;
        if (webView != null)
          webView.resumeTimers();
      }
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  /**
   * Pairs one tab's WebView with its label, handling visibility, title color, navigation and web
   * settings for that tab.
   */
  public class TabPage
  {
    private WebView webView;
    private TextView titleText;

    /**
     * Sets the page up once, when buildTabs creates its tab.
     */
    private void attach(WebView webView, TextView titleText)
    {
      this.titleText = titleText;
      this.webView = webView;

      enableScrollbarOverlay(webView, true);
      // A plain client keeps link navigation inside this WebView until buildTabs installs its own
      // client.
      this.webView.setWebViewClient(new WebViewClient());

      WebSettings settings = this.webView.getSettings();
      // No chrome client creates windows, so a link that asks for a new one opens in this tab.
      settings.setSupportMultipleWindows(false);
      settings.setLoadsImagesAutomatically(true);
      settings.setSupportZoom(true);
      // JavaScript and DOM storage are turned on for the search pages.
      settings.setJavaScriptEnabled(true);
      enableLightTouch(settings, true);
      settings.setDomStorageEnabled(true);
    }

    private void loadUrl(String url) {
      this.webView.loadUrl(url);
    }

    private void reload() {
      this.webView.reload();
    }

    private void setPageVisibility(int visibility) {
      this.webView.setVisibility(visibility);
    }

    private String getTitle() {
      return this.titleText.getText().toString();
    }

    private void setTitleColor(int color) {
      this.titleText.setTextColor(color);
    }

    /**
     * Hidden page with white title; showActive pairs the visible page with a red title.
     */
    private void showInactive() {
      setPageVisibility(View.GONE);
      setTitleColor(Color.rgb(255, 255, 255));
    }

    private void showActive() {
      setPageVisibility(View.VISIBLE);
      setTitleColor(Color.rgb(255, 0, 0));
    }

    private void goForward() {
      this.webView.goForward();
    }

    private void goBack() {
      this.webView.goBack();
    }

    /**
     * Drops references only; the WebView itself is destroyed in releaseEntries.
     */
    public void release()
    {
      this.titleText = null;
      this.webView = null;
    }

    /**
     * Any exception from this call is ignored, so attach still finishes setting up the page.
     */
    private void enableScrollbarOverlay(WebView webView, boolean enabled)
    {
      try {
        webView.setVerticalScrollbarOverlay(enabled);
      }
      catch (Exception e)
      {
      }
    }

    /**
     * Any exception here is ignored too, leaving the other settings already applied.
     */
    private void enableLightTouch(WebSettings settings, boolean enabled) {
      try {
        settings.setLightTouchEnabled(enabled);
      }
      catch (Exception e)
      {
      }
    }
  }
}
