/*
 * Callback that receives an android.location.Location through updateLocation.
 */
package com.talrito.app.base.interfacedef;

import android.location.Location;

public interface UpdateLocation {
	public void updateLocation(Location location);
}
