/*
 * Tracks which message IDs have been read, plus one read count, in the private preferences file
 * my_message_read_statue. The static initializer opens the file from KidApp.getInstance() when the
 * class first loads, so the application instance must exist before any method here runs.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrito.app.KidApp;

public class MyMessageStatusPrefs {

    private static SharedPreferences sharedPreferences = null;
    private static SharedPreferences.Editor editor = null;

    private final static String MY_MESSAGE_READ_STATUE = "my_message_read_statue";
    private final static String READ_NUM = "read_num";

    static {
    	if(sharedPreferences == null){
    		sharedPreferences = KidApp.getInstance().getSharedPreferences(MY_MESSAGE_READ_STATUE,
                    Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
    	}
    }
    
    public static void updateReadStatus(String id) {

        // Concatenating with "" turns a null ID into the key "null" instead of throwing.
        editor.putBoolean(""+id, true);
        editor.commit();

    }
    
    public static boolean getReadStatus(String id) {

        return sharedPreferences.getBoolean(""+id,false);

    }
    public static void clearReadStatus(){
    	// Removes READ_NUM along with every read flag, because both live in the same file.
    	editor.clear();
    	editor.commit();
    }
    public static void putReadNums(int num){
    	editor.putInt(READ_NUM, num);
    	editor.commit();
    }
    public static int getReadNums(){
    	// Returns 0 until putReadNums has stored a count.
    	return sharedPreferences.getInt(READ_NUM, 0);
    }
}
