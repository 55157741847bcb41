/*
 * Contract for a list source that fetches earlier and later data and builds each row's view.
 */
package com.talrito.app.kid.gears.ireader;

import android.view.View;
import android.view.ViewGroup;

public interface IFProceData {
	  public void fetchPreData();
	  public void fetchAfterData();	
	  public View getMyView(int position,View convertView,ViewGroup parent);
}
