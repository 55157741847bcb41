/*
 * Stores one string per group ID in the private preferences file circlestate. The file and editor
 * are static, so the Context of the first constructed instance opens them for every later
 * instance. setCircleState and setCirclePoint write under the same key, the group ID, so each
 * overwrites the other's value.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * iask圈子館save
 * 
 *
 */
public class CircleStatePrefs {
	
	
	private static final String CIRCLESTATENAME="circlestate";

	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;
	
	
	public CircleStatePrefs(Context context){
	 if (settings == null) {
	    	settings = context.getSharedPreferences(CIRCLESTATENAME, Context.MODE_PRIVATE);
	    	
	       if(editor==null){
	    	   editor = settings.edit();
  		   }
		   
	}else{
		
		  if(editor==null){
			  editor = settings.edit();
		  }
	}
	 
	}
	

	public void setCircleState(String groupID,String circleID) {
		editor.putString(groupID, circleID);
		editor.commit();
	}
	


	public String getCircleState(String groupID) {
		// Returns the string "false" for a group with no entry, while getCirclePoint returns null
		// for the same missing key.
		return settings.getString(groupID, "false");
	}
	

	public void setCirclePoint(String groupID) {
		editor.putString(groupID, groupID);
		editor.commit();
	}
	public String getCirclePoint(String groupID) {
		return settings.getString(groupID, null);
	}
	
	/**
	 * Removes every group's entry in the file, not just one.
	 */
	public void clearData(){
		editor.clear();
		editor.commit();
	}




}
