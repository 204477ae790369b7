/*
 * Handles OK in the new-name dialog: rejects an empty name or one already used by a slot, and
 * otherwise appends a new slot with that name and saves the target into it. It relies on the
 * static count set by showSaveDialogWithCallback and takes the helper, target, context and
 * callback from the owning SelectOkListener.
 */
package jp.co.ralsafen.nsdev.ConfigurationDataLibrary;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

class NewNameSaveListener implements android.content.DialogInterface.OnClickListener{

	final EditText nameInput;
	final SelectOkListener owner;
	
	NewNameSaveListener(SelectOkListener owner, EditText nameInput){
		this.owner = owner;
		this.nameInput = nameInput;
	}
	
	@Override
          //保存！
          public void onClick(DialogInterface dialog, int which) {
			  String name = nameInput.getText().toString();
              String message = "";
              boolean errOccurred = false;
              if(!owner.helper.isNullOrEmpty(name)){
		          // Checks the names of slots 1 to count; comparison is exact, so "Data" and
		          // "data" can both exist.
		          for(int i=0;i<ConfigDataHelper.count;i++){//既存の同じ名前が存在しないかを見て作成
		              String existingName = ConfigDataHelper.prefs.getString(ConfigDataHelper.nameKeyPrefix + "_" + String.format("%03d", i+1), "");
		              
		              //文字列の比較
		              if(owner.helper.isSameString(name, existingName)){
                          message = owner.helper.duplicateMessage;
                          errOccurred = true;
                          break;
		              }
		          }
		          if(!errOccurred){//同じ名前がない場合は登録
		        	  //SharedPreferencesのデータ　名前など
			          SharedPreferences.Editor editor = ConfigDataHelper.prefs.edit();
			          // count is raised before the keys are built, so three existing slots give
			          // new slot 4; the new count and name are committed before saveFields writes
			          // the field values.
			          ConfigDataHelper.count++;
			          
			          
			          editor.putInt(ConfigDataHelper.nameKeyPrefix + ConfigDataHelper.countKeySuffix, ConfigDataHelper.count);
			          
			          
			          //データ名登録
			          String key = ConfigDataHelper.nameKeyPrefix + "_" + String.format("%03d", ConfigDataHelper.count);
			          editor.putString(key, name);
			          editor.commit();
			          
			          //保存
			          owner.helper.saveFields(ConfigDataHelper.count, owner.target, owner.onSaved);
		          }
			   }
              else{
            	  message = owner.helper.emptyNameMessage;
            	  errOccurred = true;
              }
		      if(errOccurred){
                  owner.helper.showMessage(owner.context, message);
		    	  // On an error the message is shown and the name dialog is cancelled, so nothing
		    	  // is written.
		    	  dialog.cancel();
			  }
          }
	}
