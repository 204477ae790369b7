/*
 * OK handler for the slot list built by showSaveDialogWithCallback, holding what the follow-up
 * dialogs need. It reads the slot number from the shared selection list: for an existing slot it
 * fills in and shows the overwrite confirmation, and for 0 it opens a text dialog for a new name
 * handled by NewNameSaveListener and NewNameCancelListener.
 */
package jp.co.ralsafen.nsdev.ConfigurationDataLibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;

import callback.SaveCallback;

class SelectOkListener implements android.content.DialogInterface.OnClickListener{
	
	final AlertDialog.Builder overwriteConfirmBuilder;
	/**
	 * The same list the slot dialog's click listener rewrites, so it holds the chosen row as a
	 * slot number when OK is pressed.
	 */
	final List<Integer> selection;
	final Context context;
	final String defaultName;
	final Object target;
	final ConfigDataHelper helper;
	final SaveCallback onSaved;
	
	SelectOkListener(ConfigDataHelper helper, List<Integer> selection, AlertDialog.Builder builder, Context context, String defaultName, Object target, SaveCallback onSaved){
		this.helper = helper;
		this.selection = selection;
		this.overwriteConfirmBuilder = builder;
		this.context = context;
		this.defaultName = defaultName;
		this.target = target;
		this.onSaved = onSaved;
	}
	@Override
            //OKボタンを押した場合の処理
            public void onClick(DialogInterface dialog, int which) {
				Integer no;
	            // An empty selection ends here without any dialog.
	            if(!selection.isEmpty()) no = selection.get(0);
	            else return;

	            if (no != 0) {//上書きの場合
                    // For slot 2 named "Run" the message reads "No2:Run", a line break, then
                    // overwriteMessage.
                    String message = ConfigDataHelper.prefs.getString(ConfigDataHelper.nameKeyPrefix + "_" + String.format("%03d", no), "");
					message = "No" + String.valueOf(no) + ":" + message + "\n" + helper.overwriteMessage;
                    overwriteConfirmBuilder.setMessage(message);
                  overwriteConfirmBuilder.show();
                }
                else{ //追加の場合
                  final EditText nameInput = new EditText(context);

                  // The name field starts with defaultName when one is given and otherwise shows
                  // only the hint.
                  if(!helper.isNullOrEmpty(defaultName)) {
					  nameInput.setText(defaultName);
				  }
                  nameInput.setHint(helper.newNameHint);

                  new AlertDialog.Builder(context)
                  .setIcon(android.R.drawable.ic_dialog_info)
                  .setTitle(helper.newNameMessage)
                  .setView(nameInput)
                  .setPositiveButton(helper.okLabel, new NewNameSaveListener(this, nameInput))
                  .setNegativeButton(helper.cancelLabel, new NewNameCancelListener(this))
                  .show();
                }
            }
	    }
