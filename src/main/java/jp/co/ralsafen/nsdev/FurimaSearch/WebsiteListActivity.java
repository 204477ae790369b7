/*
 * Lets the user toggle the visibility of each non-fixed search site and move the selected site up
 * or down. onCreate sets up ads through AdDisplayHelper and the base config, assigns
 * SearchSettings.prefs and loads the settings, then builds the adapter from SearchState.items.
 * Tapping a row records the selection in selectedIndex and SearchState.selectedPosition and
 * updates the move buttons. An up or down click reloads, swaps two entries in SearchState.items,
 * saves, and rebuilds the list while keeping the scroll position.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.ralsafen.nsdev.FurimaSearch.SearchSettings.SearchState;
import jp.co.ralsafen.nsdev.FurimaSearch.SearchSettings.SettingItem;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdBaseActivity;
import util.DimensionUtils;

public class WebsiteListActivity extends AdBaseActivity
{
	private Button upButton;
	private Button downButton;
	/**
	 * Adapter row of the selection, or -1 for none. It is copied into SearchState.selectedPosition
	 * so the adapter highlights the same row.
	 */
	private int selectedIndex = -1;

	ListView listView;

	private ItemListAdapter createAdapter()
	{
		// Site names are indexed by item id, not by list position.
		String[] siteNames = getResources().getStringArray(R.array.site_names);
        ArrayList items = new ArrayList();

		// Fixed entries are skipped, so adapter row r corresponds to SearchState.items[r +
		// fixedCount]; setIndex stores the unshifted index i.
		for(int i=0; i < SearchState.items.size(); i++)
		{
			SettingItem item = (SettingItem)SearchState.items.get(i);
			if(!item.fixed)
			{
				SiteListItem newItem = new SiteListItem();
                newItem.setIndex(i);
				newItem.setChecked(item.visible);
                newItem.setName(siteNames[item.id]);
                newItem.setId(item.id);
                newItem.setColor(DimensionUtils.getColor(this, R.color.selected_item));
                items.add(newItem);
			}
		}

		return new ItemListAdapter(this, items);
	}
	private void refreshList()
	{
		// The adapter is built from freshly loaded settings, and the scroll position is captured
		// first and restored after the adapter swap so the list does not jump.
		SearchSettings.loadSettings(1);
	    int top = listView.getFirstVisiblePosition();
	    int topOffset = listView.getChildAt(0).getTop();
        ItemListAdapter adapter = createAdapter();
        listView.setAdapter(null);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
		if(selectedIndex != -1 && listView.getChildCount() - 1 >= selectedIndex)
		{
			listView.setSelection(selectedIndex);
		}
        listView.setSelectionFromTop(top, topOffset);
		// Up is enabled unless nothing or the first row is selected, and down unless nothing or
		// the last row is.
		upButton.setEnabled(SearchState.selectedPosition != -1 && SearchState.selectedPosition != 0);
		downButton.setEnabled(SearchState.selectedPosition != -1 && adapter.getCount()-1 != SearchState.selectedPosition);
	}
    public void btnClickReturn(View v)
    {
    	finishSession();
    }
	public void btnClickUpDown(View v)
	{
		// Reloads first so the swap works on the stored order.
		SearchSettings.loadSettings(1);
		SettingItem tmp = new SettingItem();
        final int id = v.getId();
		if(id == R.id.btnUp)
		{
			// List positions skip the fixed entries, so fixedCount is added to map the selected
			// row onto SearchState.items; with one fixed entry, row 0 is items[1].
			SettingItem item = (SettingItem)SearchState.items.get(selectedIndex + SearchState.fixedCount);
			// The contents are exchanged through tmp and each slot then gets back its own order,
			// so the two ids trade order numbers. Example: slots with orders 3 and 4 holding ids 2
			// and 5 end up holding ids 5 and 2, still with orders 3 and 4. Up is reached only
			// while its button is enabled, so selectedIndex is at least 1.
			int itemOrder = item.order;
			SettingItem previousItem = (SettingItem)SearchState.items.get(selectedIndex-1 + SearchState.fixedCount);
			int neighbourOrder = previousItem.order;
			copyItem(previousItem, tmp);
			copyItem(item, previousItem);
			previousItem.order = neighbourOrder;
			copyItem(tmp, item);
			item.order = itemOrder;
			selectedIndex--;
		}
		else if(id == R.id.btnDown)
		{
			SettingItem item = (SettingItem)SearchState.items.get(selectedIndex + SearchState.fixedCount);
			int itemOrder = item.order;
			SettingItem nextItem = (SettingItem)SearchState.items.get(selectedIndex + 1 + SearchState.fixedCount);
			int neighbourOrder = nextItem.order;
			copyItem(nextItem, tmp);
			copyItem(item, nextItem);
			nextItem.order = neighbourOrder;
			copyItem(tmp, item);
			item.order = itemOrder;
			selectedIndex++;

		}
		// Saving stores the new orders by id, and selectedIndex has moved with the entry so it
		// stays selected after refreshList.
		SearchSettings.saveSettings(1);
		SearchState.selectedPosition = selectedIndex;
	    refreshList();
	}
    void copyItem(SettingItem src, SettingItem dst)
    {
        // All four fields are copied, including order, which is why callers restore order
        // afterwards.
        dst.id = src.id;
        dst.order = src.order;
        dst.fixed = src.fixed;
        dst.visible = src.visible;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Ad options and config fields are filled before super.onCreate; prefs, settings and the
        // list are set up after it.
        setContentView(R.layout.activity_website_list);
        setSlotType(3);
        AdDisplayHelper.AdOptions adOptions = new AdDisplayHelper.AdOptions(this, this, this);
        // Non-widget with footer and the adView container. When banner_enabled is true
        // AdDisplayHelper takes the inline path, otherwise showBannerAd.
        adOptions.widgetMode = false;
        adOptions.bannerEnabled = getResources().getBoolean(R.bool.banner_enabled);
        adOptions.nativeLayout = false;
        adOptions.bannerContainerId = R.id.adView;
        adOptions.showFooter = true;
        new AdDisplayHelper().showAds(adOptions);
        setMenuId(R.menu.sub);

        SearchSettings.setResourceIds(this.config, 2);

        SearchSettings.addNavButton(this.config, 2);
        this.config.dialogTitleId = R.string.help_title;
        this.config.dialogMessageId = R.string.help_message;
        this.config.textId = R.id.helpIcon;
        this.config.activityClass = HelpActivity.class;
        SearchSettings.addMenuEntry(this, this.config);
        super.onCreate(savedInstanceState);
    	// prefs must be set before the loadSettings call below, and the adapter's click listener
    	// also loads and saves through it.
    	SearchSettings.prefs = this.getSharedPreferences(this.getString(R.string.pref_name), MODE_PRIVATE);
    	SearchSettings.loadSettings(1);
        SearchSettings.applyOrientation(this, SearchState.orientationStyle);  
        upButton = findViewById(R.id.btnUp);
        upButton.setEnabled(false);
        downButton = findViewById(R.id.btnDown);
        downButton.setEnabled(false);
        // Starts with no selection, -1, so no row is highlighted and both buttons stay disabled
        // until a tap.
        SearchState.selectedPosition = selectedIndex;
        ItemListAdapter adapter = createAdapter();
        listView = findViewById(R.id.listWebsites);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);

        listView.setDivider(new ColorDrawable(DimensionUtils.getColor(this, R.color.divider)));
        listView.setDividerHeight(2);
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);
        listView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id)
            {
                ListView listView = (ListView) parent;
                int num = listView.getChildCount();
                // Clears only the rows currently on screen; the adapter's getView resets recycled
                // rows.
                for(int i = 0; i < num; i++)
                {
                    listView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                }
                selectedIndex = position;
                SearchState.selectedPosition = selectedIndex;
                view.setBackgroundColor(DimensionUtils.getColor(view.getContext(), R.color.selected_item));

                // Button state is judged against the first and last entries in the adapter, as in
                // refreshList; the rows on screen may be only part of the list.
                if(position == 0)
                {
                    upButton.setEnabled(false);
                }
                else
                {
                    upButton.setEnabled(true);
                }
                if(position == listView.getCount() - 1)
                {
                    downButton.setEnabled(false);
                }
                else
                {
                    downButton.setEnabled(true);
                }
            }
        });
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        OptionsMenuHelper.updateMenuTitle(this, menu);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo extra)
    {
        super.onCreateContextMenu(menu, view, extra);
        OptionsMenuHelper.updateMenuTitle(this, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        OptionsMenuHelper.handleMenuItem(this, this, item);
        return super.onOptionsItemSelected(item);
    }
}
