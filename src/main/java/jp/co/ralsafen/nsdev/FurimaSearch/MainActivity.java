/*
 * Runs the main search form: a keyword, minimum and maximum price fields and a sort spinner,
 * mirrored into the static SearchSettings.SearchState and stored with saveSettings(1).
 * saveFormFields copies the form into SearchState before a search, and restoreFormFields copies
 * SearchState back after the views are built or a saved condition is loaded. Named saved
 * conditions go through ConfigDataHelper: action 0 saves the current form, 1 opens the saved-list
 * screen for a result, and 2 shows a picker whose choice is copied into SearchState. The list and
 * load controls are enabled only while the helper holds at least one entry. In onCreate,
 * updateActionButtons must come after both initViews and the helper's creation, since it reads the
 * buttons and the helper.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import jp.co.ralsafen.nsdev.ConfigurationDataLibrary.ConfigDataHelper;
import jp.co.ralsafen.nsdev.ConfigurationDataLibrary.NSDEV_ConfigurationDataList_Activity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdBaseActivity;

import callback.ItemSelectCallback;
import util.MessageUtils;
import util.StringUtils;

public class MainActivity extends AdBaseActivity {
	
	// UI references.
	private EditText 	keywordEdit;
	private EditText 	minPriceEdit;
	private EditText 	maxPriceEdit;
	private Spinner  	sortSpinner;

	private Button 		saveButton;
	private Button 		listButton;
	private Button 		loadButton;
	private Button 		searchButton;

	private ConfigDataHelper 	configHelper;
	/**
	 * Filled from R.array.sort_styles by loadSortValues in onCreate; entries 1 and 2 are the
	 * strings stored as a saved condition's sortStyle, so it must be loaded before any save or
	 * load action runs.
	 */
	private String[] 			sortValues = null;
	
	// Search condition.
	public class SearchCondition {
		/**
		 * Field names match disp.dispNames in list mode; prices are kept as raw text, not numbers.
		 */
		public String keyword;
		public String minPrice;
		public String maxPrice;
		public String sortStyle;
		
		/**
		 * Every field starts as an empty string, so a fresh condition has no null fields.
		 */
		public SearchCondition() {
			keyword		= "";
			minPrice	= "";
			maxPrice	= "";
			sortStyle	= "";
		}
	}
	
	// Runs a saved-condition action.
	private void runConditionAction(int action)
	{
		// 0=save mode.
		// 1=list mode.
		// 2=load mode.
		if (0 == action) {
			// Update search data.
			SearchCondition condition = new SearchCondition();
			condition.keyword = this.keywordEdit.getText().toString();
			// The default name is keyword(min-max) plus the sort label; e.g. "bag", "100", "500"
			// and spinner position 1 give "bag(100-500)" followed by sortValues[1].
			String defaultName = condition.keyword + "(";

			condition.minPrice = this.minPriceEdit.getText().toString();
			defaultName += condition.minPrice;
			defaultName += "-";

			condition.maxPrice = this.maxPriceEdit.getText().toString();
			defaultName += condition.maxPrice;
			defaultName += ")";

			// Position 0 and any other position save an empty sortStyle instead of sortValues[0];
			// on load, an empty or unknown string maps back to position 0.
			switch (sortSpinner.getSelectedItemPosition()) {
				case 1:
					condition.sortStyle = sortValues[1];
			    	break;
			    case 2:
					condition.sortStyle = sortValues[2];
			    	break;
			    default:
					condition.sortStyle = "";
			    	break;
			}
			defaultName += condition.sortStyle;
			
			// Show the save dialog.
			configHelper.showSaveDialog(this, condition, defaultName);
		} else if (1 == action) {
			// Move to the saved configuration list activity.
			Intent intent = new Intent(this, NSDEV_ConfigurationDataList_Activity.class);
			// dispNames and dispValueNames are parallel arrays of dispCount entries, so a change
			// to the count means resizing and filling both.
			ConfigDataHelper.DisplaySettings disp = new ConfigDataHelper.DisplaySettings(); 
			disp.dispCount = 4;
			disp.dispNames = new String[disp.dispCount];
			disp.dispNames[0] = "keyword";
			disp.dispNames[1] = "minPrice";
			disp.dispNames[2] = "maxPrice";
			disp.dispNames[3] = "sortStyle";
			disp.dispValueNames = new String[disp.dispCount];
			disp.dispValueNames[0] = "searchword";
			disp.dispValueNames[1] = "searchprice1";
			disp.dispValueNames[2] = "searchprice2";
			disp.dispValueNames[3] = "sortstyle";
			disp.twoLineDisp = true;
			// A fresh, all-empty SearchCondition is passed here, not the form's current input.
			SearchCondition condition = new SearchCondition();
			configHelper.writeIntent(intent, condition, disp);
			// Request code 1 matches the case in onActivityResult, which refreshes the buttons
			// once the list screen closes.
			startActivityForResult(intent, 1);
		} else if (2 == action) {
			SearchCondition condition = new SearchCondition();
			this.configHelper.showItemDialog(this, condition, new ItemSelectCallback() {
				public void onItemSelected(int dataNum, Object data) {
					// The loaded values go into SearchState first, and restoreFormFields then
					// copies them onto the form; saveSettings is not called here.
					SearchCondition loaded = (SearchCondition) data;
					// Load search conditions into the display.
					SearchSettings.SearchState.searchWord = loaded.keyword;
					SearchSettings.SearchState.priceMin 	= loaded.minPrice;
					SearchSettings.SearchState.priceMax 	= loaded.maxPrice;
 
					// The stored string is matched against the current sort labels; e.g. an empty
					// sortStyle matches neither and selects position 0.
					if (StringUtils.isSameString(loaded.sortStyle, sortValues[1]) == true) {
						SearchSettings.SearchState.sortStyle = 1;
					} else if (StringUtils.isSameString(loaded.sortStyle, sortValues[2]) == true) {
						SearchSettings.SearchState.sortStyle = 2;
					} else {
						SearchSettings.SearchState.sortStyle = 0;
					}
					restoreFormFields();
				}
			}, false);
		}
	}
	
	// Called when returning from the configuration list.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled; the result code and data are ignored, so the buttons are
		// refreshed even when the list screen is cancelled.
		switch(requestCode) {
		case 1:
			// Enable the buttons only when saved entries exist.
		    updateActionButtons();
			break;
		}
	}
	
	// Search button is clicked.
	public void onClickSearch(View view) {
		// The form is saved first so the opened screen reads the current input from
		// SearchSettings.SearchState.
		saveFormFields();

		// Check if any website is enabled for searching.
		boolean anySiteVisible = false;
		// The scan stops at the first visible site; if none is visible the user is sent to the
		// site list instead of the open screen.
		for(int i = 0; i < SearchSettings.SearchState.items.size(); i++) {
			SearchSettings.SettingItem item = (SearchSettings.SettingItem) SearchSettings.SearchState.items.get(i);
			if (item.visible == true) {
				anySiteVisible = true;
				break;
			}
		}
		
		if (anySiteVisible == true) {
			openOpenScreen();
		} else {
			// The form was already saved above, so the input survives the move to the site list.
			MessageUtils.showMessage(this, R.string.no_site_enabled, Toast.LENGTH_LONG);

			// Move to the website list screen.
			Intent intent = new Intent(this, WebsiteListActivity.class);
			startActivity(intent);
		}
	}

	// Contents search button is clicked.
	public void onClickSearchContents(View view) {
		// contentsSearchButton maps to save, firstActionButton to list and secondActionButton to
		// load; any other id, the search button included, falls back to 0, the save action.
		int action = 0;
		if (view.getId() == R.id.contentsSearchButton) {
			action = 0;
		} else if (view.getId() == R.id.firstActionButton) {
			action = 1;
		} else if (view.getId() == R.id.secondActionButton) {
			action = 2;
		} else {
			action = 0;
		}
		runConditionAction(action);
	}

	@Override
	public void onCreate(Bundle state) {
		setContentView(R.layout.main);

		// Load the saved search settings.
		SearchSettings.prefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
		SearchSettings.loadSettings(1);
		if (SearchSettings.SearchState.orientationStyle == 0) {
			SearchSettings.getOrientation(this);
		}
		
		setSlotType(1);
		
		// Unlike the help screen, widgetMode is true and no footer is requested.
		AdDisplayHelper.AdOptions adOptions = new AdDisplayHelper.AdOptions(this, this, this);
		adOptions.widgetMode = true;
		adOptions.bannerEnabled = getResources().getBoolean(R.bool.banner_enabled);
		adOptions.nativeLayout = false;
		adOptions.bannerContainerId = R.id.mainAdView;
		new AdDisplayHelper().showAds(adOptions);
		
		setMenuId(R.menu.main);

		// Configure custom settings.
		SearchSettings.setResourceIds(this.config, 0);
		SearchSettings.addNavButton(this.config, 0);
		this.config.revision = R.id.mainLayout;
		this.config.dialogTitleId = R.string.app_name;
		this.config.dialogMessageId = R.string.help_label;
		this.config.textId = R.id.headerLayout;
		this.config.activityClass = HelpActivity.class;
		SearchSettings.addMenuEntry(this, this.config);
		this.config.optionsMenuDisabled = false;
		this.config.menuItemsDisabled = false;
		SearchSettings.configureAds(this, this, this.config, this);

		// After the base onCreate come orientation, sort labels, views and the helper, in that
		// order; the button update must stay last.
		super.onCreate(state);

		// Apply the orientation.
		SearchSettings.applyOrientation(this, SearchSettings.SearchState.orientationStyle); 
		
		loadSortValues();
		
		initViews();
		
		this.configHelper = new ConfigDataHelper(this, getString(R.string.pref_name), getString(R.string.app_name));
		// Keeps the list and load buttons in step whenever the helper reports a change to its
		// saved entries.
		this.configHelper.listener = new ConfigDataHelper.OnChangeListener() {
			public void onChanged() {
				updateActionButtons();
			}
		};
		applyConfigLabels();
		updateActionButtons();
	}

	// Creates the context menu.
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The context menu uses the same enable rule as the options menu.
		updateMenuState(menu);
	}

	@Override
	public void onDestroy() {	
		super.onDestroy();
	}
	
	// Option menu item is selected.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items map to the same actions as the buttons: load 2, save 0, list 1; other items
		// go to OptionsMenuHelper, and super is called for all of them.
		if (item.getItemId() == R.id.menuLoad) {
			runConditionAction(2);
		} else if (item.getItemId() == R.id.menuSave) {
			runConditionAction(0);
		} else if (item.getItemId() == R.id.menuList) {
			runConditionAction(1);
		} else {
			OptionsMenuHelper.handleMenuItem(this, this, item);
		}
        return super.onOptionsItemSelected(item);
    }

    @Override
	protected void onPause() {
		super.onPause();
	}

	// Updates the options menu state.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		updateMenuState(menu);
        return super.onPrepareOptionsMenu(menu);
    }

	@Override
	public void onResume() {
        super.onResume();
    }
    
    @Override
	public void onStart() {
		super.onStart();
	}
    
    // Load Sort combo box strings.
	private void loadSortValues() {
		// Read from the same array resource as the spinner adapter, so index 1 and 2 here name the
		// same entries as spinner positions 1 and 2.
		this.sortValues = getResources().getStringArray(R.array.sort_styles);
	}

	private void initViews() {
		this.keywordEdit 				= findViewById(R.id.keywordEdit);
		this.minPriceEdit 				= findViewById(R.id.minPriceEdit);
		this.maxPriceEdit 				= findViewById(R.id.maxPriceEdit);

		this.saveButton 		= findViewById(R.id.contentsSearchButton);
		this.listButton 			= findViewById(R.id.firstActionButton);
		this.loadButton			= findViewById(R.id.secondActionButton);
		this.searchButton			= findViewById(R.id.thirdActionButton);

 		// Initialize the sort spinner
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.sort_styles, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.sortSpinner = findViewById(R.id.sortSpinner);
		this.sortSpinner.setAdapter(adapter);
		this.sortSpinner.setPrompt(getString(R.string.sort_prompt));
		// Starts from the stored sortStyle; passing false requests no selection animation.
		this.sortSpinner.setSelection(SearchSettings.SearchState.sortStyle, false);
		this.sortSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				Spinner spinner = (Spinner) parent;
				// loadSettings(1) runs before sortStyle is set and saveSettings(1) after, so the
				// position is saved on each selection, while the EditText contents are not read
				// here.
				SearchSettings.loadSettings(1);
				SearchSettings.SearchState.sortStyle = spinner.getSelectedItemPosition();	
				SearchSettings.saveSettings(1);
			}
			
			public void onNothingSelected(AdapterView parent) {
			}
		});

		// Called last, once sortSpinner exists, because restoreFormFields sets its selection.
		restoreFormFields();
	}

	/**
	 * Form fields -> SearchSettings.SearchState, then saved.
	 */	
	private void saveFormFields() {
		SearchSettings.SearchState.searchWord = this.keywordEdit.getText().toString(); 
		SearchSettings.SearchState.priceMin 	= this.minPriceEdit.getText().toString();
		SearchSettings.SearchState.priceMax 	= this.maxPriceEdit.getText().toString();
		// Here sortStyle is the spinner position, an int, unlike the label string kept in
		// SearchCondition.sortStyle.
		SearchSettings.SearchState.sortStyle 	= this.sortSpinner.getSelectedItemPosition();
		SearchSettings.saveSettings(1);
	}
	
	/**
	 * SearchSettings.SearchState -> form fields.
	 */	
	private void restoreFormFields() {
		this.keywordEdit.setText(SearchSettings.SearchState.searchWord);
		this.minPriceEdit.setText(SearchSettings.SearchState.priceMin);
		this.maxPriceEdit.setText(SearchSettings.SearchState.priceMax);
		this.sortSpinner.setSelection(SearchSettings.SearchState.sortStyle, false);
	}

	private void openOpenScreen() {
		// No extras are put on the intent.
		Intent intent = new Intent(this, OpenActivity.class);
		startActivity(intent);
	}

	// Sets the dialog texts of the configuration helper.
	private void applyConfigLabels() {
		// Called once in onCreate, straight after the helper is built and before any of its
		// dialogs can be opened.
		this.configHelper.setTitle(getString(R.string.title2));
		this.configHelper.setSelectTitle(getString(R.string.select_title));
		this.configHelper.setWriteTitle(getString(R.string.write_title));
		this.configHelper.setNewNameMessage(getString(R.string.new_name_message));
		this.configHelper.setAddNewLabel(getString(R.string.add_new_label));
		this.configHelper.setOverwriteMessage(getString(R.string.overwrite_message));
		this.configHelper.setNewNameHint(getString(R.string.new_name_hint));
		this.configHelper.setDuplicateMessage(getString(R.string.name_duplicated));
		this.configHelper.setEmptyNameMessage(getString(R.string.name_empty));
		this.configHelper.setPositiveLabel(getString(R.string.dialog_positive));
		this.configHelper.setNegativeLabel(getString(R.string.dialog_negative));
		this.configHelper.setOkLabel(getString(R.string.ok));
		this.configHelper.setCancelLabel(getString(R.string.cancel));
	}

	private void updateActionButtons() {
		boolean hasSavedConditions = false;
	    // With zero saved entries both buttons are disabled, e.g. after the last entry is removed
	    // in the list screen; the save button is never changed here.
	    if (this.configHelper.getCount() != 0) {
	    	hasSavedConditions = true;
	    }
		this.loadButton.setEnabled(hasSavedConditions);
		this.listButton.setEnabled(hasSavedConditions);
	}

	private void updateMenuState(Menu menu) {
		boolean enabled = false;
	    if (this.configHelper.getCount() != 0) {
			enabled = true;
	    }
		// The menu must contain menuLoad and menuList, since findItem's result is used without a
		// null check.
		menu.findItem(R.id.menuLoad).setEnabled(enabled);
		menu.findItem(R.id.menuList).setEnabled(enabled);
		OptionsMenuHelper.updateMenuTitle(this, menu);
	}
}
