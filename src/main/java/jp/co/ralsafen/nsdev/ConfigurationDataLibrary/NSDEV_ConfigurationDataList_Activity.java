/*
 * Shows the stored configuration entries as a radio list where the user can reorder, rename and
 * delete them, and writes the resulting order back to SharedPreferences when OK is pressed.
 * onCreate reads entry names, display settings and field specs through ConfigDataHelper and builds
 * one RadioButton per entry. Each button carries an ItemTag holding its label, its original
 * 1-based index and its rendered text. The move, edit and delete handlers change only those tags
 * and the group's children, so nothing is stored until ButtonOnClick handles the OK button. A
 * checked-change listener keeps selectedButton and the enabled state of the four action buttons in
 * step with the checked row.
 */
package jp.co.ralsafen.nsdev.ConfigurationDataLibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import java.util.ArrayList;

import callback.ConfirmCallback;
import jp.co.ralsafen.nsdev.FurimaSearch.R;

public class NSDEV_ConfigurationDataList_Activity extends Activity {
    /**
     * Looked up only when there is at least one entry and null otherwise; the action handlers
     * reach it only after a row has been checked.
     */
    RadioGroup radioGroup = null;
    /**
     * The row currently checked, set by the checked-change listener and cleared after a delete;
     * the move, edit and delete handlers do nothing while it is null.
     */
    RadioButton selectedButton = null;
    /**
     * Receives the tag of each row removed by a confirmed delete.
     */
    private ArrayList deletedItems = new ArrayList();

    /**
     * Up, down, edit and delete start disabled in onCreate and are enabled by the checked-change
     * listener once a row is selected.
     */
    private Button btnUp;
    private Button btnDown;
    private Button btnEdit;
    private Button btnDelete;

    private ConfigDataHelper configData;
    /**
     * Parallel lists names, types and isArrays describing each stored field, filled by readIntent
     * in onCreate and used on OK to decide which per-entry keys to copy.
     */
    private ConfigDataHelper.FieldSpecList itemSpec = null;

    /**
     * Holds one list of KeyValue pairs per display field, used to turn a raw value into the text
     * shown in the row.
     */
    public class ValueLabelTable {
        ArrayList items;

        public ValueLabelTable() {
        }
    }

    /**
     * One raw-to-shown mapping; value stays null when the parsed pair has no ':' part.
     */
    public class KeyValue {
        String key;
        String value;

        public KeyValue() {
        }
    }

    /**
     * Only shows a toast; nothing cached here is released.
     */
    public void onLowMemory() {
        super.onLowMemory();
        Toast.makeText(this, "Low Memory", Toast.LENGTH_LONG).show();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the OK and cancel buttons, and any other view id does nothing. OK rewrites the
     * stored entries to match the list, while cancel leaves preferences untouched.
     */
    public void ButtonOnClick(View view) {
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.btn_ok) {
            // This is the number of entries read at start, not the current row count, because the
            // snapshot below is indexed by each row's original position.
            int count = this.configData.getCount();
            // With no entries there is no radio group to read, so OK only returns RESULT_OK.
            if (count != 0) {
                SharedPreferences pref = ConfigDataHelper.prefs;
                // Every original entry is read into memory before anything is written, because
                // moved rows get written to another entry's keys. Example: after swapping the
                // first two rows, writing entry 2's fields to the '001' keys first would overwrite
                // entry 1's values before they were read.
                ValueBundle[] tempValues = new ValueBundle[count];
                for (int index = 0; index < count; index++) {
                    // Field keys are the field name plus a three-digit 1-based suffix, so index 0
                    // gives '001' and a field f is read from 'f001'.
                    String numSuffix = String.format("%03d", Integer.valueOf(index + 1));
                    tempValues[index] = new ValueBundle();
                    tempValues[index].names = new ArrayList();
                    tempValues[index].types = new ArrayList();
                    tempValues[index].values = new ArrayList();
                    int fieldCount = this.itemSpec.names.size();
                    for (int i = 0; i < fieldCount; i++) {
                        String field_name = (String) this.itemSpec.names.get(i);
                        int field_type = ((Integer) this.itemSpec.types.get(i)).intValue();
                        // Array fields are neither snapshotted here nor rewritten below; only
                        // single-valued fields follow the reorder.
                        if (!((Boolean) this.itemSpec.isArrays.get(i)).booleanValue()) {
                            tempValues[index].names.add(field_name);
                            String field_key = field_name + numSuffix;
                            tempValues[index].types.add(Integer.valueOf(field_type));
                            ConfigDataHelper.DataValueHolder values = new ConfigDataHelper.DataValueHolder();
                            // The type code picks the getter: 1 boolean, 2 and 9 string, 3 to 5
                            // int, 6 long, 7 and 8 float. Any other code still adds an empty
                            // holder, and the write loop below skips it.
                            switch (field_type) {
                                case 1:
                                    values.boolValue = pref.getBoolean(field_key, false);
                                    break;
                                case 2:
                                case 9:
                                    values.stringValue = pref.getString(field_key, "");
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                    values.intValue = pref.getInt(field_key, 0);
                                    break;
                                case 6:
                                    values.longValue = pref.getLong(field_key, 0);
                                    break;
                                case 7:
                                case 8:
                                    values.floatValue = pref.getFloat(field_key, 0.0f);
                                    break;
                                default:
                            }
                            tempValues[index].values.add(values);
                        }
                    }
                }
                SharedPreferences.Editor editor = pref.edit();
                // The rows left after deletes decide how many entries are written, and their
                // current order gives the new numbering.
                int children = this.radioGroup.getChildCount();
                String nameKeyPrefix = ConfigDataHelper.nameKeyPrefix;
                // store each remaining entry under its current position in the list
                for (int position = 0; position < children; position++) {
                    RadioButton child = (RadioButton) this.radioGroup.getChildAt(position);
                    int dataNum = position + 1;
                    // Names go under the prefix, an underscore and the three-digit position, so
                    // the third row is stored at prefix + '_003'.
                    String child_key = nameKeyPrefix + "_" + String.format("%03d", Integer.valueOf(dataNum));
                    ItemTag tag = (ItemTag) child.getTag();
                    editor.putString(child_key, tag.label);
                    String numSuffix = String.format("%03d", Integer.valueOf(dataNum));
                    // tag.index is the 1-based original position set in onCreate, so it selects
                    // the snapshot of the entry now shown in this row. Example: an entry moved
                    // from first to third reads tempValues[0] and writes with suffix '003'.
                    int bundle_index = tag.index - 1;
                    int fieldCount2 = tempValues[bundle_index].names.size();
                    for (int i2 = 0; i2 < fieldCount2; i2++) {
                        int fieldType = ((Integer) tempValues[bundle_index].types.get(i2)).intValue();
                        String key = ((String) tempValues[bundle_index].names.get(i2)) + numSuffix;
                        ConfigDataHelper.DataValueHolder value = (ConfigDataHelper.DataValueHolder) tempValues[bundle_index].values.get(i2);
                        // Here continue and break both end this field's turn, since the switch is
                        // the last statement in the loop.
                        switch (fieldType) {
                            case 1:
                                editor.putBoolean(key, value.boolValue);
                                continue;
                            case 2:
                            case 9:
                                editor.putString(key, value.stringValue);
                                break;
                            case 3:
                            case 4:
                            case 5:
                                editor.putInt(key, value.intValue);
                                break;
                            case 6:
                                editor.putLong(key, value.longValue);
                                continue;
                            case 7:
                            case 8:
                                editor.putFloat(key, value.floatValue);
                                break;
                            default:
                        }
                    }
                }
                // The stored count becomes the number of rows left after deletes.
                editor.putInt(ConfigDataHelper.nameKeyPrefix + ConfigDataHelper.countKeySuffix, children);
                // commit writes synchronously, so the data is stored before the result is returned
                // and the activity finishes.
                editor.commit();
            }
            // RESULT_OK is returned whether or not anything was written.
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        if (id == R.id.btn_cancel) {
            // Cancel discards every move, rename and delete made on this screen.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The keyboard stays closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_configuration_data_list);
        this.btnUp = findViewById(R.id.btn_up);
        this.btnUp.setEnabled(false);
        this.btnDown = findViewById(R.id.btn_down);
        this.btnDown.setEnabled(false);
        this.btnEdit = findViewById(R.id.btn_edit);
        this.btnEdit.setEnabled(false);
        this.btnDelete = findViewById(R.id.btn_delete);
        this.btnDelete.setEnabled(false);
        // readIntent fills displaySettings and itemSpec from the same Intent the helper was built
        // with.
        this.configData = new ConfigDataHelper(this, getIntent());
        ConfigDataHelper.DisplaySettings displaySettings = new ConfigDataHelper.DisplaySettings();
        this.itemSpec = new ConfigDataHelper.FieldSpecList();
        this.configData.readIntent(getIntent(), displaySettings, this.itemSpec);
        // With no entries, no rows, labels or listener are set up, and only the title below is
        // shown.
        if (this.configData.getCount() > 0) {
            String[] names = this.configData.getNames();
            this.radioGroup = findViewById(R.id.radio_group);
            ValueLabelTable valueLabels = new ValueLabelTable();
            valueLabels.items = new ArrayList();
            // Mappings are parsed only when display fields are on and mapping strings exist; the
            // list added at position i belongs to display field i.
            if (displaySettings.dispCount != 0 && displaySettings.dispValueNames.length != 0) {
                for (int i = 0; i < displaySettings.dispValueNames.length; i++) {
                    ArrayList pairs = new ArrayList();
                    valueLabels.items.add(pairs);
                    if (!this.configData.isNullOrEmpty(displaySettings.dispValueNames[i])) {
                        // Each mapping is "raw:shown" pairs separated by ';'. Every non-empty pair
                        // gets its own KeyValue, e.g. "0:off;1:on" maps "0" to "off" and "1" to "on".
                        String[] keyValues = displaySettings.dispValueNames[i].split(";");
                        if (keyValues != null) {
                            for (int j = 0; j < keyValues.length; j++) {
                                if (!this.configData.isNullOrEmpty(keyValues[j])) {
                                    // Only the text before the first ':' and the part after it up
                                    // to any next ':' are kept; further parts are dropped.
                                    String[] strArr = keyValues[j].split(":");
                                    KeyValue keyValue = new KeyValue();
                                    pairs.add(keyValue);
                                    keyValue.key = strArr[0];
                                    if (strArr.length > 1) {
                                        keyValue.value = strArr[1];
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Creates one row per stored name, in stored order.
            for (int ord = 0; ord < names.length; ord++) {
                RadioButton child = new RadioButton(this);
                ItemTag tag = new ItemTag();
                // The 1-based original position travels with the tag through moves and lets OK
                // find this entry's stored values.
                tag.index = ord + 1;
                tag.label = names[ord];
                String display = names[ord];
                // In two-line mode the name is placed on its own line later, so the second line
                // starts with only the value text.
                if (displaySettings.twoLineDisp) {
                    display = "";
                }
                // The suffix is firstString, then each display field's value joined by
                // fieldSeparator, then lastString. Example: firstString "[", separator "/",
                // lastString "]" and values "3" and "on" give "[3/on]".
                if (displaySettings.dispCount != 0) {
                    String item_string = displaySettings.firstString;
                    for (int i2 = 0; i2 < displaySettings.dispNames.length; i2++) {
                        String value = "";
                        ConfigDataHelper.DataValueHolder values = new ConfigDataHelper.DataValueHolder();
                        // Reads this entry's stored value for the display field into the holder,
                        // using the same type codes as the OK handler.
                        this.configData.readValue(ord + 1, displaySettings.dispNames[i2], displaySettings.dispTypes[i2], values);
                        switch (displaySettings.dispTypes[i2]) {
                            case 1:
                                if (values.boolValue) {
                                    value = "true";
                                    break;
                                } else {
                                    value = "false";
                                    break;
                                }
                            case 2:
                            case 9:
                                value = values.stringValue;
                                break;
                            case 3:
                            case 4:
                            case 5:
                                value = String.valueOf(values.intValue);
                                break;
                            case 6:
                                value = String.valueOf(values.longValue);
                                break;
                            case 7:
                            case 8:
                                value = String.valueOf(values.floatValue);
                                break;
                            default:
                        }
                        if (valueLabels.items != null) {
                            // The pairs list is picked by the display field's index, so mappings
                            // line up with dispNames by position.
                            ArrayList pairs = (ArrayList) valueLabels.items.get(i2);
                            int index = 0;
                            while (true) {
                                if (index >= pairs.size()) {
                                    break;
                                }
                                // The pairs of display field i2 are tried in order; the first
                                // match replaces the raw value with the mapped text.
                                KeyValue kv = (KeyValue) pairs.get(index);
                                if (this.configData.isSameString(kv.key, value)) {
                                    value = kv.value;
                                    break;
                                }
                                index++;
                            }
                        }
                        item_string = item_string + value;
                        if (i2 < displaySettings.dispNames.length - 1) {
                            item_string = item_string + displaySettings.fieldSeparator;
                        }
                    }
                    // The suffix is kept in the tag so a rename can rebuild the row text without
                    // reading the values again.
                    tag.suffix = item_string + displaySettings.lastString;
                    display = display + tag.suffix;
                }
                // Two-line rows are kept as HTML, with the name on the first line and the value
                // text small and white below; the html flag tells moves to parse displayText
                // again.
                if (displaySettings.twoLineDisp) {
                    tag.displayText = "<font color=\"#99FFFF\">" + names[ord] + "</font><br>" + "<font color=\"#ffffff\">" + "<small>" + display + "</small>" + "</font>";
                    tag.html = true;
                    child.setText(HtmlCompat.fromHtml(tag.displayText, HtmlCompat.FROM_HTML_MODE_COMPACT));
                } else {
                    tag.displayText = display;
                    tag.html = false;
                    child.setText(display);
                }
                child.setTag(tag);
                this.radioGroup.addView(child);
                // Layout params exist only once the button has been added to the group, which is
                // why the width is set after addView.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Each row fills the width of the group.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                child.setLayoutParams(params);
            }
            // Keeps selectedButton and the action buttons in step with the checked row. It also
            // runs when a move checks the neighbouring row, so the selection follows the moved
            // entry.
            this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override // android.widget.RadioGroup.OnCheckedChangeListener
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton button = NSDEV_ConfigurationDataList_Activity.this.findViewById(checkedId);
                    // Only a row that is now checked updates the selection.
                    if (button.isChecked()) {
                        NSDEV_ConfigurationDataList_Activity.this.selectedButton = button;
                        int children = group.getChildCount();
                        // Up is disabled on the first row and down on the last, which keeps the
                        // move handlers from reaching past either end.
                        boolean upEnabled = !group.getChildAt(0).equals(NSDEV_ConfigurationDataList_Activity.this.selectedButton);
                        NSDEV_ConfigurationDataList_Activity.this.btnUp.setEnabled(upEnabled);
                        boolean downEnabled = !group.getChildAt(children + (-1)).equals(NSDEV_ConfigurationDataList_Activity.this.selectedButton);
                        NSDEV_ConfigurationDataList_Activity.this.btnDown.setEnabled(downEnabled);
                        NSDEV_ConfigurationDataList_Activity.this.btnEdit.setEnabled(true);
                        NSDEV_ConfigurationDataList_Activity.this.btnDelete.setEnabled(true);
                    }
                }
            });
        }
        // The title is set even when there are no entries.
        TextView view = findViewById(R.id.txt_title);
        view.setText(this.configData.title);
    }

    /**
     * Moves the selected entry up by swapping tags and texts with the row above, not by moving
     * views, so the RadioButtons stay in place. It relies on btnUp being disabled on the first
     * row, where i - 1 would be -1.
     */
    public void onClick_btn_Up(View v) {
        if (this.selectedButton != null) {
            int len = this.radioGroup.getChildCount();
            for (int i = 0; i < len; i++) {
                RadioButton child = (RadioButton) this.radioGroup.getChildAt(i);
                if (child.equals(this.selectedButton)) {
                    RadioButton sibling = (RadioButton) this.radioGroup.getChildAt(i - 1);
                    ItemTag siblingTag = (ItemTag) sibling.getTag();
                    ItemTag selectedTag = (ItemTag) this.selectedButton.getTag();
                    sibling.setTag(selectedTag);
                    // The html flag decides whether displayText is parsed as HTML or set as plain
                    // text.
                    if (selectedTag.html) {
                        sibling.setText(HtmlCompat.fromHtml(selectedTag.displayText, HtmlCompat.FROM_HTML_MODE_COMPACT));
                    } else {
                        sibling.setText(selectedTag.displayText);
                    }
                    this.selectedButton.setTag(siblingTag);
                    if (siblingTag.html) {
                        this.selectedButton.setText(HtmlCompat.fromHtml(siblingTag.displayText, HtmlCompat.FROM_HTML_MODE_COMPACT));
                    } else {
                        this.selectedButton.setText(siblingTag.displayText);
                    }
                    // Checking the row above fires the listener, which makes it the selected
                    // button and recomputes the up and down states.
                    this.radioGroup.check(sibling.getId());
                    return;
                }
            }
        }
    }

    /**
     * Mirrors the up move with the row below; btnDown is disabled on the last row, so i + 1 stays
     * in range.
     */
    public void onClick_btn_Down(View v) {
        if (this.selectedButton != null) {
            int len = this.radioGroup.getChildCount();
            for (int i = 0; i < len; i++) {
                RadioButton child = (RadioButton) this.radioGroup.getChildAt(i);
                if (child.equals(this.selectedButton)) {
                    RadioButton sibling = (RadioButton) this.radioGroup.getChildAt(i + 1);
                    ItemTag siblingTag = (ItemTag) sibling.getTag();
                    ItemTag selectedTag = (ItemTag) this.selectedButton.getTag();
                    sibling.setTag(selectedTag);
                    if (selectedTag.html) {
                        sibling.setText(HtmlCompat.fromHtml(selectedTag.displayText, HtmlCompat.FROM_HTML_MODE_COMPACT));
                    } else {
                        sibling.setText(selectedTag.displayText);
                    }
                    this.selectedButton.setTag(siblingTag);
                    if (siblingTag.html) {
                        this.selectedButton.setText(HtmlCompat.fromHtml(siblingTag.displayText, HtmlCompat.FROM_HTML_MODE_COMPACT));
                    } else {
                        this.selectedButton.setText(siblingTag.displayText);
                    }
                    this.radioGroup.check(sibling.getId());
                    return;
                }
            }
        }
    }

    /**
     * Opens a dialog to rename the selected entry; the new name lives in the tag and is stored
     * only on OK.
     */
    public void onClick_btn_edit(View v) {
        if (this.selectedButton != null) {
            final EditText input = new EditText(this);
            input.setText(((ItemTag) this.selectedButton.getTag()).label);
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(getString(R.string.edit_title)).setView(input).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int whichButton) {
                    String message;
                    boolean canceled = false;
                    String message2 = "";
                    String value = input.getText().toString();
                    // Empty input is refused with the name_empty message.
                    if (!NSDEV_ConfigurationDataList_Activity.this.configData.isNullOrEmpty(value)) {
                        int len = NSDEV_ConfigurationDataList_Activity.this.radioGroup.getChildCount();
                        int i = 0;
                        while (true) {
                            if (i >= len) {
                                break;
                            }
                            RadioButton child = (RadioButton) NSDEV_ConfigurationDataList_Activity.this.radioGroup.getChildAt(i);
                            // A name equal to another row's label is refused, but the row's own
                            // current label is skipped, so confirming the unchanged text is
                            // accepted.
                            if (child.equals(NSDEV_ConfigurationDataList_Activity.this.selectedButton) || !value.equals(((ItemTag) child.getTag()).label)) {
                                i++;
                            } else {
                                message2 = NSDEV_ConfigurationDataList_Activity.this.getString(R.string.name_duplicated);
                                message = message2;
                                canceled = true;
                                break;
                            }
                        }
                        if (!canceled) {
                            ItemTag tag = (ItemTag) NSDEV_ConfigurationDataList_Activity.this.selectedButton.getTag();
                            tag.label = value;
                            // Rebuilt as label plus suffix with no HTML, even when the row was
                            // first shown in two-line form; the tag follows, so a move redraws it.
                            tag.displayText = tag.label + tag.suffix;
                            tag.html = false;
                            NSDEV_ConfigurationDataList_Activity.this.selectedButton.setText(tag.displayText);
                        }
                        message = message2;
                    } else {
                        message = NSDEV_ConfigurationDataList_Activity.this.getString(R.string.name_empty);
                        canceled = true;
                    }
                    // On a refusal the helper shows the message, the dialog is cancelled and the
                    // label stays as it was.
                    if (canceled) {
                        NSDEV_ConfigurationDataList_Activity.this.configData.showAlert(message);
                        dialog.cancel();
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).show();
        }
    }

    /**
     * Asks for confirmation first. The row leaves the group only in onConfirm, and its stored keys
     * change only when OK is pressed.
     */
    public void onClick_btn_Delete(View v) {
        if (this.selectedButton != null) {
            ItemTag tag = (ItemTag) this.selectedButton.getTag();
            // The message is built from four string resources placed around the label.
            String msg = getString(R.string.delete_confirm_head) + getString(R.string.delete_confirm_open) + tag.label + getString(R.string.delete_confirm_close) + getString(R.string.delete_confirm_tail);
            this.configData.showConfirm(this, msg, new ConfirmCallback() {
                @Override // callback.ConfirmCallback
                public void onConfirm() {
                    // The tag is read again from selectedButton when the user confirms.
                    ItemTag tag2 = (ItemTag) NSDEV_ConfigurationDataList_Activity.this.selectedButton.getTag();
                    NSDEV_ConfigurationDataList_Activity.this.deletedItems.add(tag2);
                    NSDEV_ConfigurationDataList_Activity.this.radioGroup.removeView(NSDEV_ConfigurationDataList_Activity.this.selectedButton);
                    // With no row selected, all four action buttons stay disabled until another
                    // row is checked.
                    NSDEV_ConfigurationDataList_Activity.this.selectedButton = null;
                    NSDEV_ConfigurationDataList_Activity.this.btnUp.setEnabled(false);
                    NSDEV_ConfigurationDataList_Activity.this.btnDown.setEnabled(false);
                    NSDEV_ConfigurationDataList_Activity.this.btnEdit.setEnabled(false);
                    NSDEV_ConfigurationDataList_Activity.this.btnDelete.setEnabled(false);
                }
            });
        }
    }

    /**
     * Snapshot of one entry's single-valued fields as three parallel lists of field name, type
     * code and value holder, with one element per field.
     */
    private class ValueBundle {
        ArrayList names;
        ArrayList types;
        ArrayList values;

        public ValueBundle() {
            this.names = new ArrayList();
            this.types = new ArrayList();
            this.values = new ArrayList();
        }
    }

    /**
     * Per-row state stored as the RadioButton's tag. Moves swap whole tags between rows, so label,
     * original index and display text stay together.
     */
    private class ItemTag {
        String label;
        int index = 0;
        String displayText = "";
        String suffix = "";
        boolean html = false;

        public ItemTag() {
            this.label = "";
        }
    }
}
