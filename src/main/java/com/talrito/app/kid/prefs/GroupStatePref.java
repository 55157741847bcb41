/*
 * Stores per-group state strings in the private preferences file iaskgroupstate, and keeps a baby
 * info string under a fixed key in that same file. The file and editor live in static fields. init
 * opens them lazily from the caller's Context, and update and getBabyInfo open them from
 * GlobalContext.mContext. The constructor does nothing, so all state goes through the static
 * methods.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrito.app.base.GlobalContext;

public class GroupStatePref {

	private static SharedPreferences sharedPreferences;
	private static final String PREFERENCE_NAME="iaskgroupstate";
	
	
	private final static String BABYINFO="babyInfo";
	
	private static SharedPreferences.Editor editor;

	
	public GroupStatePref(Context context){
		
	}
	
	
	public static boolean isInit() {
		return (editor == null) ? false : true;
	}
	
	public static void setGroupState(Context mcontext,String groupID,String data){
	  
	       // init opens the file only on first use; the Context passed on later calls is not used.
	       init(mcontext);
	       editor.putString(groupID, data);
		   editor.commit();
	}
	
	
	public static String getGroupState(String groupID,Context context){
		init(context);
		// Returns "0" for a group that was never set.
		return sharedPreferences.getString(groupID, "0");
		
	
	}

	/**
	 * Whichever of init, update or getBabyInfo runs first decides which Context opens the file.
	 */
	private static void init(Context mcontext) {
		if(editor==null){
	        if(sharedPreferences==null){
	    	    sharedPreferences=mcontext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	    	    editor=sharedPreferences.edit();
	        }else{
	    	    editor=sharedPreferences.edit();
	         }
	    }
	}
	
	
	
	public static void update(String babyInfo){
		
		// The file opens here only if GlobalContext.mContext is set, so either init or that global
		// context must be available before the put below.
		if(sharedPreferences==null && GlobalContext.mContext!=null){
			sharedPreferences =GlobalContext.mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			editor=sharedPreferences.edit();
		}
		
		 
		// A group ID of "babyInfo" passed to setGroupState uses this same key, so the two
		// overwrite each other.
		editor.putString(BABYINFO, babyInfo);
		editor.commit();
		
	}
	
	public static String getBabyInfo(){
		if(sharedPreferences==null && GlobalContext.mContext!=null){
			sharedPreferences =GlobalContext.mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			editor=sharedPreferences.edit();
		}
		
		return sharedPreferences.getString(BABYINFO,null);
	}
	
	
	
	
	
	
}
