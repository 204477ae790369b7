/*
 * Saves the public fields of any object into SharedPreferences under numbered, user-named slots
 * and loads them back, with dialogs for picking a slot to load or to write. Field values are
 * reached by reflection and mapped to a type code by typeCodeOf, which loadFields, saveFields,
 * readValue and writeIntent all switch on; each value's key is keyPrefix + field name + keySuffix
 * + "_" + the three-digit slot number. Slot names live under nameKeyPrefix + "_" + slot number and
 * their count under nameKeyPrefix + countKeySuffix, with slots numbered from 1. The preferences,
 * context and slot count are static, so every instance shares them, and a constructor must have
 * set prefs before any read or write. writeIntent on one side and the Intent constructor with
 * readIntent on the other pass the same settings to another screen through matching extra keys.
 */
package jp.co.ralsafen.nsdev.ConfigurationDataLibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import callback.ConfirmCallback;
import callback.ItemSelectCallback;
import callback.SaveCallback;

public class ConfigDataHelper {

	/**
	 * Display options carried from writeIntent to readIntent; dispNames, dispTypes and
	 * dispValueNames are parallel arrays indexed by display entry, and dispCount is how many
	 * entries readIntent rebuilds.
	 */
	public static class DisplaySettings{
		public String firstString = " (";
		public String lastString = ")";
		public int dispCount = 0;
		public String[] dispNames = null;
		public int[] dispTypes = null;
		public String fieldSeparator = "-";
		public boolean twoLineDisp = false;
		public String[] dispValueNames = null;
	}
	
	/**
	 * Parallel lists filled by readIntent: entry i of names, types and isArrays describes the same
	 * field, and an entry is added only when its name is non-empty and its type code is not 0.
	 */
	public static class FieldSpecList{
		public java.util.ArrayList names = new java.util.ArrayList();
		public java.util.ArrayList types = new java.util.ArrayList();
		public java.util.ArrayList isArrays = new java.util.ArrayList();
	}
	
	/**
	 * Out-parameter for readValue; only the member matching the requested type code is
	 * overwritten, and the others keep what they held.
	 */
	public static class DataValueHolder
	{
		public boolean boolValue = false;
		public int intValue = 0;
		public long longValue = 0L;
		public float floatValue = 0.0f;
		public String stringValue = "";
	}
	
	/**
	 * Every label field here except appName is overwritten by initialize with locale defaults when
	 * an instance is built, so values given through the setters must come after construction.
	 */
	public String title = "";
	public void setTitle(String title){
		this.title = title;
	}
	
	public String newNameMessage = "";
	public void setNewNameMessage(String message){
		newNameMessage = message;
	}
	
	/**
	 * Title of the showMessage and showConfirm dialogs and sent by writeIntent; the constructors
	 * set it after initialize, which never touches it.
	 */
	public String appName = "";

	public String addNewLabel = "";
	public void setAddNewLabel(String label){
		addNewLabel = label;
	}
	
	public String selectTitle = "";
	public void setSelectTitle(String title){
		selectTitle = title;
	}

	public String writeTitle = "";
	public void setWriteTitle(String title){
		writeTitle = title;
	}

	public String positiveLabel = "";
	public void setPositiveLabel(String label){
		positiveLabel = label;
	}

	public String negativeLabel = "";
	public void setNegativeLabel(String label){
		negativeLabel = label;
	}
	
	public String overwriteMessage = "";
	public void setOverwriteMessage(String message){
		overwriteMessage = message;
	}

	public String okLabel = "";
	public void setOkLabel(String label){
		okLabel = label;
	}

	public String cancelLabel = "";
	public void setCancelLabel(String label){
		cancelLabel = label;
	}

	public String newNameHint = "";
	public void setNewNameHint(String hint){
		newNameHint = hint;
	}
	
	public String duplicateMessage = "";
	public void setDuplicateMessage(String message){
		duplicateMessage = message;
	}
	
	public String emptyNameMessage = "";
	public void setEmptyNameMessage(String message){
		emptyNameMessage = message;
	}
	
	
	/**
	 * Picks English or Japanese defaults from the default locale's language, where any language
	 * other than "ja" gets English, then copies the given context and preferences into the static
	 * fields only when they are non-null, so a null argument keeps whatever an earlier instance
	 * stored.
	 */
	private void initialize(Context con, SharedPreferences pref){
		
	    String lang = java.util.Locale.getDefault().getLanguage();
	    
		if(isSameString(lang, "ja") != true)//日本語以外の場合
		{
			title = "Edit data.";
			selectTitle = "Select data.";
			writeTitle = "Select write data.";
			newNameMessage = "Input new data name.";
			addNewLabel = "Add new data.";
			positiveLabel = "YES";
			negativeLabel = "NO";
			overwriteMessage = "Can I overwrite it?";
			okLabel="OK";
			cancelLabel="Cancel";
			newNameHint = "New data name";
			duplicateMessage = "The same name already exists.";
			emptyNameMessage = "Please enter data name.";
			
		}
		else
		{
			//日本語の場合
			title = "データ編集";
			selectTitle = "データ選択";
			writeTitle = "保存先の選択";
			newNameMessage = "新しいデータ名の入力";
			addNewLabel = "新規追加";
			positiveLabel = "はい";
			negativeLabel = "いいえ";
			overwriteMessage = "上書きしても良いですか？";
			okLabel="OK";
			cancelLabel="キャンセル";
			newNameHint = "新しいデータ名";
			duplicateMessage = "既に同一名が存在しています。";
			emptyNameMessage = "データ名を入力してください。";
		}

		
		
		// アプリのコンテキストを保持 
		if(con != null)
		{
			if(context == null)
			{
				context = con;
			}
			else if(context.equals(con) != true)
			{
				context = con;
			}
		}
		
		// プリファレンスの設定を保持
		if(pref != null)
		{
			if(prefs == null)
			{
				prefs = pref;
			}
			else if(prefs.equals(pref) != true)
			{
				prefs = pref;
			}
		}
	}
	
	
	/**
	 * Maps a field's declared type to a code from 1 (boolean) to 9 (String), or 0 when unknown.
	 * Class.toString gives "int" for a primitive but "class java.lang.Integer" for a class, so the
	 * 16-character "class java.lang." prefix is cut first; "class java.lang.Integer" becomes
	 * "Integer" and yields 5. Matching ignores case, so wrappers such as Boolean or Long share
	 * their primitive's code, while arrays, interfaces and other classes yield 0.
	 */
	private int typeCodeOf(java.lang.reflect.Field field){
		int fieldType = 0;//不明
		if(field != null)
		{
			String type = field.getType().toString();
			if(isNullOrEmpty(type) != true)
			{
				if(hasPrefix(type, "class java.lang.")){
					type = type.substring(16);
				}else if(hasPrefix(type, "java.lang.")){
					type = type.substring(10);
				}
				
				if(isSameStringIgnoreCase(type, "boolean"))
				{
					fieldType = 1;//boolean
				}
				else if(isSameStringIgnoreCase(type, "char") ||
						isSameStringIgnoreCase(type, "Character"))
				{
					fieldType = 2;//char
				}
				else if(isSameStringIgnoreCase(type, "byte"))
				{
					fieldType = 3;//byte
				}
				else if(isSameStringIgnoreCase(type, "short"))
				{
					fieldType = 4;//short
				}
				else if(isSameStringIgnoreCase(type, "int") ||
						isSameStringIgnoreCase(type, "Integer"))
				{
					fieldType = 5;//int
				}
				else if(isSameStringIgnoreCase(type, "long"))
				{
					fieldType = 6;//long
				}
				else if(isSameStringIgnoreCase(type, "float"))
				{
					fieldType = 7;//float
				}
				else if(isSameStringIgnoreCase(type, "double"))
				{
					fieldType = 8;//double
				}
				else if(isSameStringIgnoreCase(type, "string"))
				{
					fieldType = 9;//String
				}
			}
		}
		
	    return fieldType;
	}
	/**
	 * Fills each public, non-array field of target, inherited ones included, from slot dataNum,
	 * using the field's current value as the default so a missing key leaves the field unchanged.
	 * An access or argument error on one field is printed and the loop goes on with the next.
	 */
	private void loadFields(int dataNum, Object target){
		Class c = target.getClass();
		int fieldLength = c.getFields().length;
		java.lang.reflect.Field[] flds = c.getFields();
		String numStr = String.format("%03d", dataNum);
		int fn;
	    for (fn = 0; fn < fieldLength; fn++) {
	    	String fName = flds[fn].getName();
			// With the default prefixes, field "speed" in slot 7 is read from key "DL_speed_007".
			String sKey = keyPrefix + fName + keySuffix + "_" + numStr;
			Class cls = flds[fn].getType();
			
			try {
				//配列はスキップ
				if(cls.isArray() != true){
					int fieldType = typeCodeOf(flds[fn]);

					switch(fieldType)
					{
					case 1://boolean
						{
							boolean currentVal = flds[fn].getBoolean(target);
							boolean v = prefs.getBoolean(sKey, currentVal);
							flds[fn].setBoolean(target, v);
						}
						break;
					// char shares the String branch; a char is stored as a one-character String.
					case 9: //String
					case 2:	//char
						{
							Object currentVal = flds[fn].get(target);
							String v = prefs.getString(sKey, (currentVal == null) ? null : currentVal.toString());
							// For a char field only the first character of the stored String is
							// written back.
							if(fieldType == 2 && isNullOrEmpty(v) != true) flds[fn].set(target, v.charAt(0));
							else flds[fn].set(target, v);
						}
						break;
					// short and byte fields are stored as int and written back through their own setters.
					case 5://int
					case 4://short
					case 3://byte
						{
							int currentVal = flds[fn].getInt(target);
							int v = prefs.getInt(sKey, currentVal);
							if(fieldType == 4) flds[fn].setShort(target, (short) v);
							else if(fieldType == 3) flds[fn].setByte(target, (byte) v);
							else flds[fn].setInt(target, v);
						}
						break;
					case 6://long
						{
							long currentVal = flds[fn].getLong(target);
							long v = prefs.getLong(sKey, currentVal);
							flds[fn].setLong(target, v);
						}
						break;
					case 8://double
					case 7://float
						{
							// Float and double share the float entry: getDouble widens a float,
							// and a double is narrowed to float here, so a stored double comes
							// back with float precision.
							float currentVal = (float) flds[fn].getDouble(target);
							float v = prefs.getFloat(sKey, currentVal);
							flds[fn].setFloat(target, v);
						}
						break;
					default:
						break;
					}
				}
		    } catch (IllegalAccessException e) {
		      e.printStackTrace();
		    } catch (IllegalArgumentException e){
		      e.printStackTrace();
		    }
		}
	}
	
	
	//Save contents to SharedPreferences.
	void saveFields(int dataNum, Object target, final SaveCallback onSaved){
		
		// Writes every public, non-array field of target into slot dataNum through one editor and
		// commits it, then notifies onSaved with the slot number and afterwards the change
		// listener. Fields with type code 0 are skipped.
		Class c = target.getClass();
		int fieldLength = c.getFields().length;
		java.lang.reflect.Field[] flds = c.getFields();
		
		SharedPreferences.Editor editor = prefs.edit();
		String numStr = String.format("%03d", dataNum);
		int fn;
	    for (fn = 0; fn < fieldLength; fn++) {
	    	
	    	String fName = flds[fn].getName();
			String sKey = keyPrefix + fName + keySuffix + "_" + numStr;
			Class cls = flds[fn].getType();
			try {
				
				//配列はスキップ
				if(cls.isArray() != true){	
					java.lang.Object obj = flds[fn].get(target);
				    int fType = typeCodeOf(flds[fn]);
				    
					switch(fType)
					{
					case 9: //String
					case 2:	//char
					{
						String strValue = (obj == null) ? null : obj.toString();
						editor.putString(sKey, strValue);
					}
					break;
					case 5://int
					case 4://short
					case 3://byte
					{
						int iVal = flds[fn].getInt(target);
						editor.putInt(sKey, iVal);
					}
					break;
					case 6://long
					{
						long lVal = flds[fn].getLong(target);
						editor.putLong(sKey, lVal);
					}
					break;
					case 1://boolean
					{
						boolean databVal = flds[fn].getBoolean(target);
						editor.putBoolean(sKey, databVal);
					}
					break;
					case 8://double
					case 7://float
					{
						float fVal = (float) flds[fn].getDouble(target);
						editor.putFloat(sKey, fVal);
					}
					break;
					default:
						break;
					}
				    
				}
		    } catch (IllegalAccessException e) {
		      e.printStackTrace();
		    } catch (IllegalArgumentException e){
		      e.printStackTrace();
		    }
		}
		// commit writes synchronously, so both callbacks below run only after the values are
		// stored.
		editor.commit();
		
		if(onSaved != null){
			onSaved.onSaved(dataNum);
		}
		
		if(listener != null){
			listener.onChanged();
		}
	}
	
	/**
	 * With these defaults the name of slot 2 is kept under "DLName_002" and the slot count under
	 * "DLName_DataCount".
	 */
	public static String nameKeyPrefix = "DLName"; //データ名キーの接頭辞
	public static String countKeySuffix = "_DataCount"; //データ数サフィックス
	
	/**
	 * Every value key is built from these two, so changing them makes data stored under the old
	 * keys unreachable.
	 */
	public static String keyPrefix = "DL_";
	public static String keySuffix = "";
	
	/**
	 * Shared by all instances and by the listener classes, which read prefs and count directly;
	 * initialize replaces context and prefs only with non-null values.
	 */
	public static Context context;
	public static SharedPreferences prefs;
	/**
	 * The constructors write this static through this.prefsName, so writeIntent sends the name
	 * given to the most recently built instance.
	 */
	public static String prefsName;
	
	/**
	 * 0 means no limit; once count reaches it, showSaveDialogWithCallback drops the add-new row so
	 * only existing slots can be overwritten.
	 */
	public static int limit = 0;//最大数。これ以上は追加できないようする
	/**
	 * Cached slot count, refreshed from preferences by showItemDialog and
	 * showSaveDialogWithCallback and incremented by NewNameSaveListener when a slot is added.
	 */
	public static int count;
	
	/**
	 * Shows a one-button dialog titled appName; a null context shows nothing. The OK handler is
	 * empty because the button closes the dialog on its own.
	 */
	public void showMessage(Context con, String message){
		if(con == null){
			return;
		}
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(con);
		builder.setTitle(appName);

		builder.setMessage(message);

		builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setCancelable(true);
		builder.create().show();
	}
	
	/**
	 * callback runs only on the OK button; the cancel button closes the dialog without calling it.
	 */
	public void showConfirm(Context con, String message, final ConfirmCallback callback){
		if(con == null){
			return;
		}
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(con);
		builder.setTitle(appName);

		builder.setMessage(message);

		builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onConfirm();
			}
		});
		builder.setNegativeButton(cancelLabel, null);
		builder.create().show();
	}
	
	/**
	 * Uses the static context, so the dialog opens on the context of the latest instance that
	 * supplied one.
	 */
	public void showAlert(String message){
		showMessage(context, message);
	}
	
	//Load from SharedPreferences.
	public void readValue(int dataNum, String fieldName, int type, final DataValueHolder retValue){
		// Reads one stored value by bare field name and type code into the matching member of
		// retValue, falling back to false, "" or 0 when the key is missing; an unknown type code
		// leaves retValue untouched. The key is built the same way as in loadFields.
		String numStr = String.format("%03d", dataNum);
		String sKey = keyPrefix + fieldName + keySuffix + "_" + numStr;
		switch(type)
		{
		case 1://boolean
			try{
				retValue.boolValue = prefs.getBoolean(sKey, false);
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			}
			break;
		case 9: //String
		case 2:	//char
			try{
				retValue.stringValue = prefs.getString(sKey, "");
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			}
			break;
		case 5://int
		case 4://short
		case 3://byte
			try{
				retValue.intValue = prefs.getInt(sKey, 0);
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			}
			break;
		case 6://long
			try{
				retValue.longValue = prefs.getLong(sKey, 0);
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			}
			break;
		case 8://double
		case 7://float
			try{
				retValue.floatValue = prefs.getFloat(sKey, 0);
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * Returns 0 when no slot has been named yet.
	 */
	public int getCount()
	{
		int ret = 0;
		//データ名格納カウント
		ret = prefs.getInt(nameKeyPrefix + countKeySuffix, ret);
		return ret;
	}
	
	/**
	 * Lists every named slot and, on a tap, loads that slot into obj and passes it to callback;
	 * with no slots it shows nothing and returns false. It also refreshes the static count.
	 */
	public boolean showItemDialog(Context con, final Object obj, final ItemSelectCallback callback, boolean numbering){

		boolean ret = false;

		int itemCount = getCount();
		count = itemCount;
			ret = true;
			
			//抽出
		if(itemCount != 0){
			String[] labels = new String[itemCount];
			
			for(int i=0;i<itemCount;i++){
				// Row i shows slot i+1, so with numbering row 2 reads "No3:" followed by the name
				// of slot 3.
				String keyName = nameKeyPrefix + "_" + String.format("%03d", i+1);
				String name = prefs.getString(keyName, "");
				String no = "";
				if(numbering == true){
					no = "No" + String.valueOf(i+1) + ":";
				}
				labels[i] = no + name;
			}
			
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(con);
			builder.setTitle(selectTitle);
			builder.setItems(labels, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is 0-based, so tapping the first row loads slot 1.
					int no = which + 1;
					loadFields(no, obj);
					callback.onItemSelected(no, obj);
				}
			});
			builder.setCancelable(true);
			builder.create().show();
		}
		else{
			ret = false;
		}
		return ret;
	}
	
	
	/**
	 * Returns null, not an empty array, when there are no slots; entry i holds the name of slot
	 * i+1.
	 */
	public String[] getNames()
	{
		int itemCount = getCount();
		String[] values = null;
		if(itemCount != 0){
			values = new String[itemCount];
			
			for(int i=0;i<itemCount;i++){
				values[i] = prefs.getString(nameKeyPrefix + "_" + String.format("%03d", i+1), "");
			}
		}
		return values;
	}
	
	/**
	 * Rebuilds the field list and display settings from extras written by writeIntent, replacing
	 * fldspec's lists with new ones. Field extras are indexed from "000", and an entry with an
	 * empty name or type code 0 is dropped, so list positions can differ from the extra index.
	 */
	public void readIntent(android.content.Intent in, jp.co.ralsafen.nsdev.ConfigurationDataLibrary.ConfigDataHelper.DisplaySettings dispSettings, jp.co.ralsafen.nsdev.ConfigurationDataLibrary.ConfigDataHelper.FieldSpecList fldspec)
	{
		//項目リスト
		fldspec.names = new java.util.ArrayList();
		fldspec.types = new java.util.ArrayList();
		fldspec.isArrays = new java.util.ArrayList();
			
		String fldName;
		int i = 0;
		int fCnt = in.getIntExtra("FCount", 0);
		while(i < fCnt){
			String key = String.format("%03d", i);
			fldName = in.getStringExtra("FWName_" + key);
			if(isNullOrEmpty(fldName) != true){
				int type = in.getIntExtra("FType_" + key, 0);
				if(type != 0){
					boolean isArray = in.getBooleanExtra("FArray_" + key, false);
					fldspec.names.add(fldName);
					fldspec.types.add(type);
					fldspec.isArrays.add(isArray);
				}	
			}
			i++;
		}
		
		// Display extras are read only when Disp_FCount is non-zero; otherwise dispSettings keeps
		// its earlier strings and arrays, while twoLineDisp is read in both cases.
		dispSettings.dispCount = in.getIntExtra("Disp_FCount", 0);
		if(dispSettings.dispCount != 0){
			dispSettings.firstString = in.getStringExtra("Disp_FirstString");
			dispSettings.lastString =  in.getStringExtra("Disp_LastString");
			dispSettings.fieldSeparator = in.getStringExtra("Disp_WhileFiledString");
			
			// dispCount sets the array sizes, so entries beyond those writeIntent stored come back
			// as null and 0.
			dispSettings.dispNames = new String[dispSettings.dispCount];
			dispSettings.dispTypes = new int[dispSettings.dispCount];
			dispSettings.dispValueNames = new String[dispSettings.dispCount];
			i = 0;
			while(i < dispSettings.dispNames.length){
				String key = String.format("%03d", i);
				dispSettings.dispNames[i] = in.getStringExtra("Disp_DispFiledName_" + key);
				dispSettings.dispTypes[i] = in.getIntExtra("Disp_DispFiledType_" + key, 0);
				dispSettings.dispValueNames[i] = in.getStringExtra("Disp_DispFiledValueName_" + key);
				i++;
			}
		}
		
		dispSettings.twoLineDisp = in.getBooleanExtra("Disp_2LineDisp", false);
	}
	
	
	
	/**
	 * Treats null and "" as equal to each other and unequal to any other string; otherwise
	 * compares exactly with compareTo.
	 */
	public boolean isSameString(String string, String str)
	{
		boolean ret;
		if(isNullOrEmpty(string)){
			ret = (isNullOrEmpty(str)) ? true : false; //どっちも空同士だったらtrue
		}
		else{
			ret = (isNullOrEmpty(str)) ? false : //文字列の比較
			   		(string.compareTo(str) == 0) ? true : false;
		}
		return ret;
	}
	
	/**
	 * Same rule as isSameString, but the comparison ignores case.
	 */
	public boolean isSameStringIgnoreCase(String string, String str)
	{
		boolean ret;
		if(isNullOrEmpty(string)){
			ret = (isNullOrEmpty(str)) ? true : false; //どっちも空同士だったらtrue
		}
		else{
			ret = (isNullOrEmpty(str)) ? false : //文字列の比較
			   		(string.compareToIgnoreCase(str) == 0) ? true : false;
		}
		return ret;
	}
	
	public boolean isNullOrEmpty(String string){
		return (string == null || string.length() == 0 || string.isEmpty());
	}
	
	/**
	 * False when either string is null or empty or val is shorter than prefix; otherwise the first
	 * prefix.length() characters are compared exactly, so hasPrefix("class java.lang.Long", "class
	 * java.lang.") is true.
	 */
	public boolean hasPrefix(String val, String prefix){
		boolean ret = false;
		if(isNullOrEmpty(val) != true && isNullOrEmpty(prefix) != true){
			if(val.length() == prefix.length()){
				// 等しい（文字列の比較）
				ret = this.isSameString(val, prefix);
			}
			else if(val.length() > prefix.length()){
				// 文字列の先頭から接頭語の文字数分のみ取得して比較
				ret = this.isSameString(val.substring(0, prefix.length()), prefix);
			}
		}
		return ret;
	}
	
	
	// フィールド情報と表示設定をIntentに格納
	public void writeIntent(android.content.Intent in, Object target, ConfigDataHelper.DisplaySettings dispSettings)
	{
		// Packs the preference file name, title, app name, one entry per public field and the
		// display settings into extras read back by readIntent and the Intent constructor. FCount
		// counts array fields too, with FArray marking them. Each FWName is the key stem plus "_",
		// so a reader appends the three-digit slot to get a value key, for example "DL_speed_" +
		// "007".
		Class c = target.getClass();
		int fieldLength = c.getFields().length;
		java.lang.reflect.Field[] flds = c.getFields();
		
		in.putExtra("SharedPreferences", prefsName);
		in.putExtra("ActivityTitle", this.title); //画面のタイトル
		in.putExtra("AppName", this.appName); //アプリの名前

		in.putExtra("FCount", fieldLength);//項目数格納

		int dispCount = 0;
		int fn;
		for (fn = 0; fn < fieldLength; fn++) {
			String fieldKey = keyPrefix + flds[fn].getName() + keySuffix;
			
			String key = String.format("%03d", fn);
			in.putExtra("FWName_" + key, fieldKey + "_"); //名前
			in.putExtra("FType_" + key, typeCodeOf(flds[fn])); //種類
			in.putExtra("FArray_" + key, flds[fn].getType().isArray()); //配列か否か 
		}

		if(dispSettings != null){
			if(dispSettings.dispCount != 0 && dispSettings.dispNames != null){
				// dispTypes is rebuilt from the target's own fields; a name with no matching
				// public field prints the exception and keeps type 0.
				dispSettings.dispTypes = new int[dispSettings.dispNames.length];
				int i = 0;
				while(i < dispSettings.dispNames.length){
					Field field;
					try {
						field = c.getField(dispSettings.dispNames[i]);
						dispSettings.dispTypes[i] = typeCodeOf(field);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					i++;
				}
				
				
				//Dispはこの中の場合のみ理論上有効になる
				int dCnt = dispSettings.dispCount;
				
				in.putExtra("Disp_FirstString", dispSettings.firstString);
				in.putExtra("Disp_LastString", dispSettings.lastString);
				in.putExtra("Disp_WhileFiledString", dispSettings.fieldSeparator);
				
				if(dispSettings.dispNames != null){
					i = 0;
					while(i < dispSettings.dispNames.length){
						String key = String.format("%03d", i);
						in.putExtra("Disp_DispFiledName_" + key, dispSettings.dispNames[i]);
						in.putExtra("Disp_DispFiledType_" + key, dispSettings.dispTypes[i]);
						
						// Without a value name for entry i, the field name itself is sent.
						if(dispSettings.dispValueNames == null || dispSettings.dispValueNames.length <= i){
							in.putExtra("Disp_DispFiledValueName_" + key, dispSettings.dispNames[i]);
						}else{
							in.putExtra("Disp_DispFiledValueName_" + key, dispSettings.dispValueNames[i]);	
						}
						
						i++;
					}
					// Disp_FCount stays 0 unless display entries were written, which makes
					// readIntent skip the display extras.
					dispCount = dCnt;
				}
				
			}
			in.putExtra("Disp_2LineDisp", dispSettings.twoLineDisp);
		}
		in.putExtra("Disp_FCount", dispCount);
	}
	


	/**
	 * Called by saveFields after each commit, following its SaveCallback.
	 */
	public interface OnChangeListener{
		public void onChanged();
	}
	public OnChangeListener listener;
	
	/**
	 * An empty prefsName reuses the static preferences from an earlier instance; a non-empty one
	 * opens that preference file in private mode.
	 */
	public ConfigDataHelper(Context context, String prefsName, String appName){
		this.prefsName = prefsName;
		if(isNullOrEmpty(this.prefsName)){
			this.initialize(context, prefs);
		}else{
			this.initialize(context, context.getSharedPreferences(this.prefsName, android.content.Context.MODE_PRIVATE));
		}
		this.appName = appName;
	}
	
	/**
	 * Counterpart of writeIntent for the receiving screen: takes the preference file name, app
	 * name and title from its extras, and the title replaces the locale default only when
	 * non-empty.
	 */
	public ConfigDataHelper(Context context, Intent intent){
		this.prefsName = intent.getStringExtra("SharedPreferences");
		this.appName = intent.getStringExtra("AppName");
		
		if(isNullOrEmpty(this.prefsName)){//見つからないので保持中のものを渡す
			this.initialize(context, prefs);
		}else{
			this.initialize(context, context.getSharedPreferences(this.prefsName, android.content.Context.MODE_PRIVATE));
		}
		
		String activityTitle = intent.getStringExtra("ActivityTitle");
		if(isNullOrEmpty(activityTitle) != true)
			this.title = activityTitle;

	}
		    
	
	
	/**
	 * Same as showSaveDialogWithCallback with no SaveCallback.
	 */
	public void showSaveDialog(Context con, final Object obj, final String defaultName){
		showSaveDialogWithCallback(con, obj, defaultName, null);
	}
	/**
	 * Shows a single-choice list of slots with OK and cancel; SelectOkListener then confirms an
	 * overwrite of the chosen slot or asks for a new name, with slot 0 standing for a new slot.
	 * The one-element lists let the anonymous listeners and SelectOkListener share the current
	 * choice and the row offset, since captured locals must be final.
	 */
	public void showSaveDialogWithCallback(Context con, final Object obj, final String defaultName, final SaveCallback onSaved){
		final List<Integer> selection = new ArrayList<Integer>();
		final List<Integer> offsetFlag = new ArrayList<Integer>(); //1なら1ずれる
		//選択肢作成
		count = getCount();
		String label[];
		int i;
		int limitOffset;
		// Below the limit, or with no limit, row 0 is the add-new entry and row i is slot i; at
		// the limit row i is slot i+1. With limit 3 and count 2 the rows are add-new, No1, No2;
		// with count 3 they are No1, No2, No3.
		if(limit == 0 || count < limit)
		{
			label = new String[count+1];
			label[0] = addNewLabel;
			limitOffset = 1;
			selection.add(0);
			i = 1;
		}
		else
		{
			label = new String[count];
			limitOffset = 0;
			i = 0;
			// The preset choice must match row 0, which is checked at start: add-new (0) below the
			// limit, slot 1 at the limit.
			selection.add(1);
		}
		offsetFlag.add(limitOffset);
		for(;i<label.length;i++){
			int no = (limitOffset == 0) ? i+1 : i;
			String keyName = nameKeyPrefix + "_" + String.format("%03d", no);
			String name = prefs.getString(keyName, "");
			label[i] = "No" + String.valueOf(no) + ":" + name;
		}
		
        final AlertDialog.Builder overwriteConfirmBuilder = new AlertDialog.Builder(con)
				.setTitle(writeTitle)
				.setNegativeButton(negativeLabel, null)
				.setPositiveButton(positiveLabel,
						new DialogInterface.OnClickListener() {
							@Override
					        //OKボタンを押した場合の処理
					        public void onClick(DialogInterface dialog, int which) {
					            // Reached only after SelectOkListener saw a non-zero slot, so this
					            // overwrites an existing slot.
					            if(!selection.isEmpty()) saveFields(selection.get(0), obj, onSaved);
					       }
					    });

        android.app.AlertDialog.Builder slotChoiceBuilder = new android.app.AlertDialog.Builder(con);
        slotChoiceBuilder.setTitle(writeTitle);
        
        DialogInterface.OnClickListener slotClickListener =
                new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                        	//データ番号付きで渡すように
                        	selection.clear();//変換して入れる
                        	int sel = which;
                        	// At the limit row 0 is slot 1, so one is added; row 2 becomes slot 3.
                        	if(offsetFlag.get(0) == 0){
                        		sel = which + 1;
                        	}
                            selection.add(sel);
                        }
                    };
        
        final SelectOkListener okListener = new SelectOkListener(this, selection, overwriteConfirmBuilder, con, defaultName, obj, onSaved);
        
            slotChoiceBuilder.setSingleChoiceItems(label, 0, slotClickListener);
            slotChoiceBuilder.setPositiveButton(okLabel, okListener);
            slotChoiceBuilder.setNegativeButton(cancelLabel, null);
            
            // キャンセルで閉じるように
            slotChoiceBuilder.setCancelable(true);
            slotChoiceBuilder.create().show();
	}
	
}
