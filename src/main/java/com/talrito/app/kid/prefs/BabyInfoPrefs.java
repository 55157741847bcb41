/*
 * Keeps one string under the key babyInfo in the private preferences file babyInfo. The file and
 * its editor sit in static fields that every instance and static call shares. Either the
 * constructor or the fallback branch in update and getBabyInfo opens them once, and every later
 * call reuses them.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrito.app.base.GlobalContext;

public class BabyInfoPrefs {
	
	private static SharedPreferences sharedPreferences;
	private static final String PREFERENCE_NAME="babyInfo";
	
	
	private final static String BABYINFO="babyInfo";
	
	private static SharedPreferences.Editor editor;
	
	public BabyInfoPrefs(Context context){
	      // Only the first construction opens the file; the Context passed to any later
	      // construction is not used.
	      if(editor==null){
	    	  if(sharedPreferences==null){
	    	    sharedPreferences=context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	    	    editor=sharedPreferences.edit();
	    	  }else{
	    	    editor=sharedPreferences.edit();
	    	  }
	      }
	}
	
	
	public static boolean isInit() {
		return (editor == null) ? false : true;
	}
	
	public static void update(String babyInfo){
		
		// Uses the app-wide context only when no instance has opened the file yet, so the put
		// below needs one of the two to have happened first.
		if(sharedPreferences==null && GlobalContext.mContext!=null){
			sharedPreferences =GlobalContext.mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			editor=sharedPreferences.edit();
		}
		
		 
		editor.putString(BABYINFO, babyInfo);
		editor.commit();
		
	}
	
	public static String getBabyInfo(){
		if(sharedPreferences==null && GlobalContext.mContext!=null){
			sharedPreferences =GlobalContext.mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			editor=sharedPreferences.edit();
		}
		
		// Returns null when no baby info has been stored.
		return sharedPreferences.getString(BABYINFO,null);
	}
	
	
	
}
