/*
 * Empty click handler for the new-name dialog's cancel button; the dialog simply closes and
 * nothing is saved.
 */
package jp.co.ralsafen.nsdev.ConfigurationDataLibrary;

import android.content.DialogInterface;

class NewNameCancelListener implements android.content.DialogInterface.OnClickListener{

	final SelectOkListener owner;
	
	NewNameCancelListener(SelectOkListener owner){
		this.owner = owner;
	}
	@Override
    //CANCELボタンを押した場合の処理
    public void onClick(DialogInterface dialog, int which) {
    }
}
