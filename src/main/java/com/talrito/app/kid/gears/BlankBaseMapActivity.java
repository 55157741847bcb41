/*
 * Decides whether a new location fix should trigger a reload, comparing it with a cached fix;
 * subclasses set loaddataok once data for that fix has loaded.
 */
package com.talrito.app.kid.gears;

import android.location.Location;
import android.os.Bundle;

public abstract class BlankBaseMapActivity extends BaseBDmapActivity {

	private Location cacheLocation;
	protected boolean loaddataok = false;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}

	protected boolean refreshLocation(Location location) {
		boolean refresh = true;
		if (this.cacheLocation == null) {
			this.cacheLocation = location;
		} else {
			// No refresh only if data is loaded and both axes moved under 0.001 degree: cached
			// 39.9000, new 39.9005 gives false; otherwise the fix is cached and loaddataok
			// cleared.
			if (loaddataok && location != null && this.cacheLocation != null
					&& Math.abs(location.getLatitude() - this.cacheLocation.getLatitude())<0.001
					&& Math.abs(location.getLongitude() - this.cacheLocation.getLongitude())<0.001) {
				refresh = false;
			} else {
				cacheLocation = location;
				loaddataok = false;
			}
		}
		return refresh;
	}
}
